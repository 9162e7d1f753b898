/*
 * Venue name and address nested in each resale listing record.
 */
package com.sx.bibo.mvp.model

data class OldTurnVenueBean(
        var name:String,
        var addr:String

)
