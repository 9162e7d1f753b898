/*
 * Declares a Presenter with two requests, bindWx and transfer, and a View with two callback pairs.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.db.db.UserDb

interface MyMoneyGetView {

    interface View : BaseView {
        /**
         * Success delivers both a UserDb and a message string, unlike onBindSuccess, which carries
         * nothing.
         */
        fun onSuccess(data : UserDb ,msg:String)
        fun onFailure(code: Int, msg: String)

        fun onBindSuccess()
        fun onBindFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun bindWx(wechat_openid:String,name:String)//绑定微信
        fun transfer(money:String,type:String)//提现
    }
}
