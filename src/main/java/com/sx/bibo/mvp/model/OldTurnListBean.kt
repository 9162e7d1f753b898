/*
 * Holds one resale listing record with ids for its application, concert, time slot, ticket and
 * order, plus price, counts, status and nested detail beans.
 */
package com.sx.bibo.mvp.model

/**
 * Every property is non-nullable, so each nested bean must be present to build an instance.
 */
data class OldTurnListBean(
        var id: Int,
        var resale_apply_id: Int,
        var concert_id: Int,
        var concert_time_id: Int,
        var concert_ticket_id: Int,
        var order_id: Int,
        /**
        时间戳
         */
        var start_at: Long,
        var name: String,
        var price: Int,
        var total:Int,
        var bought_num:Int,
        var remain_num:Int,
        var user_id: Int,
        var status: String,
        var order:OldTurnOrderBean,
        var resale_apply: OldTurnResaleApplyBean,
        var concert: OldTurnConcertBean,
        var concert_time: OldTurnConcertTimeBean,
        var venue:OldTurnVenueBean

)
