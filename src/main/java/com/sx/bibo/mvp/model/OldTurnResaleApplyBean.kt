/*
 * Resale application nested in a listing: description, concert details as text, and waybill
 * number.
 */
package com.sx.bibo.mvp.model

data class OldTurnResaleApplyBean(
        var id:Int,
        var desc:String,
        var concert_name:String,
        var concert_time: Long,
        var ticket_info:String,
        var concert_addr:String,
        var waybill_num:String
)
