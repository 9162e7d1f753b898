/*
 * Loads one page of income records and hands them to the view. The page number goes into a BaseMap
 * request map, IncomeModel.daren sends it, and the callback parses beans.data as a list of
 * DaRenBean. Loading is shown before the request and dismissed on any response. err_code is routed
 * as in DrPresenter.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.IncomeView
import com.sx.bibo.mvp.model.DaRenBean
import com.sx.bibo.mvp.model.IncomeModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class IncomePresenter : BasePresenter<IncomeView.View>(), IncomeView.Presenter {

    private val model: IncomeModel = IncomeModel()

    override fun order_list(page: Int) {
        getRootView()?.showLoading("")
        val map = BaseMap.getMap()
        map["page"] = page
        CallBackUtil().returnData(model.daren(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(beans: HttpBeans) {
                getRootView()?.dismissLoading()
                when (beans.err_code) {
                    0 -> {
                        // The anonymous TypeToken subclass keeps the DaRenBean element type for
                        // Gson despite generic erasure.
                        val type = object : TypeToken<List<DaRenBean>>() {}.type
                        val list = Constant.mGson.fromJson<List<DaRenBean>>(beans.data, type)
                        getRootView()?.onSuccess(list)
                    }
                    -200 -> getRootView()?.onNotNet()
                    -100 -> getRootView()?.onOutTime(0)
                    -300 -> getRootView()?.onFailure(beans.err_code, beans.err_msg)
                    else -> getRootView()?.onFailure(beans.err_code, beans.err_msg)
                }
            }
        })
    }
}
