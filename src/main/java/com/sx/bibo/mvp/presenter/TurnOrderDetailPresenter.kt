/*
 * Fetches one order's detail and changes its status for TurnOrderDetailView. Both methods show a
 * loading indicator, send the model's request through CallBackUtil, clear the indicator in the
 * callback and then branch on err_code. Code 0 is success, -100 calls onOutTime(0), -200 calls
 * onNotNet, and -300 or any other code calls the failure callback with the server's code and
 * message.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.TurnOrderDetailView
import com.sx.bibo.mvp.model.OrderDetailBean
import com.sx.bibo.mvp.model.TurnOrderDetailModel
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class TurnOrderDetailPresenter : BasePresenter<TurnOrderDetailView.View>(), TurnOrderDetailView.Presenter {

    private val model = TurnOrderDetailModel()

    override fun detail(order_id: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.detail(order_id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // Unlike the need-detail parse in TurnInModifyPresenter, data.data is
                        // handed to Gson as is, without toString().
                        val datas = Constant.mGson.fromJson(data.data, OrderDetailBean::class.java)
                        rootView?.onOrderDetailSuccess(datas)
                    }
                    -300 -> rootView?.onOrderDetailFailure(data.err_code, data.err_msg)
                    -100 -> rootView?.onOutTime(0)
                    -200 ->rootView?.onNotNet()
                    else -> rootView?.onOrderDetailFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    override fun update(order_id: String, status: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.update(order_id, status), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    // The order_id and status passed to the view are the caller's own arguments,
                    // not values read from the reply.
                    0 -> rootView?.onOrderUpdateSuccess(order_id, status)
                    -300 -> rootView?.onOrderUpdateFailure(data.err_code, data.err_msg)
                    -100 -> rootView?.onOutTime(0)
                    -200 ->rootView?.onNotNet()
                    else -> rootView?.onOrderUpdateFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}
