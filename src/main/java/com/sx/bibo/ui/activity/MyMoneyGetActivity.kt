/*
 * Runs the withdrawal screen: it shows the locally stored balance, lets the user pick WeChat or
 * Alipay as the payout channel, and sends withdraw and WeChat-binding requests through
 * MyMoneyGetPresenter. Results come back through the MyMoneyGetView.View callbacks. mTypePay,
 * isBind and mState are shared by the click handlers, onBindSuccess and onResume, which all
 * rebuild the same channel row state. WeChat binding runs through the share SDK chain: deleteOauth
 * or doOauthVerify, then onComplete, getPlatformInfo, the presenter's bindWx and finally
 * onBindSuccess. The local user record from UserBDUtil is read on each check and rewritten after a
 * successful withdrawal or binding.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.setTitleToolbar
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R
import com.sx.bibo.db.db.BankInfoBean
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.MyMoneyGetView
import com.sx.bibo.mvp.presenter.MyMoneyGetPresenter
import com.sx.bibo.ui.dialog.TXChooseDialog
import com.sx.bibo.ui.dialog.TXSureDialog
import com.sx.bibo.ui.util.PiceUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_my_money_get.*

class MyMoneyGetActivity : BaseActivity<MyMoneyGetPresenter>(), MyMoneyGetView.View, UMAuthListener {
    // The presenter is attached to this activity as its view, so its results arrive in onSuccess,
    // onFailure, onBindSuccess and the other overrides below.
    override fun initPresenter() {
        mPresenter = MyMoneyGetPresenter()
        mPresenter!!.attachView(this)
    }

    // Balance as a Long, read from the local user in initView and replaced by the server value in
    // onSuccess; the "all" button and the balance label are both derived from it.
    internal var myMoney: Long = 0
    // True only when the selected channel has a stored account; when it is true, tv_bind clicks do
    // nothing.
    var isBind = false
    // Starts at 0, and every WeChat or Alipay binding check requires it to still be 0 before an
    // account counts as bound.
    internal var mState = 0
    // -1 means no channel is chosen yet, which makes onResume skip its refresh and tv_bind ignore
    // clicks.
    var mTypePay = -1 // 0微信   1支付宝
    // weId and name hold the WeChat openid and name from getPlatformInfo until the server confirms
    // the binding, and then onBindSuccess copies them into the local user.
    private var weId = ""
    private var name = ""
    override fun initView() {
        setTitleToolbar(
            resID = R.drawable.drawable_withdraw_top_bg,
            titleView = title_view,
            isActionBar = false
        )
        title_view.setTitleText("提现", R.color.white)
        title_view.setRightView("提现记录", R.color.white)
        title_view.setLeftView(R.mipmap.img_back_white)
        // A missing user makes balance!! throw, and any exception from the conversion is caught
        // here, so myMoney falls back to 0 instead of crashing the screen.
        try {
            myMoney = UserBDUtil.getUser()?.balance!!.toLong()
        } catch (e: Exception) {
            myMoney = 0
        }
        tv_all_money.text = PiceUtils.getPiceStrNumber(myMoney).toString()
        // Each channel row appears only when the transfer config value is exactly "1". If either
        // channel is off, view_a is hidden and ll_null is shown, so with wechat "1" and alipay "0"
        // the WeChat row stays visible next to ll_null.
        if (MyAppliaction.transferConfig?.wechat == "1") {
            AppUtil.viewVISIBLE(rl_wx)
        } else {
            AppUtil.viewGONE(rl_wx)
            AppUtil.viewGONE(view_a)
            AppUtil.viewVISIBLE(ll_null)
        }
        if (MyAppliaction.transferConfig?.alipay == "1") {
            AppUtil.viewVISIBLE(rl_zfb)
        } else {
            AppUtil.viewGONE(rl_zfb)
            AppUtil.viewGONE(view_a)
            AppUtil.viewVISIBLE(ll_null)
        }
    }

    override fun clickView() {
        ClickUtil.fastClick(
            title_view.getLeftBtn(),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })
        ClickUtil.fastClick(
            title_view.getRightView(),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(mActivity, MyMoneyGetLogActivity::class.java)
                    startActivity(intent)
                }
            })
        // The withdraw click is handed to a separate listener object that receives this activity.
        ClickUtil.fastClick(tv_money_get, MyMoneyGetActivityWithdrawClick(this))
        ClickUtil.fastClick(rl_wx, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                rl_wx.setBackgroundResource(R.drawable.drawable_tixian_true)
                rl_zfb.setBackgroundResource(R.drawable.drawable_tixian_false)
                AppUtil.viewGONE(iv_zfb_true)
                AppUtil.viewVISIBLE(iv_wx_true)
                mTypePay = 0
                AppUtil.viewGONE(tv_bind)
                // The user is read again on every click, so a binding saved elsewhere is picked
                // up. A null user or an empty wechat_id both lead to the unbound branch, which
                // shows tv_bind.
                val user = UserBDUtil.getUser()
                if (mState == 0 && (user?.wechat_id != null && user?.wechat_id != "")
                ) {
                    tv_msg.text = "提现微信账号：" + user!!.wechat_nickname
                    isBind = true
                } else {
                    tv_msg.text = "未绑定微信账号"
                    AppUtil.viewVISIBLE(tv_bind)
                    isBind = false
                }
            }
        })
        ClickUtil.fastClick(rl_zfb, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                rl_wx.setBackgroundResource(R.drawable.drawable_tixian_false)
                rl_zfb.setBackgroundResource(R.drawable.drawable_tixian_true)
                AppUtil.viewGONE(iv_wx_true)
                AppUtil.viewVISIBLE(iv_zfb_true)
                mTypePay = 1
                AppUtil.viewGONE(tv_bind)
                val user = UserBDUtil.getUser()
                // bankInfo is stored as JSON text. If it is null, Gson yields a null bean, and the
                // else branch marks Alipay as unbound.
                val bankInfoBean = Constant.mGson.fromJson(user?.bankInfo, BankInfoBean::class.java)
                // Both alipay_name and alipay_no must be non-empty, but only alipay_no is shown as
                // the account.
                if (mState == 0 && bankInfoBean != null && bankInfoBean.alipay_name != "" && bankInfoBean.alipay_no != "") {
                    tv_msg.text = "提现支付宝账号：" + bankInfoBean!!.alipay_no
                    isBind = true
                } else {
                    tv_msg.text = "未绑定支付宝账号"
                    AppUtil.viewVISIBLE(tv_bind)
                    isBind = false
                }
            }
        })
        ClickUtil.fastClick(tv_bind, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Binding starts only while the current channel is unbound and a channel has been
                // chosen; mTypePay -1 falls into the empty branch.
                if (!isBind) {
                    when (mTypePay) {
                        0 -> {
                            // The config asks for authorization when user info is requested. The
                            // existing WeChat authorization is then deleted with this activity as
                            // listener, and its onComplete starts the profile fetch that leads to
                            // bindWx.
                            val config = UMShareConfig()
                            config.isNeedAuthOnGetUserInfo(true)
                            val umShareAPI = UMShareAPI.get(mActivity)
                            umShareAPI.setShareConfig(config) //授权回调的重写的方法在UMAuthListener中
                            umShareAPI.deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, this@MyMoneyGetActivity)
                        }
                        1 -> {
                            val intent = Intent(this@MyMoneyGetActivity, BindAliPayActivity::class.java)
                            startActivity(intent)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        ClickUtil.fastClick(tv_all, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Fills the amount field with the whole balance, formatted by AppUtil.toMoney from
                // the same myMoney shown above.
                val money = AppUtil.toMoney(myMoney)
                edit_money.setText(money)
            }
        })
        ClickUtil.fastClick(tv_gz, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                WebActivity.nav(mActivity!!,"提现规则",Constant.BASE_URL+"api/operate/common_text/getcash_rule")
            }
        })
    }

    // On a successful withdrawal the server's user replaces the stored one, the server message is
    // shown in a TXSureDialog, and the balance label is redrawn from the new balance.
    override fun onSuccess(data: UserDb, msg: String) {
        UserBDUtil.setData(data)
        TXSureDialog(mActivity!!, msg)
        myMoney = data.balance.toLong()
        tv_all_money.text = PiceUtils.getPiceStrNumber(myMoney).toString()
    }

    // Known error codes offer a next step, and any other code just shows the server message.
    override fun onFailure(code: Int, msg: String) {
        when (code) {
            // 2040 starts WeChat authorization directly with doOauthVerify, unlike tv_bind, which
            // deletes the old authorization first; both end in the same onComplete.
            2040 -> {
                TXChooseDialog(this, "当前用户暂未绑定微信", "前往绑定").setOnClick(object : TXChooseDialog.OnClick {
                    override fun OnSureClick() {
                        UMShareAPI.get(mActivity).doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, this@MyMoneyGetActivity)
                    }

                    override fun OnCancelClick() {}
                })
            }
            2041 -> {
                TXChooseDialog(this, "当前用户暂未绑定支付宝", "前往绑定").setOnClick(object : TXChooseDialog.OnClick {
                    override fun OnSureClick() {
                        val intent = Intent(mActivity, BindAliPayActivity::class.java)
                        startActivity(intent)
                    }

                    override fun OnCancelClick() {}
                })
            }
            // Code 2042 shows nothing.
            2042 -> {
            }
            2030 -> {
                TXChooseDialog(this, "用户未实名", "前往填写").setOnClick(object : TXChooseDialog.OnClick {
                    override fun OnSureClick() {
                        mIntent = Intent(mActivity!!, NameActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }

                    override fun OnCancelClick() {

                    }
                })
            }
            // For 2031 only the dialog is built; no OnClick is set on it.
            2031 -> {
                TXChooseDialog(this, "用户余额不足", "前往赚钱")
            }
            else -> {
                showDialogSure(msg)
            }
        }
    }

    // A timeout shows the shared timeout text, whatever position is passed in.
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun onNotNet() {

    }

    override fun onHandlerMessage(msg: Message?, mContext: Context) {

    }

    // Called by the share SDK after WeChat authorization. The profile fetched here supplies openid
    // and name; both are forced non-null, so a missing key throws before bindWx is sent.
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                weId = data!!["openid"]!!
                name = data!!["name"]!!
                mPresenter?.bindWx(weId, name)
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                LogUtil.e("onCancel")
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                LogUtil.e("onError")
            }

            override fun onStart(platform: SHARE_MEDIA?) {
                LogUtil.e("onStart")
            }

        })

    }

    // Runs after the server accepts bindWx. The user is loaded from the database, given the new
    // WeChat id and nickname, and saved back; user!! requires a stored user to exist.
    override fun onBindSuccess() {
        val user = UserBDUtil.getUser()
        user?.wechat_id = weId
        user?.wechat_nickname = name
        UserBDUtil.setData(user!!)
        // The WeChat row is redrawn only if WeChat is still the chosen channel, so the new
        // nickname appears and tv_bind is hidden again.
        if (mTypePay == 0) {
            rl_wx.setBackgroundResource(R.drawable.drawable_tixian_true)
            rl_zfb.setBackgroundResource(R.drawable.drawable_tixian_false)
            AppUtil.viewGONE(iv_zfb_true)
            AppUtil.viewVISIBLE(iv_wx_true)
            mTypePay = 0
            AppUtil.viewGONE(tv_bind)
            if (mState == 0 && user.wechat_id != null && user.wechat_id != "") {
                tv_msg.text = "提现微信账号：" + user.wechat_nickname
                isBind = true
            } else {
                tv_msg.text = "未绑定微信账号"
                AppUtil.viewVISIBLE(tv_bind)
                isBind = false
            }
        }
        showToast("绑定成功！")
    }

    override fun onBindFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    // These three callbacks belong to the outer authorization step and only log; a cancelled or
    // failed authorization leaves the screen unchanged.
    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        LogUtil.e("onCancel")
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        LogUtil.e("onError")
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        LogUtil.e("onStart")
    }

    // The result is forwarded to UMShareAPI so the SDK can finish its authorization flow and call
    // the UMAuthListener methods above.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    // Repeats the selection logic of the channel clicks each time the screen returns, for example
    // after BindAliPayActivity or NameActivity, so binding text and isBind match the stored user.
    override fun onResume() {
        super.onResume()
        if (mTypePay != -1) {
            when (mTypePay) {
                0 -> {
                    rl_wx.setBackgroundResource(R.drawable.drawable_tixian_true)
                    rl_zfb.setBackgroundResource(R.drawable.drawable_tixian_false)
                    AppUtil.viewGONE(iv_zfb_true)
                    AppUtil.viewVISIBLE(iv_wx_true)
                    mTypePay = 0
                    AppUtil.viewGONE(tv_bind)
                    val user = UserBDUtil.getUser()
                    if (mState == 0 && user?.wechat_id != null && user?.wechat_id != ""
                    ) {
                        tv_msg.text = "提现微信账号：" + user!!.wechat_nickname
                        isBind = true
                    } else {
                        tv_msg.text = "未绑定微信账号"
                        AppUtil.viewVISIBLE(tv_bind)
                        isBind = false
                    }
                }
                1 -> {
                    rl_wx.setBackgroundResource(R.drawable.drawable_tixian_false)
                    rl_zfb.setBackgroundResource(R.drawable.drawable_tixian_true)
                    AppUtil.viewGONE(iv_wx_true)
                    AppUtil.viewVISIBLE(iv_zfb_true)
                    mTypePay = 1
                    AppUtil.viewGONE(tv_bind)
                    val user = UserBDUtil.getUser()
                    val bankInfoBean = Constant.mGson.fromJson(user?.bankInfo, BankInfoBean::class.java)
                    if (mState == 0 && bankInfoBean != null && bankInfoBean.alipay_name != "" && bankInfoBean.alipay_no != "") {
                        tv_msg.text = "提现支付宝账号：" + bankInfoBean!!.alipay_no
                        isBind = true
                    } else {
                        tv_msg.text = "未绑定支付宝账号"
                        AppUtil.viewVISIBLE(tv_bind)
                        isBind = false
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_my_money_get
    }

    companion object {
        /**
         * Starts this screen with "state" and "myMoneyStr" extras; the balance shown on screen
         * still comes from the local user record in initView.
         */
        fun nav(context: Context, myMoneyStr: String, state: Int) {
            val intent = Intent(context, MyMoneyGetActivity::class.java)
            intent.putExtra("state", state)
            intent.putExtra("myMoneyStr", myMoneyStr)
            context.startActivity(intent)
        }
    }
}
