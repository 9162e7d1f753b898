/*
 * Fetches start-page data for the selected city and resolves the user's city from the server,
 * reporting results to an attached view. Each call sends a StartModel request through
 * CallBackUtil, whose onBack callback branches on err_code. The timeout and no-network codes go to
 * dedicated view hooks, 0 carries JSON to parse, and other codes become failures. city_location
 * stores the resolved city through SelectCityDBUtil, whose getCity start_page uses for city_code,
 * so a completed city_location changes which city start_page requests.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.db.SelectCityDb
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.StartView
import com.sx.bibo.mvp.model.CityLocationBean
import com.sx.bibo.mvp.model.StartBean
import com.sx.bibo.mvp.model.StartModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class StartPresenter : BasePresenter<StartView.View>(), StartView.Presenter {

    private val model = StartModel()

    override fun start_page() {
        val map = BaseMap.getMap()
        // Falls back to a fixed code when no city is saved or its code is null.
        map["city_code"] = SelectCityDBUtil.getCity()?.code ?: "110000000000"
        CallBackUtil().returnData(model.start_page(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // rootView is nullable, so every branch does nothing once the view is detached;
                // -300 reports code 10000 with Constant.errorMsg instead of the server's code and
                // message.
                when (data.err_code) {
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    0 -> {
                        val list = Constant.mGson.fromJson<List<StartBean>>(
                            data.data,
                            StartBeanListType().type
                        )
                        // Only the first element is shown; a null or empty list takes the failure
                        // path with code 10000 rather than throwing.
                        val first = list?.firstOrNull()
                        if (first != null) rootView?.onStartSuccess(first)
                        else rootView?.onStartFailure(10000, Constant.errorMsg)
                    }
                    -300 -> rootView?.onStartFailure(10000, Constant.errorMsg)
                    else -> rootView?.onStartFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    /**
     * The server decides the city here; nothing is reported to the view on success or on any error
     * code.
     */
    override fun city_location() {
        CallBackUtil().returnData(model.city_location(), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    0 -> {
                        val bean =
                            Constant.mGson.fromJson(data.data, CityLocationBean::class.java)
                        // The numeric city code is stored as a string, matching the string code
                        // start_page reads back.
                        val db = SelectCityDb(bean.name, bean.code.toString(), bean.char)
                        SelectCityDBUtil.setData(db)
                        // Constant.location ends true only after a successful save; -300 and any
                        // other nonzero code set it false, while timeout and no-network leave it
                        // unchanged.
                        Constant.location = true
                    }
                    -300 -> Constant.location = false
                    else -> Constant.location = false
                }
            }
        })
    }

}
