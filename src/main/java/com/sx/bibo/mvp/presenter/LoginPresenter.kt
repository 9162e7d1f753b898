/*
 * Turns phone, QQ and WeChat sign-in actions into request maps, sends them through LoginModel and
 * CallBackUtil, and routes each reply to the attached view. Every method starts from a fresh
 * BaseMap.getMap(), fills its own keys and installs an anonymous HttpCallBack that switches on
 * err_code. Code 0 parses data into a UserDb, or reports that the SMS was sent. Codes -200 and
 * -100 go to the network and timeout hooks, and any other code goes to a failure hook. Because
 * rootView is accessed with ?., a reply that arrives after the view is detached is silently
 * dropped.
 */
package com.sx.bibo.mvp.presenter

import android.text.TextUtils
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.mvp.contract.LoginView
import com.sx.bibo.mvp.model.LoginModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class LoginPresenter : BasePresenter<LoginView.View>(), LoginView.Presenter {

    /**
     * Shared by every request method below, while each call still builds its own map and callback.
     */
    private val model: LoginModel = LoginModel()

    override fun send_msg(tel: String) {
        // Only the SMS request shows a loading indicator, and onBack dismisses it before
        // inspecting the code, so every outcome clears it.
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        // The timestamp and the 8-character random nonce go into the map and into the signature,
        // so each is taken once and reused; regenerating either would make the sent fields
        // disagree with the sign.
        val time = UtilsTime.currenTimeNum()
        val nonce_str = AppUtil.generateRandomString(8)
        map["tel"] = tel
        map["datetime"] = time
        map["nonce_str"] = nonce_str
        // The sign is the MD5 of tel, a fixed salt, time and nonce concatenated in that order, so
        // changing the order or any field changes the digest.
        map["sign"] = AppUtil.MD5(tel + "YOUR_SIGN_SALT" + time + nonce_str)

        CallBackUtil().returnData(model.send_sms(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                // Codes are matched exactly: -300 reports through the SMS failure hook, while any
                // other nonzero code lands in onLoginFailure.
                when (data.err_code) {
                    0 -> rootView?.onSendSmsSuccess("")
                    -200 -> //无网络
                        rootView?.onNotNet()
                    -100 -> //超时
                        rootView?.onOutTime(0)
                    -300 -> rootView?.onSendSmsFailure(data.err_code, data.err_msg)
                    else -> rootView?.onLoginFailure(data.err_code, data.err_msg)
                }
            }
        })
    }


    /**
     * Logs in with a phone number and an SMS code; city_name is read from Constant at call time,
     * so it carries whatever city was set last.
     */
    override fun tel_login(tel: String, code: String) {
        val map = BaseMap.getMap()
        map["tel"] = tel
        map["code"] = code
        map["city_name"] = Constant.city_name

        CallBackUtil().returnData(model.tel_login(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        // data.data is parsed straight into UserDb, so malformed JSON makes Gson
                        // throw inside the callback.
                        val bean = Constant.mGson.fromJson(data.data, UserDb::class.java)
                        rootView?.onLoginSuccess(bean)
                    }
                    -200 -> //无网络
                        rootView?.onNotNet()
                    -100 -> //超时
                        rootView?.onOutTime(0)
                    -300 -> rootView?.onLoginFailure(data.err_code, data.err_msg)
                    else -> rootView?.onLoginFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    //qq登录
    override fun qq_login(qq_openid: String, qq_unionid: String) {
        val map = BaseMap.getMap()
        map["qq_openid"] = qq_openid
        map["qq_unionid"] = qq_unionid

        CallBackUtil().returnData(model.qq_login(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        val bean = Constant.mGson.fromJson(data.data, UserDb::class.java)
                        rootView?.onLoginSuccess(bean)
                    }
                    -200 -> //无网络
                        rootView?.onNotNet()
                    -100 -> //超时
                        rootView?.onOutTime(0)
                    -300 -> rootView?.onLoginFailure(data.err_code, data.err_msg)
                    else -> rootView?.onLoginFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    //微信登录
    override fun wechat_login(
        nickname: String,
        wechat_openid: String,
        wechat_unionid: String
    ) {
        val map = BaseMap.getMap()
        // The nickname is sent under wechat_nickname, the same key that bindPhone sets for WeChat
        // binds.
        map["wechat_nickname"] = nickname
        map["wechat_openid"] = wechat_openid
        map["wechat_unionid"] = wechat_unionid

        CallBackUtil().returnData(model.wechat_login(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        val bean = Constant.mGson.fromJson(data.data, UserDb::class.java)
                        rootView?.onLoginSuccess(bean)
                    }
                    -200 -> //无网络
                        rootView?.onNotNet()
                    -100 -> //超时
                        rootView?.onOutTime(0)
                    -300 -> rootView?.onLoginFailure(data.err_code, data.err_msg)
                    else -> rootView?.onLoginFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    /**
     * Binds a phone to a QQ or WeChat identity and logs in; isWX decides which pair of keys openid
     * and unionid are sent under.
     */
    override fun bindPhone(
        tel: String,
        code: String,
        img: String,
        nickname: String,
        invite_code: String?,
        openid: String,
        isWX: Boolean,
        is_combine: String,
        unionid: String
    ) {
        val map = BaseMap.getMap()
        map["tel"] = tel
        map["code"] = code
        map["nickname"] = nickname
        map["img"] = img
        map["city_name"] = Constant.city_name
        // invite_code is added only when it is neither null nor empty, which guarantees the !!
        // never sees null.
        if (!TextUtils.isEmpty(invite_code)) map["invite_code"] = invite_code!!
        if (!isWX) {
            map["qq_openid"] = openid
            map["qq_unionid"] = unionid
        } else {
            map["wechat_openid"] = openid
            map["wechat_unionid"] = unionid
            // For WeChat the nickname is sent twice, under nickname and wechat_nickname, while QQ
            // binds send it only as nickname.
            map["wechat_nickname"] = nickname
        }
        //is_combine为空时不传
        if (is_combine != "") map["is_combine"] = is_combine

        // Posts through the same model.tel_login request as plain phone login, so the reply is
        // handled identically and ends in onLoginSuccess with a UserDb.
        CallBackUtil().returnData(model.tel_login(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        val bean = Constant.mGson.fromJson(data.data, UserDb::class.java)
                        rootView?.onLoginSuccess(bean)
                    }
                    -200 -> //无网络
                        rootView?.onNotNet()
                    -100 -> //超时
                        rootView?.onOutTime(0)
                    -300 -> rootView?.onLoginFailure(data.err_code, data.err_msg)
                    else -> rootView?.onLoginFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}
