/*
 * Loads pages of resale records filtered by status and updates the status of a single record. Each
 * request goes through CallBackUtil, and the reply is routed by err_code to the attached view.
 * Code 0 carries the result, -100 and -200 each have their own view callback, and other codes
 * become failures. When rootView is null, the reply is dropped.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.NewTurnView
import com.sx.bibo.mvp.model.NewTurnModel
import com.sx.bibo.mvp.model.TurnListBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class NewTurnPresenter: BasePresenter<NewTurnView.View>(), NewTurnView.Presenter{

    private val model = NewTurnModel()

    /**
     * Only the page number goes into the request map. The status is passed to the model
     * separately, and onTurnSuccess receives the whole decoded page.
     */
    override fun resale_status_list(page: Int, status: String) {
        val map = BaseMap.getMap()
        map.put("page", page)
        CallBackUtil().returnData(model.resale_status_list(status, map), object: CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // The anonymous TypeToken subclass keeps the List<TurnListBean> element
                        // type, which a plain class literal would lose, so Gson builds
                        // TurnListBean items rather than generic maps.
                        var datas:List<TurnListBean> = Constant.mGson.fromJson(data.data, object : TypeToken<List<TurnListBean>>() {}.type)
                        rootView?.onTurnSuccess(datas)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        // Here the server's own code and message are replaced by 10000 and
                        // Constant.errorMsg.
                        rootView?.onTurnFailure(10000, Constant.errorMsg)
                    }
                    else -> {
                        rootView?.onTurnFailure(data.err_code, data.err_msg)
                    }
                }
            }

        })
    }

    override fun resale_update(resale_id: Int, status: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.resale_update(resale_id.toString(), status), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        rootView?.onUpdateTurnCancelSuccess(resale_id, status)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        // Unlike resale_status_list, a -300 reply here forwards the server's code
                        // and message unchanged, the same as the else branch.
                        rootView?.onUpdateTurnCancelFailure(data.err_code, data.err_msg)
                    }
                    else -> {
                        rootView?.onUpdateTurnCancelFailure(data.err_code, data.err_msg)
                    }
                }
            }

        })
    }


}
