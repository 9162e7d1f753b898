/*
 * Declares a paged order listing, an order status update and a balance payment, each answered by
 * its own callback pair.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.OrderBean

interface OrderView {

    interface View : BaseView {

        fun onOrderSuccess(data : List<OrderBean>)
        fun onOrderFailure(code: Int, msg: String)

        fun onOrderUpdateSuccess(order_id:String,status: String)
        fun onOrderUpdateFailure(code: Int, msg: String)

        fun onBalanceSuccess()
        /**
         * Unlike the other failure callbacks, this one also receives a Long money value alongside
         * the code and message.
         */
        fun onBalanceFailure(code: Int, msg: String,money:Long)
    }

    interface Presenter : IBasePresenter<View> {
        fun status_list(page: Int,status:String)

        fun update(order_id:String,status: String)

        fun unifiedorder_balance( order_id:Long,invite_code:String,balance_passwd:String)
    }
}
