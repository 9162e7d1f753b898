/*
 * Holds one listing entry as a mutable data record with no defaults, so every field, including the
 * nested IndexListVenue, must be given at construction.
 */
package com.sx.bibo.mvp.model

data class IndexListDayBean(
    var id: Int,
    var name: String,
    var sub_name: String,
    var type_id: Int,
    var poster: String,
    var status: Int,
    var hot_num: Int,
    var start_at: Long,
    var end_at: Long,
    var zan_num: Int,
    var discount: Int,
    var lower_price: Int,
    var venue_id: Int,
    var city_id: Long,
    var city_name: String,
    var venue: IndexListVenue
)
