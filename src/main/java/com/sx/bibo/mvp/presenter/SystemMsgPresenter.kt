/*
 * Loads a paged list of system messages and marks push messages as read, driving the attached
 * view's loading indicator and result callbacks. Both methods send a SystemMsgModel request
 * through CallBackUtil and branch on err_code inside onBack.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.SystemMsgView
import com.sx.bibo.mvp.model.SystemMsgBean
import com.sx.bibo.mvp.model.SystemMsgModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class SystemMsgPresenter : BasePresenter<SystemMsgView.View>(), SystemMsgView.Presenter {

    private val model = SystemMsgModel()

    /**
     * Shows the loader before the request and hides it first in onBack, so every outcome,
     * including timeout and no-network, clears it.
     */
    override fun system_msg(type: String, page: Int) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["page"] = page
        CallBackUtil().returnData(model.system_msgs(type, map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    0 -> {
                        // The success payload is parsed with the list type token and passed to the
                        // view unchanged.
                        val list = Constant.mGson.fromJson<List<SystemMsgBean>>(
                            data.data,
                            SystemMsgBeanListType().type
                        )
                        rootView?.onSystemMsgSuccess(list)
                    }
                    -300 -> rootView?.onSystemMsgFailure(10000, Constant.errorMsg)
                    else -> rootView?.onSystemMsgFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    /**
     * Passes id and method straight to the model; only timeout and no-network are reported, so
     * success and other error codes produce no view callback.
     */
    override fun read_push_msg(id: String, method: String) {
        val map = BaseMap.getMap()
        map["id"] = id
        map["method"] = method
        CallBackUtil().returnData(model.read_push_msg(id, method), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                }
            }
        })
    }
}
