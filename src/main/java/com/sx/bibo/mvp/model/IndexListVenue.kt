/*
 * Holds a venue's id, name and addr, and all three are required.
 */
package com.sx.bibo.mvp.model

data class IndexListVenue(
    var id: Int,
    var name: String,
    var addr: String
)
