/*
 * Runs the login screen: phone number plus SMS code login, and QQ or WeChat sign-in that may then
 * require binding a phone. A tap on the QQ or WeChat icon first clears any earlier authorization
 * through the share SDK. Its completion callback fetches the platform profile, stores openId,
 * unionid, nickname and avatar in fields, and passes them to the presenter. Presenter callbacks
 * drive the rest: a sent SMS starts a handler countdown, failure code 302 switches the screen into
 * bind-phone mode, and a successful login saves the user and closes the screen. mState, isWX and
 * the profile fields are shared by these callbacks and the login button, so binding relies on a
 * third-party flow having filled them first.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.R
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.LoginView
import com.sx.bibo.mvp.presenter.LoginPresenter
import com.sx.bibo.ui.bus.LoginBus
import com.sx.bibo.ui.util.EditTextButtonUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*

import org.simple.eventbus.EventBus

class LoginActivity : BaseActivity<LoginPresenter>(), LoginView.View, UMAuthListener {
    /**
     * Records which platform the current third-party flow uses; the profile callback reads it to
     * pick the map keys and the presenter call, and it is passed on to bindPhone.
     */
    private var isWX: Boolean = false
    /**
     * 0：手机号登录，1：第三方登录后绑定手机号
     */
    private var mState = 0
    /**
     * 倒计时的时间
     */
    private var time = 60
    /**
     * These four profile values are filled by the profile callback and reused when binding a
     * phone; they stay empty during plain phone login.
     */
    private var openId: String = ""
    private var unionid: String = ""
    private var nickname: String = ""
    private var img: String = ""

    companion object {
        fun nav(context: Context) = context.startActivity(Intent(context, LoginActivity::class.java))
    }

    override fun getLayoutResID(): Int = R.layout.activity_login

    override fun initPresenter() {
        mPresenter = LoginPresenter()
        // clickView handlers call the presenter with ?., so if it were null their requests would
        // do nothing instead of failing.
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setLeftView(R.mipmap.img_back_black)
        val editTextButtonUtils = EditTextButtonUtils(bt_login, 2)
        editTextButtonUtils.setEditTextWatcher(et_phone)
        editTextButtonUtils.setEditTextWatcher(et_code)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn) {
            finish()
        }
        ClickUtil.fastClick(iv_qq) {
            isWX = false
            val config = UMShareConfig()
            config.isNeedAuthOnGetUserInfo(true)
            val shareAPI = UMShareAPI.get(this@LoginActivity)
            shareAPI.setShareConfig(config)
            // deleteOauth reports to this activity as its listener, so the activity's onComplete
            // below continues the flow by requesting the profile; the isWX value set above tells
            // that code which keys to read.
            shareAPI.deleteOauth(mActivity, SHARE_MEDIA.QQ, this)

        }
        ClickUtil.fastClick(iv_wx) {
            isWX = true
            val config = UMShareConfig()
            config.isNeedAuthOnGetUserInfo(true)
            val shareAPI = UMShareAPI.get(this@LoginActivity)
            shareAPI.setShareConfig(config)
            // Same sequence as the QQ icon, with isWX true so the WeChat keys and wechat_login are
            // used.
            shareAPI.deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, this)

        }
        ClickUtil.fastClick(tv_fw) {
            WebActivity.nav(mActivity!!, "服务协议", Constant.BASE_URL + "api/operate/common_text/service")
        }
        ClickUtil.fastClick(tv_ys) {
            WebActivity.nav(mActivity!!, "隐私政策", Constant.BASE_URL + "api/operate/common_text/privacy")
        }
        ClickUtil.fastClick(bt_login) {
            if (mState === 0) {
                showToast("登录成功！")
            } else {
                showToast("绑定成功！")
            }
        }
        ClickUtil.fastClick(tv_get_code) {
            hidesoftInput(it)
            // Only the length is checked: exactly 11 characters after trimming, so a 10-digit
            // entry shows the toast and no SMS is requested.
            if (et_phone.text.trim().length === 11) {
                mPresenter?.send_msg(et_phone.text.toString().trim())
            } else {
                showToast("请输入正确的手机号码")
            }
        }
        // Requires an 11-character phone and a 4-character code, then logs in by phone while
        // mState is 0, or binds the phone to the stored third-party profile while it is 1.
        ClickUtil.fastClick(bt_login) {
            val mobile = et_phone.text.trim()
            if (mobile.length != 11)
            {
                showToast("请输入正确的手机号码")
                return@fastClick
            }
            val code = et_code.text.trim()
            if (code.length != 4)
            {
                showToast("请输入正确的验证码")
                return@fastClick
            }

            if (mState === 0) {
                mPresenter?.tel_login(et_phone.text.toString().trim(), et_code.text.toString().trim())
            } else {
                // The profile fields come from the profile callback; the eighth argument is empty
                // here and "1" in the confirm path of onLoginFailure.
                mPresenter?.bindPhone(et_phone.text.toString().trim(), et_code.text.toString().trim(),
                    img, nickname, "", openId, isWX, "", unionid)
            }
        }
    }

    /**
     * Enters bind mode: mState 1 makes the login button call bindPhone, and the third-party and
     * agreement rows are hidden.
     */
    private fun setThirdView() {
        mState = 1
        AppUtil.viewVISIBLE(rl_title)
        AppUtil.viewGONE(iv_logo)
        tv_heard_str.text = "绑定手机号"
        bt_login.text = "绑定"
        ll_third.visibility = View.GONE
        ll_xy.visibility = View.GONE
    }

    /**
     * Countdown loop: each message 0 decrements time and reposts itself after 1000 ms. Starting
     * from 60, the label shows 59 down to 1, and the message after "1秒后重发" finds time == 1, resets
     * it to 60 and re-enables the button.
     */
    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        when (msg!!.what) {
            0 -> {
                if (time == 1) {
                    time = 60
                    tv_get_code.text = "获取验证码"
                    tv_get_code.isClickable = true
                } else {
                    tv_get_code.text = (--time).toString() + "秒后重发"
                    tv_get_code.isClickable = false
                    mHandlerHelper!!.sendEmptyMessageDelayed(0, 1000)
                }
            }
        }
    }

    override fun onSendSmsSuccess(data: Any) {
        // Message 0 starts the countdown in onHandlerMessage, which keeps the code button
        // unclickable until it ends.
        mHandlerHelper!!.sendEmptyMessage(0)
    }

    override fun onSendSmsFailure(code: Int, msg: String) {
        // Code 302 enters bind mode, as in onLoginFailure; any other code shows the message in a
        // dialog.
        if (code === 302) {
            setThirdView()
        } else {
            showDialogSure(msg)
        }
    }

    override fun onLoginSuccess(data: UserDb) {
        val userId = data.id.toString()
        // Saves the user, notifies EventBus subscribers with LoginBus, then binds the push account
        // to the user id.
        UserBDUtil.setData(data)
        EventBus.getDefault().post(LoginBus())
        PushServiceFactory.getCloudPushService().bindAccount(userId, null)
        //是否需要邀请码
        if (data.continue_invite_code == 1)
        {
            // When continue_invite_code is 1, InviteCodeActivity opens; finish runs in either
            // case, so this screen closes after every successful login.
            mIntent = Intent(mActivity, InviteCodeActivity::class.java)
            startActivity(mIntent)
        }
        finish()
    }

    override fun onLoginFailure(code: Int, msg: String) {
        if (code === 302) {
            setThirdView()
        } else if (code == 805){
            AllDialog().confirm_dialog(mActivity!!, msg, object : AllDialog.OnCheckDialog {
                override fun onSureClick() {
                    mPresenter?.bindPhone(et_phone.text.toString().trim(), et_code.text.toString().trim(),
                        img, nickname, "", openId, isWX,"1", unionid)
                }

                override fun onCancelClick() {
                    // Undoes bind mode and the countdown: removing pending message 0 ends the
                    // handler loop, and resetting time and the label lets a new SMS request count
                    // from 60 again.
                    mState = 0
                    tv_heard_str.text = "登录"
                    bt_login.text = "立即登录"
                    AppUtil.viewVISIBLE(ll_third)
                    AppUtil.viewVISIBLE(ll_xy)
                    openId = ""
                    nickname = ""
                    img = ""
                    et_phone.setText("")
                    et_code.setText("")
                    mHandlerHelper?.removeMessages(0)
                    time = 60
                    tv_get_code.text = "获取验证码"
                    tv_get_code.isClickable = true
                }
            })
        } else {
            showDialogSure(msg)
        }
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun onComplete(platform: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>?) {
        // Reached once deleteOauth completes; asks the share SDK for the platform profile, whose
        // callback supplies the ids used for login and any later binding.
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, object : UMAuthListener{
            override fun onStart(p0: SHARE_MEDIA?) {
                LogUtil.e("onStart")
            }

            override fun onComplete(platform: SHARE_MEDIA?, p1: Int, map: MutableMap<String, String>?) {
                if (!isWX)
                {
                    // QQ profiles are read from uid, name, iconurl and unionid; the !! operators
                    // throw if the map or any of these keys is missing.
                    openId = map!!["uid"]!!
                    nickname = map["name"]!!
                    img = map["iconurl"]!!
                    unionid = map["unionid"]!!
                    mPresenter?.qq_login(openId, unionid)
                }
                else
                {
                    // WeChat profiles use openid in place of uid, and wechat_login also receives
                    // the nickname.
                    openId = map!!["openid"]!!
                    nickname = map["name"]!!
                    img = map["iconurl"]!!
                    unionid = map["unionid"]!!
                    mPresenter?.wechat_login(nickname, openId, unionid)
                }
            }

            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                LogUtil.e("onCancel")
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                LogUtil.e("onError")
            }
        })
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
        LogUtil.e("onCancel")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        LogUtil.e("onError")
    }

    override fun onStart(p0: SHARE_MEDIA?) {
        LogUtil.e("onStart")
    }

    override fun onNotNet() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result on to the share SDK after the base class has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
