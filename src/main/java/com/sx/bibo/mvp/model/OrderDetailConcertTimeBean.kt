/*
 * Holds a showtime id and its start_at value for an order detail.
 */
package com.sx.bibo.mvp.model

data class OrderDetailConcertTimeBean(var id : Int, var start_at : Long)
