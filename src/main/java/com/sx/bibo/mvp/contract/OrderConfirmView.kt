/*
 * Declares lock_ticket, which takes concert, time, ticket, coupon and balance values, and
 * unifiedorder_balance, which takes an order id, invite code and balance password.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.OrderConfirmBean
import com.sx.bibo.mvp.model.OrderUnionpay

interface OrderConfirmView {

    interface View : BaseView {
        /**
         * onSuccess has no matching lock-specific failure; the general onFailure takes a code and
         * message.
         */
        fun onSuccess(data : OrderConfirmBean)

        fun onBalanceSuccess(data: OrderUnionpay)
      fun onBalanceFailure(code: Int, msg: String)

        fun onFailure(code: Int, msg: String)

    }

    interface Presenter : IBasePresenter<View> {
        /**
         * concert_id and num are Int, while the time, ticket, coupon and balance_pay values are
         * Long and money is a String, so callers must convert their types to match.
         */
        fun lock_ticket( concert_id: Int,
                         concert_time_id: Long,
                         concert_ticket_id: Long,
                         num: Int,
                         user_coupon_id: Long,
                         money:String,balance_pay: Long

        )

        fun unifiedorder_balance( order_id:Long,invite_code:String,balance_passwd:String)//余额支付

    }
}
