/*
 * Data class with name, city, poster, price, discount, start and end, plus venue id and
 * LikeLookVenueBean.
 */
package com.sx.bibo.mvp.model

data class LikeLookBean(
        var id: Int,
        var name: String,
        var city_name: String,
        var poster: String,
        var lower_price: Int,
        var discount: Int,
        var start_at: Long,
        var end_at: Int,
        var venue_id: Int,
        var venue: LikeLookVenueBean)
