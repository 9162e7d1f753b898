/*
 * Holds text content tied to concert, show-time and ticket ids.
 */
package com.sx.bibo.mvp.model

data class ConcertTicketBean(
    var id:Int,
    var concert_id:Int,
    var concert_time_id:Int,
    var concert_ticket_id:Int,
    var content:String
)
