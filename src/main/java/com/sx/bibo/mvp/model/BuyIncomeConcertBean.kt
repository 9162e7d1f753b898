/*
 * Holds the concert summary nested inside each income record.
 */
package com.sx.bibo.mvp.model

data class BuyIncomeConcertBean(
    var id: Int,
    var name: String,
    var city_name: String,
    var poster: String,
    var venue_id: Int,
)
