/*
 * Defines the order detail screen: the presenter fetches an OrderDetailBean by order_id and
 * changes an order's status, and the view has separate success and failure callbacks for each
 * request.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.OrderDetailBean

interface TurnOrderDetailView {
    interface View : BaseView {
        fun onOrderDetailSuccess(data: OrderDetailBean)
        fun onOrderDetailFailure(code: Int, msg: String)
        fun onOrderUpdateFailure(code: Int, msg: String)
        /**
         * Receives an order_id and status, so the view can tell which order and which new status
         * the update concerned.
         */
        fun onOrderUpdateSuccess(order_id: String, status: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun detail(order_id: String)
        fun update(order_id: String, status: String)
    }
}
