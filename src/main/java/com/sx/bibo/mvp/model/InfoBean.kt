/*
 * Kotlin data class holding one record: Int-coded fields, a lower and upper price, and a nested
 * UserBean.
 */
package com.sx.bibo.mvp.model

data class InfoBean(
        var id: Int,
        var name: String,
        var desc: String,
        var user_id: Int,
        var status: Int,
        var is_urgent: Int,
        var is_markup: Int,
        var is_mutiple: Int,
        var lower_price: Int,
        var upper_price: Int,
        var user: UserBean,
        var created_at: Long)
