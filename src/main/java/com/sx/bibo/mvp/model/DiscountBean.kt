/*
 * Pairs a user id with a coupon id and nests that coupon's full details in a DiscountCouponBean;
 * both classes are Serializable, so the nested object serializes along with it.
 */
package com.sx.bibo.mvp.model

import java.io.Serializable

class DiscountBean(
    /**
     * id : 24
     * status : 1
     * user_id : 143
     * coupon_id : 4
     * now_at : 1547540557
     * coupon : {"id":4,"status":1,"name":"测试优惠券","money":"2300","condition":"0","time_type":1,"start_at":1546041600,"end_at":1546041600,"type_id":3}
     */

    var id: Long,
    var status: Int,
    var user_id: Long,
    var coupon_id: Long,
    var now_at: Long,
    var coupon: DiscountCouponBean
) : Serializable
