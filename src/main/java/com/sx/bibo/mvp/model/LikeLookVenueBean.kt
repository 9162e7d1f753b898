/*
 * Holds one venue's id, name and addr as mutable data.
 */
package com.sx.bibo.mvp.model

data class LikeLookVenueBean(var id: Int, var name: String, var addr: String)
