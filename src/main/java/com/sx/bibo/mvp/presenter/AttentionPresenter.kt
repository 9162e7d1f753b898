/*
 * Drives three server calls for AttentionView: fetching a page of entries, removing one by id and
 * adding one by id. Each method puts its argument into the map from BaseMap.getMap(), hands the
 * request built by AttentionModel to CallBackUtil, and in onBack maps err_code to exactly one view
 * callback. The view is reached only through the nullable rootView, so if it is null every
 * callback is skipped. Only delActor and addActor show and dismiss a loading indicator around the
 * call.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.AttentionView
import com.sx.bibo.mvp.model.AttentionBean
import com.sx.bibo.mvp.model.AttentionModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class AttentionPresenter : BasePresenter<AttentionView.View>(),AttentionView.Presenter {

    private val model = AttentionModel()

    override fun actor(page: Int) {
        val baseMap = BaseMap.getMap()
        baseMap["page"] = page

        CallBackUtil().returnData(model.actor(baseMap),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                when (data.err_code){
                    0 -> {
                        // The list element type is erased at runtime, so an anonymous TypeToken
                        // subclass carries MutableList<AttentionBean> to Gson; a plain Class token
                        // would not keep the element type.
                        val datas = Constant.mGson.fromJson<MutableList<AttentionBean>>(data.data,object : TypeToken<MutableList<AttentionBean>>(){}.type)
                        rootView?.onActorSuccess(datas)
                    }
                    -300 -> rootView?.onActorFailure(10000,Constant.errorMsg)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    else -> rootView?.onActorFailure(data.err_code,data.err_msg)
                }
            }

        })
    }

    override fun delActor(id: Int) {
        rootView?.showLoading("")
        val baseMap = BaseMap.getMap()
        baseMap["id"] = id

        CallBackUtil().returnData(model.delActor(baseMap),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code){
                    0 -> {
                        // The response body is not read; the id passed in is echoed back so the
                        // view knows which entry the success refers to.
                        rootView?.onDelActorSuccess(id)
                    }
                    -300 -> rootView?.onDelActorFailure(10000,Constant.errorMsg)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    else -> rootView?.onDelActorFailure(data.err_code,data.err_msg)
                }
            }

        })
    }

    override fun addActor(id: Int) {
        rootView?.showLoading("")
        val baseMap = BaseMap.getMap()
        baseMap["id"] = id

        CallBackUtil().returnData(model.addActor(baseMap),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code){
                    0 -> {
                        rootView?.onAddActorSuccess(id)
                    }
                    -300 -> rootView?.onAddActorFailure(10000,Constant.errorMsg)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    else -> rootView?.onAddActorFailure(data.err_code,data.err_msg)
                }
            }

        })
    }

}
