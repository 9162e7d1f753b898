/*
 * Holds one ticket entry's id and name, with resale_price as a Long.
 */
package com.sx.bibo.mvp.model

data class OrderDetailConcertTicketBean(var id : Int, var name : String, var resale_price : Long)
