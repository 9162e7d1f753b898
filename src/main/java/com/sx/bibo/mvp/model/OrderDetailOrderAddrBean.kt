/*
 * Holds an order's delivery contact, address status and waybill number and name, linked by
 * order_id.
 */
package com.sx.bibo.mvp.model

data class OrderDetailOrderAddrBean(
        var name : String,
        var tel : String,
        var addr : String,
        var status : Int,
        var id : Int,
        var order_id : Int,
        var waybill_num : String,
        var waybill_name : String)
