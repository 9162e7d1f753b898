package com.sx.bibo.mvp.model

import java.io.Serializable

/**
 * money and condition are Long, although the sample payload above sends them as quoted strings.
 */
class DiscountCouponBean(
    /**
     * id : 4
     * status : 1
     * name : 测试优惠券
     * money : 2300
     * condition : 0
     * time_type : 1
     * start_at : 1546041600
     * end_at : 1546041600
     * type_id : 3
     */

    var id: Long,
    var status: Int,
    var name: String,
    var money: Long,
    var condition: Long,
    var time_type: Int,
    var start_at: Long,
    var end_at: Long,
    var type_id: Int
) : Serializable
