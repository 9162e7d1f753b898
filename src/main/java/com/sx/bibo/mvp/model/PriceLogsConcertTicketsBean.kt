/*
 * Holds one ticket tier by id and name, with its recorded price changes.
 */
package com.sx.bibo.mvp.model

class PriceLogsConcertTicketsBean (
        var ticket_id: Int,
        var name: String,
        var price_logs:MutableList<PriceLogsConcertTicketsPriceLogsBean>
)
