/*
 * Fetches the type list through AllModel and delivers it to the view. It dispatches on err_code
 * like the other presenters: -100 goes to onOutTime(0), -200 to onNotNet, 0 to onTypesListSuccess,
 * and other codes to onTypesListFailure.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.AllView
import com.sx.bibo.mvp.model.AllModel
import com.sx.bibo.mvp.model.AllTypeBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class AllPresenter : BasePresenter<AllView.View>(), AllView.Presenter {

    private val model: AllModel by lazy { AllModel() }

    override fun get_types() {
        // No parameters are added, so the request carries only what BaseMap.map already holds.
        val map = BaseMap.map

        CallBackUtil().returnData(model.types(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    0 -> {
                        // data.data is parsed with Constant.mGson as a JSON array of AllTypeBean
                        // and handed straight to the view.
                        rootView?.onTypesListSuccess(
                            Constant.mGson.fromJson(
                                data.data,
                                object : TypeToken<List<AllTypeBean>>() {}.type
                            )
                        )
                    }
                    else -> {
                        rootView?.onTypesListFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }
}
