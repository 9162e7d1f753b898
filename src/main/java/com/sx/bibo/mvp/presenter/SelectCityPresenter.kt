/*
 * Loads the full city list and the hot-city list through a lazily created SelectCityModel and
 * passes the parsed results to the view. Both callbacks dismiss loading, then route err_code 0 to
 * a success method, -200 to onNotNet and -100 to onOutTime(0). Any other code reaches no view
 * method.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.SelectCityView
import com.sx.bibo.mvp.model.NetCityList
import com.sx.bibo.mvp.model.SelectCity
import com.sx.bibo.mvp.model.SelectCityModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class SelectCityPresenter : BasePresenter<SelectCityView.View>(), SelectCityView.Presenter {

    private val model: SelectCityModel by lazy {
        SelectCityModel()
    }

    override fun city_list() {
        rootView?.showLoading("")
        val map = BaseMap.map
        // Sends hot=1 with the full list request. The response is parsed as a single NetCityList
        // object, not as a list.
        map["hot"] = 1
        CallBackUtil().returnData(model.city_list(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        val list: NetCityList = Constant.mGson.fromJson(data.data, NetCityList::class.java)
                        rootView?.onSuccess(list)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                }
            }
        })
    }

    override fun city_list_hot() {
        // Sends the BaseMap.map parameters without adding any keys and does not call showLoading.
        // The payload is parsed into List<SelectCity> through a TypeToken, since a Class object
        // cannot express the element type.
        val map = BaseMap.map
        CallBackUtil().returnData(model.city_list_hot(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        val list: List<SelectCity> = Constant.mGson.fromJson(data.data, object : TypeToken<List<SelectCity>>(){}.type)
                        rootView?.onSuccessHot(list)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                }
            }
        })
    }

}
