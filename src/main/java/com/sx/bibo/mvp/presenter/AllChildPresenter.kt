/*
 * Loads a filtered, paged listing for the current city through AllChildModel and hands the parsed
 * AllBean to the view. Every filter is optional. A null argument is sent as an empty string rather
 * than dropped, so the request always carries all six keys.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.AllChildView
import com.sx.bibo.mvp.model.AllBean
import com.sx.bibo.mvp.model.AllChildModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class AllChildPresenter : BasePresenter<AllChildView.View>(), AllChildView.Presenter {

    /**
     * Created on first use, then kept for the rest of the presenter's life.
     */
    private val model: AllChildModel by lazy { AllChildModel() }

    override fun loadData(
        type_id: Int?,
        type_sub_id: Int?,
        sort: String?,
        start_at_rang: String?,
        page: Int?
    ) {
        val map = BaseMap.map
        // Uses the stored city's code. It falls back to a fixed default code when getCity returns
        // null or the city's code is null.
        val code = SelectCityDBUtil.getCity()?.code ?: "110000000000"
        map.put("city_code", code)
        map.put("type_id", type_id ?: "")
        map.put("type_sub_id", type_sub_id ?: "")
        map.put("sort", sort ?: "")
        map.put("start_at_rang", start_at_rang ?: "")
        map.put("page", page ?: "")
        CallBackUtil().returnData(model.loadAllData(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    0 -> {
                        val gson = Constant.mGson
                        rootView?.onLoadSuccess(gson.fromJson(data.data, AllBean::class.java))
                    }
                    -300 -> {
                        rootView?.onLoadFailure(data.err_code, data.err_msg)
                    }
                    else -> {
                        rootView?.onLoadFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }
}
