/*
 * Holds one resale ticket record; price is Int here, unlike ResaleResaleTicketBean's Long.
 */
package com.sx.bibo.mvp.model

data class ResaleTicketBean(
    var id: Int,
    var resale_apply_id: Int,
    var price: Int,
    var name: String,
    var order_id: Int,
    var status: String
)
