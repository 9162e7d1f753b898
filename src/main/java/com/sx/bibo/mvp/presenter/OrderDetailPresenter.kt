/*
 * Fetches one order's detail, changes an order's status, and changes a resale record's status.
 * Each request goes through OrderDetailModel and CallBackUtil, with the loading indicator shown
 * first and dismissed when the reply arrives. Replies are routed by err_code: 0 goes to the
 * matching success callback, -100 to onOutTime(0) and -200 to onNotNet. Every other code, -300
 * included, goes to the matching failure callback with the server's code and message.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.OrderDetailView
import com.sx.bibo.mvp.model.OrderDetailBean
import com.sx.bibo.mvp.model.OrderDetailModel
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class OrderDetailPresenter: BasePresenter<OrderDetailView.View>(), OrderDetailView.Presenter{


    /**
     * The model is created eagerly with the presenter and shared by all three requests.
     */
    private val model = OrderDetailModel()

    override fun detail(order_id: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.detail(order_id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // The data field is decoded as a single OrderDetailBean object, not a
                        // list.
                        val bean: OrderDetailBean = Constant.mGson.fromJson(data.data, OrderDetailBean::class.java)
                        rootView?.onOrderDetailSuccess(bean)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        // Unlike the other presenters, -300 here keeps the server's err_code and
                        // err_msg rather than 10000 and Constant.errorMsg, so this branch behaves
                        // the same as else.
                        rootView?.onOrderDetailFailure(data.err_code, data.err_msg)
                    }
                    else -> {
                        rootView?.onOrderDetailFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

    override fun update(order_id: String, status: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.update(order_id,status), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // order_id and status are echoed back, so the view knows which order moved
                        // to which status without another detail request.
                        rootView?.onOrderUpdateSuccess(order_id, status)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        rootView?.onOrderUpdateFailure(data.err_code, data.err_msg)
                    }
                    else -> {
                        rootView?.onOrderUpdateFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

    override fun resale_update(resale_id: String, status: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.resale_update(resale_id,status), object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // Only the new status is passed on; resale_id is not included in the
                        // success callback.
                        rootView?.onResaleUpdateSuccess(status)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        rootView?.onResaleUpdateFailure(data.err_code, data.err_msg)
                    }
                    else -> {
                        rootView?.onResaleUpdateFailure(data.err_code, data.err_msg)
                    }
                }
            }

        })
    }
}
