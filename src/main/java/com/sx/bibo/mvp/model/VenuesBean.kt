/*
 * Like VenueBean, but city_id, longitude and latitude are held as String rather than as numbers.
 */
package com.sx.bibo.mvp.model

class VenuesBean(var id: Int, var name: String, var img: String, var city_id: String, var addr: String, var longitude: String, var latitude: String)
