/*
 * Carries an order string, its out_trade_no and a Long balance.
 */
package com.sx.bibo.mvp.model

data class OrderUnionpay(
    var ordered: String,
    var out_trade_no: String,
    var balance: Long,
)
