/*
 * Sends order actions to OrderModel and reports each server reply to the attached OrderView.View,
 * dropping the reply when no view is attached. Callbacks branch on err_code: 0 is success, -200 no
 * network, -100 a timeout, and other codes a failure carrying the server's code and message. In
 * status_list and unifiedorder_balance, -300 instead becomes the fixed code 10000 with
 * Constant.errorMsg. Only update shows and hides a loading indicator.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.OrderView
import com.sx.bibo.mvp.model.OrderBean
import com.sx.bibo.mvp.model.OrderModel
import com.sx.bibo.mvp.model.OrderUnionpay
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class OrderPresenter : BasePresenter<OrderView.View>(), OrderView.Presenter {
    private val model = OrderModel()
    /**
     * page goes into the parameter map, while status is handed to the model as a separate
     * argument.
     */
    override fun status_list(page: Int, status: String) {
        val map = BaseMap.getMap()
        map.put("page", page)
        CallBackUtil().returnData(model.status_list(status, map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        // The TypeToken keeps the List<OrderBean> element type at runtime, so Gson
                        // builds OrderBean items rather than untyped maps.
                        val orders =
                                Constant.mGson.fromJson<List<OrderBean>>(data.data, object : TypeToken<List<OrderBean>>() {
                                }.type)
                        rootView?.onOrderSuccess(orders)
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onOrderFailure(10000, Constant.errorMsg)
                    else -> rootView?.onOrderFailure(data.err_code, data.err_msg)
                }

            }
        })
    }



    override fun unifiedorder_balance(order_id: Long, invite_code: String, balance_passwd: String) {
        val map = BaseMap.getMap()
        map.put("order_id", order_id)
        // An empty invite code is left out of the request rather than sent blank.
        if (invite_code != "") map.put("invite_code", invite_code)
        map.put("balance_passwd", balance_passwd)
        map.put("type", "balance")
        CallBackUtil().returnData(model.unifiedorder_balance(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> rootView?.onBalanceSuccess()
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    -300 -> rootView?.onBalanceFailure(10000, Constant.errorMsg, 0)
                    else -> {
                        // Failure bodies are read as OrderUnionpay to report the balance. A null
                        // result or a missing balance gives 0.
                        val orderUnionpay = Constant.mGson.fromJson(data.data, OrderUnionpay::class.java)
                        rootView?.onBalanceFailure(data.err_code, data.err_msg, orderUnionpay?.balance ?: 0L)
                    }
                }
            }
        })
    }

    override fun update(order_id: String, status: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.update(order_id, status), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
               // Because the indicator is cleared before branching, every err_code path hides it.
               // Here -300 keeps the server's code and message, the same as else.
               rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> rootView?.onOrderUpdateSuccess(order_id,status)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onOrderUpdateFailure(data.err_code, data.err_msg)
                    else -> rootView?.onOrderUpdateFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}
