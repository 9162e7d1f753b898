/*
 * Holds one index list entry, with a type_id and a nested IndexListVenue object beside the plain
 * venue_id.
 */
package com.sx.bibo.mvp.model

/**
 * Every field is non-null with no default, so each value must be given on construction.
 */
data class IndexListChosenBean(



        var id :Int,

        var name :String,

        var sub_name :String,

        var type_id :Int,

        var poster :String,

        var status : Int,

        var hot_num : Int,//热度

        var start_at :Long,

        var end_at :Long,

        var zan_num: Int,//点赞数

        var discount : Int,//折扣

        var lower_price : Int,//最低票价

        var venue_id : Int,//所属场馆id

        var city_id :Long,

        var city_name :String,
        var venue : IndexListVenue

)
