/*
 * Holds congener names alongside a list of ticket price entries.
 */
package com.sx.bibo.mvp.model

data class ShowInfoCongenerPriceBean (
    var congener_name:List<String>,
    var ticket_prices:List<ShowInfoCongenerPriceListBean>
)
