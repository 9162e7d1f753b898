/*
 * Wraps a list of ConcertTicketBean entries under the concert_ticket field.
 */
package com.sx.bibo.mvp.model

data class ConcertTicketDescBean(
    var concert_ticket:List<ConcertTicketBean>
)
