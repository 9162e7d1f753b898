/*
 * Reacts to a tap in the open-city list by turning that list entry into a SelectCityDb record with
 * an empty third field, saving it, and then posting a selection event.
 */
package com.sx.bibo.ui.fragment

import com.sx.bibo.MyAppliaction
import com.sx.bibo.db.db.SelectCityDb
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.ui.adapter.OpenCityAdapter
import com.sx.bibo.ui.bus.SelectCityBus

import org.simple.eventbus.EventBus

class AllChildFragmentOpenCityClick internal constructor() : OpenCityAdapter.OnClick {
    /**
     * position must be a valid index into MyAppliaction.openCityList, or the indexing throws.
     */
    override fun onClick(position: Int) {
        // Stores the tapped open city as the selected one and notifies listeners
        val db = SelectCityDb(
            MyAppliaction.openCityList[position].name,
            MyAppliaction.openCityList[position].code,""
        )
        SelectCityDBUtil.setData(db)
        EventBus.getDefault().post(SelectCityBus())
    }
}
