/*
 * Holds one concert ticket detail record as parsed from a response, including the poster's user
 * and lock info.
 */
package com.sx.bibo.mvp.model

/**
 * resale_ticket is the only nullable field and defaults to null; waybill_num is typed Any, so
 * readers must cast it.
 */
data class TurnDetailBean(
        var id: Int,
        var concert_name: String,
        var concert_time: Long,
        var ticket_info: String,
        var concert_addr: String,
        var user_id: Int,
        var status: String,
        var desc: String,
        var waybill_num: Any,
        var imgs: List<String>,
        var free_ship: Int,
        var created_at: Long,
        var resale_ticket: ResaleTicketBean? = null,
        var user: UserBean,
        var lock_info:LockInfoBean
)
