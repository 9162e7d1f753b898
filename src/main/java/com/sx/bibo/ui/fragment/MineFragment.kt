/*
 * Shows the user's profile page and sends each tap to the matching screen. At first draw, and
 * again on each reveal, setData paints from the locally stored user. On resume, a logged-in user
 * is fetched through the presenter, and onUserInfoSuccess stores the record and repaints through
 * setData. For users whose is_daren is 1, setData also asks the presenter for info, and onSuccess
 * fills in today's and total money. Most tap handlers check UserBDUtil.isLogin and open
 * LoginActivity when it is false, and every handler shares the inherited mIntent field.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.UserView
import com.sx.bibo.mvp.model.InvitationBean
import com.sx.bibo.mvp.presenter.UserInfoPresenter
import com.sx.bibo.ui.activity.AddressManagerActivity
import com.sx.bibo.ui.activity.AttentionActivity
import com.sx.bibo.ui.activity.DiscountActivity
import com.sx.bibo.ui.activity.InvitationDetailActivity
import com.sx.bibo.ui.activity.KfActivity
import com.sx.bibo.ui.activity.LikeLookActivity
import com.sx.bibo.ui.activity.LoginActivity
import com.sx.bibo.ui.activity.MessageActivity
import com.sx.bibo.ui.activity.MyMoneyActivity
import com.sx.bibo.ui.activity.DrActivity
import com.sx.bibo.ui.activity.NewTurnActivity
import com.sx.bibo.ui.activity.OrderActivity
import com.sx.bibo.ui.activity.ProblemActivity
import com.sx.bibo.ui.activity.SettingActivity
import com.sx.bibo.ui.activity.TurnActivity
import com.sx.bibo.ui.activity.UpdateUserActivity
import com.sx.bibo.ui.activity.WebActivity
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 我的
 */
class MineFragment : BaseFragment(), UserView.View {
    // One presenter per fragment; it is attached in initView before setData can call info() on it.
    private val mPresenter = UserInfoPresenter()

    // The view fields used below (toolbar, iv_head, ll_login and so on) come from this layout
    // through the synthetic import.
    override fun layoutId() = R.layout.fragment_mine

    override fun initView() {
        // Attaching must come before setData, because setData calls mPresenter.info() for users
        // with is_daren equal to 1.
        mPresenter.attachView(this)

        // First paint uses only the locally stored user, so the page is filled before any server
        // reply.
        setData()
    }

    override fun initImmersionBar() {
        // titleBar(toolbar) makes ImmersionBar offset the toolbar below the status bar, and dark
        // status bar text is chosen to contrast with the white toolbar set below.
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.titleBar(toolbar)
            .fullScreen(false)
            .navigationBarColor(R.color.a333333)
            .statusBarDarkFont(true)
            .init()
        // The toolbar is forced to white after init so it matches the dark status bar font chosen
        // above.
        toolbar.setBackgroundColor(AppUtil.getColors(R.color.white))
    }

