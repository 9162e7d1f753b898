/*
 * Holds one income record linking order, concert and user ids, with non-nullable nested concert
 * and user beans.
 */
package com.sx.bibo.mvp.model

data class BuyIncomeBean(
    var id: Int,
    var order_id: Int,
    var daren_id: Int,
    var user_id: Int,
    var concert_id: Int,
    var concert_time_id: Int,
    var money: Long,
    var status: Int,
    var created_at: Long,
    var user_money_log_id: Int,
    var concert: BuyIncomeConcertBean,
    var user: BuyIncomeUserBean,
)
