/*
 * Handles a tap in OpenCityAdapter by saving the city at that index of MyAppliaction.openCityList
 * through SelectCityDBUtil. It then posts SelectCityBus so subscribers refresh the located city.
 */
package com.sx.bibo.ui.fragment

import com.sx.bibo.MyAppliaction
import com.sx.bibo.db.db.SelectCityDb
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.ui.adapter.OpenCityAdapter
import com.sx.bibo.ui.bus.SelectCityBus

import org.simple.eventbus.EventBus

/**
 * 开通城市 点击后保存所选城市
 */
class ChoiceFragmentOpenCityClick : OpenCityAdapter.OnClick {
    override fun onClick(position: Int) {
        // position must be a valid index into openCityList, or the lookup throws; the third
        // SelectCityDb field is stored as empty here.
        val db = SelectCityDb(MyAppliaction.openCityList[position].name,MyAppliaction.openCityList[position].code,"")
        SelectCityDBUtil.setData(db)
        //发送 总线 去刷新定位城市
        EventBus.getDefault().post(SelectCityBus())
    }
}
