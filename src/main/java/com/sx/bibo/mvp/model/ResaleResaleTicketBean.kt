/*
 * Wraps the single Long price that ResaleBean nests as resale_ticket.
 */
package com.sx.bibo.mvp.model

data class ResaleResaleTicketBean(var price: Long)
