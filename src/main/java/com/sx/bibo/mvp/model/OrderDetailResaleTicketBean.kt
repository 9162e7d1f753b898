/*
 * Holds one resale listing's price, its total, bought_num and remain_num counts, status and
 * created_at.
 */
package com.sx.bibo.mvp.model

data class OrderDetailResaleTicketBean(
        var id: Int,
        var price: Int,
        var total: Int,
        var bought_num: Int,
        var remain_num: Int,
        var status: String,
        var created_at: Long
)
