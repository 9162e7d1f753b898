/*
 * Holds one resale entry: concert fields plus a nested ResaleUserBean and ResaleResaleTicketBean.
 */
package com.sx.bibo.mvp.model

data class ResaleBean(
    var id: Int,
    var concert_name: String,
    var concert_time: Long,
    var ticket_info: String,
    var concert_addr: String,
    var desc: String,
    var user: ResaleUserBean,
    var resale_ticket: ResaleResaleTicketBean
)
