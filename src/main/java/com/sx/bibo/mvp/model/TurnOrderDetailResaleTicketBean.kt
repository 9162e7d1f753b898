/*
 * Data class for one resale ticket entry; equality compares all four fields.
 */
package com.sx.bibo.mvp.model

data class TurnOrderDetailResaleTicketBean(
    var id: Int,
    var resale_apply_id: Int,
    var start_at: Long,
    var price: Long
){
}
