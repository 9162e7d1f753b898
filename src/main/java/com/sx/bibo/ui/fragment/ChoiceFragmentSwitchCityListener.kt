/*
 * Listener for SwitchCityDialog. On confirm, it stores the MainCityBean given to its constructor
 * as the selected city and posts SelectCityBus; cancel leaves the stored city unchanged.
 */
package com.sx.bibo.ui.fragment

import com.sx.bibo.db.db.SelectCityDb
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.model.MainCityBean
import com.sx.bibo.ui.bus.SelectCityBus
import com.sx.bibo.ui.dialog.SwitchCityDialog

import org.simple.eventbus.EventBus

/**
 * 切换城市 确认后保存所选城市
 */
class ChoiceFragmentSwitchCityListener(private val bean: MainCityBean) : SwitchCityDialog.OnClick {
    override fun OnSureClick() {
        // Short name, code and char come from the bean captured at construction, so the confirm
        // always saves the city this listener was built for.
        val db = SelectCityDb(bean.short_name,bean.code,bean.char)
        SelectCityDBUtil.setData(db)
        //发送 总线 去刷新定位城市
        EventBus.getDefault().post(SelectCityBus())
    }

    override fun OnCancalClick() {

    }

}
