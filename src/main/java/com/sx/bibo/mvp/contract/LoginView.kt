/*
 * Pairs a login Presenter, which takes phone numbers, codes and third-party identifiers, with a
 * View that receives the results. The SMS request has its own success/failure callbacks, and login
 * results arrive through a pair whose success side delivers a UserDb.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.db.db.UserDb

interface LoginView {

    interface View : BaseView {
        fun onSendSmsSuccess(data:Any)
        fun onSendSmsFailure(code:Int, msg:String)
        fun onLoginFailure(code: Int, msg: String)
        fun onLoginSuccess(data :UserDb)
    }

    interface Presenter : IBasePresenter<View> {
        fun send_msg(tel:String)
        fun tel_login(tel:String,code: String)

        fun qq_login(qq_openid:String,qq_unionid:String)
        fun wechat_login(nickname :String,wechat_openid:String,wechat_unionid:String)
        /**
         * invite_code is the only nullable parameter here, so callers may pass null for it; every
         * other argument, including is_combine as a String, must be supplied.
         */
        fun bindPhone(tel:String,code:String,img:String,nickname:String,invite_code:String?,openid: String,isWX:Boolean,is_combine:String,unionid:String)
    }
}
