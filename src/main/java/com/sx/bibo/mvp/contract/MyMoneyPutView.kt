/*
 * Declares one Presenter request that can end in three typed success callbacks or one shared
 * onFailure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.OrderPayAli
import com.sx.bibo.mvp.model.OrderPayWechat
import com.sx.bibo.mvp.model.OrderUnionpay

interface MyMoneyPutView {

    interface View : BaseView {
        fun onSuccessAlipay(data : OrderPayAli)
        fun onSuccessWechat(data : OrderPayWechat)
        fun onSuccessBalance(data : OrderUnionpay)
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * money travels as a String and payType as an Int; the View has separate success callbacks
         * taking OrderPayAli, OrderPayWechat and OrderUnionpay.
         */
        fun recharge_alipay(money:String,payType:Int)
    }
}
