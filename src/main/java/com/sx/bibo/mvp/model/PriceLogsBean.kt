/*
 * Groups each ticket's price history under one session, identified by time_id and start time.
 */
package com.sx.bibo.mvp.model

class PriceLogsBean (
        //场次id
        var time_id: Int,
        var start_at: Long,
        var concert_tickets:MutableList<PriceLogsConcertTicketsBean>
)
