/*
 * Mutable data class for one need record, where lower_price and upper_price are Long and the is_
 * fields are Int.
 */
package com.sx.bibo.mvp.model

data class UserNeedsBean(
        var id: Int,
        var name: String,
        var desc: String,
        var user_id: Int,
        var status: Int,
        var lower_price: Long,
        var upper_price: Long,
        var is_urgent: Int,
        var is_markup: Int,
        var is_mutiple: Int,
        var created_at: Long
)