    override fun viewClick() {
        // Each login-gated handler below follows the same pattern: it stores the target Intent in
        // mIntent and starts it when logged in, or starts LoginActivity otherwise.
        ClickUtil.fastClick(iv_setting, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity!!, SettingActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(iv_notice, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity!!, MessageActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(rl_order, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity, OrderActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(rl_turn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity, TurnActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(ll_user_turn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity, NewTurnActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(rl_dr, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity!!, DrActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(ll_show, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity, LikeLookActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(ll_love, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity, AttentionActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        // The wallet row and the money row below both lead to MyMoneyActivity.
        ClickUtil.fastClick(rl_wallet, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity, MyMoneyActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(rl_money, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity, MyMoneyActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        // Today's earnings row opens the invitation detail screen, again only for a logged-in
        // user.
        ClickUtil.fastClick(rl_today, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity, InvitationDetailActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(ll_address, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    // The address screen is opened through its own nav helper rather than through
                    // mIntent, so mIntent keeps its previous value here.
                    AddressManagerActivity.nav(mActivity!!, 0)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(ll_coupon, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    // The coupon screen is also opened through its nav helper, with the fixed
                    // arguments shown.
                    DiscountActivity.nav(mActivity!!, 0, 0, 0, 0, null)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(ll_kefu, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity!!, KfActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        // Business cooperation needs no login; the page URL is Constant.BASE_URL with the path
        // appended, shown in WebActivity under the given title.
        ClickUtil.fastClick(ll_hezuo, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                WebActivity.nav(mActivity!!, "商务合作", Constant.BASE_URL + "api/operate/common_text/business")
            }
        })
        // The problem screen is also reachable without logging in.
        ClickUtil.fastClick(ll_problem, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                mIntent = Intent(mActivity!!, ProblemActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        // The avatar, the name and the edit label all lead to UpdateUserActivity when logged in.
        ClickUtil.fastClick(iv_head, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity!!, UpdateUserActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(tv_name, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity!!, UpdateUserActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(tv_edit_info, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity!!, UpdateUserActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        // The login button has no check; setData only makes ll_login visible when the user is
        // logged out.
        ClickUtil.fastClick(tv_login, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                mIntent = Intent(mActivity!!, LoginActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
    }

    // When logged in, the page is not repainted here: it waits for onUserInfoSuccess to store the
    // fresh record and call setData. Until then it keeps the last painted data. When logged out,
    // it repaints at once.
    override fun onResume() {
        super.onResume()
        if (UserBDUtil.isLogin()) {
            mPresenter.userInfo()
        } else {
            setData()
        }
    }

    // Fragments shown again through show/hide do not get onResume, so this repaints from local
    // data when the fragment becomes visible. It makes no server request.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setData()
        }
    }

    // Repaints the page from UserBDUtil alone. It is called from initView, onResume,
    // onHiddenChanged and onUserInfoSuccess, so it must stay cheap apart from the info() request.
    fun setData() {
        if (UserBDUtil.isLogin()) {
            // Logged in means the name panel is shown in place of the login panel.
            AppUtil.viewGONE(ll_login)
            AppUtil.viewVISIBLE(ll_name)
            val userDb = UserBDUtil.getUser()
            // If no stored user exists while logged in, only the panels switch and the name,
            // avatar and is_daren area keep their previous state.
            if (userDb != null) {
                tv_name.text = userDb.nickname
                // An empty img string falls back to the bundled default head image.
                if (userDb.img == "") {
                    GlideUitl.loadHeadPic(mActivity, R.mipmap.img_head, iv_head)
                } else {
                    GlideUitl.loadHeadPic(mActivity, userDb.img, iv_head)
                }
                // Only is_daren == 1 shows the ll_dr panel and requests info. Any other value,
                // such as 0 or 2, takes the else branch. Because setData runs on every resume and
                // reveal, each of these issues a new info() request for such users.
                if (userDb.is_daren == 1) {
                    rl_dr.setBackgroundResource(R.mipmap.img_mine_dr_bg)
                    AppUtil.viewVISIBLE(ll_dr)
                    mPresenter.info()
                } else {
                    rl_dr.setBackgroundResource(R.mipmap.img_not_dr_bg)
                    AppUtil.viewGONE(ll_dr)
                }
            }
        } else {
            // The logged-out state resets everything the logged-in branch may have set: avatar,
            // panels and the rl_dr background.
            GlideUitl.loadHeadPic(mActivity, R.mipmap.img_head, iv_head)
            AppUtil.viewGONE(ll_name)
            AppUtil.viewVISIBLE(ll_login)
            AppUtil.viewGONE(ll_dr)
            rl_dr.setBackgroundResource(R.mipmap.img_not_dr_bg)
        }
    }

    override fun onUserInfoSuccess(data: UserDb) {
        // The record is stored first so that setData, which reads only from UserBDUtil, sees the
        // fresh data.
        UserBDUtil.setData(data)
        setData()
    }

    override fun onUserInfoFailure(code: Int, msg: String) {
        // Code 800 clears the local login without repainting, so the page switches to the
        // logged-out view on the next setData. Other errors show a dialog only while the fragment
        // is visible.
        if (code == 800) {
            UserBDUtil.outLogin()
        } else if (isVisible) {
            showDialogSure(msg)
        }
    }


    override fun onSuccess(data: InvitationBean) {
        // Today's amount comes from the info response, passed through AppUtil.toMoney.
        tv_today_money.text = AppUtil.toMoney(data.today_daren_money)
        // The total is not taken from the response but from the stored user's balance, converted
        // to Long before formatting.
        tv_all_money.text = AppUtil.toMoney(UserBDUtil.getUser()?.balance!!.toLong())
    }

    override fun onFailure(code: Int, msg: String) {
        // Unlike onUserInfoFailure, this shows the dialog even when the fragment is not visible.
        showDialogSure(msg)
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {}

    override fun onOutTime(position: Int) {
        // The timeout message is shown only while visible; position is not used.
        if (isVisible) {
            showDialogSure(Constant.timeout)
        }
    }

    override fun onNotNet() {}

    override fun showLoading(msg: String) {}

    override fun dismissLoading() {}
}
