/*
 * Holds one concert showtime as an id paired with its start_at value.
 */
package com.sx.bibo.mvp.model

data class OrderConcertTimeBean(var id : Int, var start_at : Long)
