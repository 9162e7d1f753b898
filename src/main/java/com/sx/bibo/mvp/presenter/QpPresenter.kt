/*
 * Loads pages of personal resales filtered by status and marks an order as geted, each through a
 * QpModel call whose single onBack callback branches on err_code. Neither method shows loading
 * itself, but both callbacks call dismissLoading before any other view call. Codes -200 and -100
 * go to the shared no-network and timeout handlers, -300 becomes 10000 with Constant.errorMsg, and
 * other codes pass through unchanged.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.QpView
import com.sx.bibo.mvp.model.QpListBean
import com.sx.bibo.mvp.model.QpModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class QpPresenter : BasePresenter<QpView.View>(), QpView.Presenter {
    private val model = QpModel()
    override fun personal_resales(status: String, page: Int) {
        val map = BaseMap.getMap()
        // Only page goes into the parameter map; status reaches the model as its own argument.
        map["page"] = page
        CallBackUtil().returnData(model.personal_resales(status, map), object :
            CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // QpListTypeToken keeps the QpListBean element type, so Gson builds typed
                        // items.
                        var list =
                            Constant.mGson.fromJson<List<QpListBean>>(data.data, QpListTypeToken().type)
                        rootView?.onQpSuccess(list)
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onQpFailure(10000, Constant.errorMsg)
                    else -> rootView?.onQpFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    override fun geted(order_id: String) {
        // geted is carried out by model.update with the order id. Success carries no data, so the
        // view gets only onGetedSuccess.
        CallBackUtil().returnData(model.update(order_id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        rootView?.onGetedSuccess()
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onGetedFailure(10000, Constant.errorMsg)
                    else -> rootView?.onGetedFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}
