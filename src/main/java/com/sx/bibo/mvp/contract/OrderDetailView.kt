/*
 * Declares three requests, detail, resale_update and update, each with its own success/failure
 * pair in the View.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.OrderDetailBean

interface OrderDetailView {

    interface View : BaseView {

        fun onOrderDetailSuccess(data : OrderDetailBean)
        fun onOrderDetailFailure(code: Int, msg: String)

        fun onResaleUpdateSuccess(status:String)
        fun onResaleUpdateFailure(code: Int, msg: String)

        /**
         * The success callback echoes order_id and status as Strings, matching update's
         * parameters, while onResaleUpdateSuccess returns only a status.
         */
        fun onOrderUpdateSuccess(order_id:String,status: String)
        fun onOrderUpdateFailure(code: Int, msg: String)

    }

    interface Presenter : IBasePresenter<View> {
        fun detail(order_id:String)

        fun resale_update(resale_id:String,status: String)

        fun update(order_id:String,status: String)
    }
}
