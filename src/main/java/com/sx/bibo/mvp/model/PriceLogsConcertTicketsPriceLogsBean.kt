/*
 * Records one price value and the time it was created.
 */
package com.sx.bibo.mvp.model

class PriceLogsConcertTicketsPriceLogsBean (
        var price: Long,
        var created_at: Long,
)
