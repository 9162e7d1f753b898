/*
 * Click handler for AllTypeDialog that passes the picked category on to event bus subscribers by
 * wrapping it in an AllTypeBus.
 */
package com.sx.bibo.ui.fragment

import com.sx.bibo.mvp.model.AllTypeBean
import com.sx.bibo.ui.bus.AllTypeBus
import com.sx.bibo.ui.dialog.AllTypeDialog

import org.simple.eventbus.EventBus

/**
 * @description 分类选择 点击
 */
class ChoiceFragmentAllTypeDialogClick : AllTypeDialog.OnClick {
    override fun OnClick(typeBean: AllTypeBean) {
        EventBus.getDefault().post(AllTypeBus(typeBean))
    }

}
