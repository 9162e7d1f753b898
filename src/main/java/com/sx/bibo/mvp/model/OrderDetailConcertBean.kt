/*
 * Holds the concert fields for an order detail; venue_id is kept as a String.
 */
package com.sx.bibo.mvp.model

data class OrderDetailConcertBean(var id : Int, var name : String, var city_name : String,var poster : String,var venue_id : String)
