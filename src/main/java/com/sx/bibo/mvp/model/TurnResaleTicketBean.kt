/*
 * Resale ticket row data that also carries a name and a status string.
 */
package com.sx.bibo.mvp.model

data class TurnResaleTicketBean(
    var id: Int,
    var resale_apply_id: Int,
    var start_at: Long,
    var name: String,
    var price: Long,
    var status: String
) {
}
