/*
 * Order summary nested in a listing: id, external trade number and quantity.
 */
package com.sx.bibo.mvp.model

data class OldTurnOrderBean(
        var id:Int,
        var out_trade_no:String,
        var num:Int
)
