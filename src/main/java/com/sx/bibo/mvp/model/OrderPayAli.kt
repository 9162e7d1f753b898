/*
 * Pairs an order string with its out_trade_no, both mutable strings.
 */
package com.sx.bibo.mvp.model

data class OrderPayAli(
    var ordered: String,
    var out_trade_no: String
)
