/*
 * Loads the paged need and resale square lists and the resale-square ad config for the main
 * screen, each through MainTurnModel and CallBackUtil. Each method builds a fresh request map, and
 * its callback parses data with Gson on err_code 0 and hands the result to the view. Codes -200
 * and -100 go to the shared network and timeout hooks, and other codes go to the matching failure
 * hook. Page numbers are passed through unchanged, and the presenter keeps no paging state.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.MainTurnView
import com.sx.bibo.mvp.model.AdDataBean
import com.sx.bibo.mvp.model.MainTurnModel
import com.sx.bibo.mvp.model.NeedBean
import com.sx.bibo.mvp.model.ResaleBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans
import com.sx.bibo.net.exception.NetException

class MainTurnPresenter: BasePresenter<MainTurnView.View>(),MainTurnView.Presenter{

    private val model:MainTurnModel = MainTurnModel()

    override fun need_square(page:Int) {
        val map = BaseMap.getMap()
        map["page"] = page

        CallBackUtil().returnData(model.need_square(map),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 ->{
                        // A List type needs a TypeToken subclass because erasure drops the element
                        // type, so NeedListTypeToken().type carries the full List<NeedBean> type
                        // to Gson.
                        val list = Constant.mGson.fromJson<List<NeedBean>>(data.data, NeedListTypeToken().type)
                        rootView?.onNeedSuccess(list)
                    }
                    -200 ->  //无网络
                        rootView?.onNotNet()
                    -100 ->  //超时
                        rootView?.onOutTime(0)
                    -300 -> rootView?.onNeedFailure(NetException(data.err_code, data.err_msg))
                    else -> rootView?.onNeedFailure(NetException(data.err_code, data.err_msg))
                }
            }
        })
    }

    override fun resale_square(page:Int) {
        val map = BaseMap.getMap()
        map["page"] = page

        CallBackUtil().returnData(model.resale_square(map),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 ->{
                        val list = Constant.mGson.fromJson<List<ResaleBean>>(data.data, ResaleListTypeToken().type)
                        rootView?.onResaleSuccess(list)
                    }
                    -200 ->  //无网络
                        rootView?.onNotNet()
                    -100 ->  //超时
                        rootView?.onOutTime(0)
                    -300 -> rootView?.onResaleFailure(NetException(data.err_code, data.err_msg))
                    else -> rootView?.onResaleFailure(NetException(data.err_code, data.err_msg))
                }
            }
        })
    }

    override fun ad_config_resale_square() {
        val map = BaseMap.getMap()
        // If getCity() or its code is null, the elvis fallback still fills the key, so the request
        // always carries city_code.
        map["city_code"] = SelectCityDBUtil.getCity()?.code ?: ""

        CallBackUtil().returnData(model.ad_config_resale_square(map),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                // Unlike the list calls, failures here pass the raw code and message instead of
                // wrapping them in a NetException.
                when (data.err_code) {
                    0 ->{
                        val bean = Constant.mGson.fromJson(data.data,AdDataBean::class.java)
                        rootView?.onAdSuccess(bean)
                    }
                    -200 ->  //无网络
                        rootView?.onNotNet()
                    -100 ->  //超时
                        rootView?.onOutTime(0)
                    -300 -> rootView?.onAdFailure(data.err_code, data.err_msg)
                    else -> rootView?.onAdFailure(data.err_code, data.err_msg)
                }
            }
        })
    }


}
