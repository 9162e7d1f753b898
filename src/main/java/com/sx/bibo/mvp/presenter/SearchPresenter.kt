/*
 * Runs the search screen's network calls through SearchKyModel and CallBackUtil: hot keywords,
 * keyword search, and adding or removing an actor by id. The two keyword calls add the selected
 * city's code from SelectCityDBUtil to the parameters taken from BaseMap.map. Each callback maps
 * err_code to a view method, with 0 as success, -200 to onNotNet and -100 to onOutTime(0). The
 * model is created lazily on the first request, and all four methods share it.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.SearchView
import com.sx.bibo.mvp.model.SearchBean
import com.sx.bibo.mvp.model.SearchKyModel
import com.sx.bibo.mvp.model.SearchKyStr
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class SearchPresenter : BasePresenter<SearchView.View>(), SearchView.Presenter {

    private val model: SearchKyModel by lazy {
        SearchKyModel()
    }

    override fun search_keyword_str() {
        val map = BaseMap.map
        map["type"] = "hot"
        // If there is no stored city or it has no code, an empty city_code is sent rather than
        // leaving the key out.
        val code = SelectCityDBUtil.getCity()?.code ?: ""
        map["city_code"] = code
        CallBackUtil().returnData(model.search_keyword_str(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // Only 0, -200 and -100 are matched here, so any other code reaches no view
                // method. This request neither shows nor dismisses a loading indicator.
                when (data.err_code) {
                    0 -> {
                        // Gson needs a TypeToken here because a Class object cannot carry the
                        // element type of List<SearchKyStr>.
                        val list: List<SearchKyStr> =
                            Constant.mGson.fromJson(data.data, object : TypeToken<List<SearchKyStr>?>() {}.type)
                        rootView?.onKeyStrSuccess(list)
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

    /**
     * This method does not call showLoading, yet its callback calls dismissLoading before
     * branching on err_code.
     */
    override fun search(keyword: String) {
        val map = BaseMap.map
        map["keyword"] = keyword
        val code = SelectCityDBUtil.getCity()?.code ?: ""
        map["city_code"] = code
        CallBackUtil().returnData(model.search(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        val bean: SearchBean = Constant.mGson.fromJson(data.data, SearchBean::class.java)
                        rootView?.onSearchSuccess(bean)
                    }
                    -300 -> {
                        // For -300 the view gets the shared Constant.errorMsg, while unmatched
                        // codes pass the server's err_msg.
                        rootView?.onSearchFailure(Constant.errorMsg)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    else ->{
                        rootView?.onSearchFailure(data.err_msg)
                    }
                }
            }
        })
    }

    /**
     * On success the view receives the same id that was sent, not anything parsed from the
     * response. For -300 the failure callback gets the fixed code 10000 with Constant.errorMsg.
     * Any other unmatched code passes the server's err_code and err_msg.
     */
    override fun addActor(id: Int) {
        rootView?.showLoading("")
        val map = BaseMap.map
        map["id"] = id
        CallBackUtil().returnData(model.addActor(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        rootView?.onAddActorSuccess(id)
                    }
                    -300 -> {
                        rootView?.onAddActorFailure(10000, Constant.errorMsg)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    else -> {
                        rootView?.onAddActorFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

    /**
     * Follows the same flow as addActor against model.delActor. It reports the sent id on success
     * and uses the same -300 and fallback failure handling through onDelActorFailure.
     */
    override fun delActor(id: Int) {
        rootView?.showLoading("")
        val map = BaseMap.map
        map["id"] = id
        CallBackUtil().returnData(model.delActor(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        rootView?.onDelActorSuccess(id)
                    }
                    -300 -> {
                        rootView?.onDelActorFailure(10000, Constant.errorMsg)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    else -> {
                        rootView?.onDelActorFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

}
