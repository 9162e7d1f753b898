/*
 * Has the same two venue fields as OrderDetailVenueBean, but is a separate type.
 */
package com.sx.bibo.mvp.model

data class OrderVenueBean(
    var name: String,//演出场馆
    var addr: String//演出场馆地址
)
