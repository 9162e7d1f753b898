/*
 * Submits a waybill for a resale apply. add_waybill shows loading, puts its three arguments into
 * the base request map and sends it through the model. The reply always hides loading first. Then
 * err_code 0 reports success, -200 and -100 report no network and timeout, and every other code,
 * -300 included, goes to onAddWaybillFailure.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.EditLogisticsView
import com.sx.bibo.mvp.model.EditLogisticsModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class EditLogisticsPresenter : BasePresenter<EditLogisticsView.View>(), EditLogisticsView.Presenter {

    private val model: EditLogisticsModel = EditLogisticsModel()

    override fun add_waybill(resale_apply_id: String, waybill_num: String, waybill_name: String) {
        getRootView()?.showLoading("")
        val map = BaseMap.getMap()
        map["resale_apply_id"] = resale_apply_id
        map["waybill_name"] = waybill_name
        map["waybill_num"] = waybill_num
        CallBackUtil().returnData(model.add_waybill(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // Hiding the spinner before the branch means no outcome leaves it showing.
                getRootView()?.dismissLoading()
                when (data.err_code) {
                    0 -> getRootView()?.onAddWaybillSuccess()
                    -200 -> getRootView()?.onNotNet()
                    -100 -> getRootView()?.onOutTime(0)
                    else -> getRootView()?.onAddWaybillFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}
