/*
 * Models one order as a mutable data class that nests concert, session time, ticket, venue and
 * resale-application beans, so equality compares every constructor field, nested beans included.
 */
package com.sx.bibo.mvp.model

/**
 * Only selectNum (default 1) and isChecked (default false) can be left out; every other field must
 * be passed.
 */
data class OrderBean(
    var id: Int,
    var concert_id: Int,
    var concert_time_id: Int,
    var concert_ticket_id: Int,
    var price: Long,
    var num: Int,
    var discount: Int,//折扣
    var coupon_money: Int,
    var balance_pay: Int,//余额抵扣
    var money: Long,//支付
    var status: String,
    var out_trade_no: String,
    var type: String,//门票类型
    var concert: OrderConcertBean,
    var concert_time: OrderConcertTimeBean,
    var concert_ticket: OrderConcertTicketBean,
    var venue: OrderVenueBean,
    var expire_in: Int,
    var resale_num: Int,//转让数量
    var selectNum: Int = 1,//选中数量
    var isChecked: Boolean = false,
    var resale_status: String,
    var resale_apply:OrderResaleApplyBean
)
