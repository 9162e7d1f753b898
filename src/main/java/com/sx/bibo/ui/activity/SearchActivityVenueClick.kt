/*
 * Supplies a SeachActors2Adapter.OnClick for VenuesBean items, and its internal constructor keeps
 * creation within this module.
 */
package com.sx.bibo.ui.activity

import com.sx.bibo.mvp.model.VenuesBean
import com.sx.bibo.ui.adapter.SeachActors2Adapter

class SearchActivityVenueClick internal constructor() : SeachActors2Adapter.OnClick {

    // Venue clicks trigger no action
    override fun onItemClick(data: VenuesBean) {
    }
}
