/*
 * Carries a ticket id, its Long resale price and Int lower and upper resale-price bounds.
 */
package com.sx.bibo.mvp.model

data class OrderConcertTicketBean(
    var id: Int,
    var resale_price: Long,//转售价
    var resale_price_lower: Int,//转售价下限
    var resale_price_upper: Int//转售价上限
)
