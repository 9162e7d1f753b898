/*
 * Declares a paged order listing by status and order_resale, which submits a list of
 * OrdersTurnPostBean. Each has its own callback pair.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.OrderBean
import com.sx.bibo.mvp.model.OrdersTurnPostBean

interface SelectOrderTurnOutView {

    interface View : BaseView {
        fun onOrderSuccess(data: List<OrderBean>)
        fun onOrderFailure(code: Int, msg: String)

        fun onOrderResaleSuccess()
        fun onOrderResaleFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun status_list(page: Int,status:String)

        /**
         * The whole batch is passed as one list, and onOrderResaleSuccess reports without any
         * per-item data.
         */
        fun order_resale(orders: List<OrdersTurnPostBean>)
    }
}
