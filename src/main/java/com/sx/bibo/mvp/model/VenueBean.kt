/*
 * A plain class rather than a data class, so two instances compare by reference; the coordinates
 * are Double.
 */
package com.sx.bibo.mvp.model

class VenueBean(var id: Int, var name: String, var addr: String, var img: String, var longitude: Double, var latitude: Double)
