/*
 * When clicked, it posts an AllTypeBus holding a new AllTypeBean labelled 全部 on the default
 * EventBus, so subscribers receive the all-category choice.
 */
package com.sx.bibo.ui.fragment

import android.view.View

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.mvp.model.AllTypeBean
import com.sx.bibo.ui.bus.AllTypeBus

import org.simple.eventbus.EventBus

/**
 * 发送 全部 分类
 */
object ChoiceFragmentDay7AllClick : ClickUtil.OnFastClickListener {
    override fun onClick(view: View?) {
        EventBus.getDefault().post(AllTypeBus(AllTypeBean("全部",-1000,"","",1,null,1,1)))
    }
}
