/*
 * Pairs an optional DaRenBean, null by default, with the income detail rows.
 */
package com.sx.bibo.mvp.model

data class IncomeBean (
        var daren: DaRenBean? = null,
        var list : List<IncomeListBean>

)
