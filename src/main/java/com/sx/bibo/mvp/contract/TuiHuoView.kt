/*
 * Declares a detail request keyed by resale_apply_id and a refund keyed by order_id, each with a
 * success/failure pair.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.TurnDetailBean

interface TuiHuoView {

    interface View : BaseView {
        fun onDetailSuccess(data : TurnDetailBean)
        fun onDetailFailure(code: Int, msg: String)

        fun onRefundSuccess()
        /**
         * The failure callback is named onrRefundFailure, so implementers must override it under
         * that exact name.
         */
        fun onrRefundFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun detail(resale_apply_id:String)
        fun refund(order_id: String)
    }
}
