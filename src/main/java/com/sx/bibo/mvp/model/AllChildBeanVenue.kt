/*
 * Plain holder of a latitude, a longitude and a name.
 */
package com.sx.bibo.mvp.model

class AllChildBeanVenue(var latitude: Double, var longitude: Double, var name: String)
