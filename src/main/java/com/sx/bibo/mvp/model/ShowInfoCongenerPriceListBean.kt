/*
 * One ticket price entry for a concert time, with its congener price strings.
 */
package com.sx.bibo.mvp.model

data class ShowInfoCongenerPriceListBean (
    var id:Int,
    var concert_time_id:Int,
    var name:String,
    var price:Int,
    var discount:Int,
    var congener_price:List<String>
)
