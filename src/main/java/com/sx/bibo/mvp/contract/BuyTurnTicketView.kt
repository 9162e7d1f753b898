/*
 * Contract for buying a resale ticket. The presenter loads details and the user's addresses, locks
 * the resale, then places an order and pays by WeChat, Alipay or balance. Each request has its own
 * success callback, but all payment failures share onPayFailure, which carries an extra type
 * value.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.AddressBean
import com.sx.bibo.mvp.model.LockTurnTicketBean
import com.sx.bibo.mvp.model.OrderPayAli
import com.sx.bibo.mvp.model.OrderPayWechat
import com.sx.bibo.mvp.model.OrderUnionpay
import com.sx.bibo.mvp.model.TurnDetailBean

interface BuyTurnTicketView {
    interface View : BaseView {
        fun onDetailSuccess(data: TurnDetailBean)
        fun onDetailFailure(code: Int, msg: String?)
        fun onLockSuccess(data: LockTurnTicketBean)
        fun onLockFailure(code: Int, msg: String?)
        fun onPayFailure(code: Int, msg: String?,type:Int)
        fun onWXPaySuccess(data: OrderPayWechat)
        fun onAliPaySuccess(data: OrderPayAli)
        fun onBalanceSuccess(data: OrderUnionpay)
        fun onAddressSuccess(data: List<AddressBean>)
        fun onAddressFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun detail(resale_apply_id: String)
        /**
         * Amounts here are Long, while resale_unifiedorder takes them as strings. balance_pay may
         * be null.
         */
        fun lock_personal_resale(resale_apply_id: String, user_addr_id: Int,
                                 money: Long, balance_pay: Long?)
        /**
         * Here resale_apply_id is an Int, while detail and lock_personal_resale take it as a
         * String.
         */
        fun resale_unifiedorder(type: String, resale_apply_id: Int, user_addr_id: Int,
                                money: String, invite_code: String?, balance_pay: String?,
                                balance_passwd: String?)
        fun addr_list(page: Int)
        /**
         * aliPay, weixinPay and balancePay each pay an existing order_id, and only balancePay
         * requires the balance password.
         */
        fun aliPay(order_id: String, invite_code: String?)
        fun weixinPay(order_id: String, invite_code: String?)
        fun balancePay(order_id: String, invite_code: String?, balance_passwd: String)
    }
}
