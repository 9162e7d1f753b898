/*
 * Holds the user summary nested inside each income record.
 */
package com.sx.bibo.mvp.model

data class BuyIncomeUserBean(
    var id: Int,
    var img: String,
    var nickname: String,
)
