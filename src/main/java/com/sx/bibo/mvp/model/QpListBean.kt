package com.sx.bibo.mvp.model

/**
 * One resale entry; money fields are Long amounts, discount is an integer, and expire_in counts
 * remaining payment seconds.
 */
data class QpListBean(
        var id: Int, //id
        var concert_id: Int, // 演出id
        var concert_time_id: Int, //演出场次id
        var concert_ticket_id: Int, //	票档id
        var price: Long, //单价
        var num: Int, //数量
        var discount: Int, //	优惠(整数)
        var money: Long, //总金额
        var coupon_money: Long, //	优惠券抵扣金额
        var balance_pay: Long, //	余额支付金额
        var status: String, //状态
        var out_trade_no: String, // 支付单号
        var type: String, //类型
        var created_at: Long, //	创建日期
        var resale_status: String, //售票状态
        var resale_num: Int, //  多少张票
        var expire_in: Int, //	剩余支付时间，秒
        var resale_apply :ResaleApplyBean ///	售票申请
)
