/*
 * Presenter for an order resale screen: status_list fetches one page of orders for a status, and
 * order_resale submits a batch of orders. Each call fills a request map from BaseMap and hands the
 * model's request to CallBackUtil. Its onBack routes err_code to view callbacks: 0 is success,
 * -100 calls onOutTime(0), -200 calls onNotNet, and -300 reports failure with 10000 and
 * Constant.errorMsg. Any other code reports the server's own code and message. rootView is reached
 * only through safe calls, so a response that arrives while no view is attached does nothing.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.util.LogUtil
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.SelectOrderTurnOutView
import com.sx.bibo.mvp.model.OrderModel
import com.sx.bibo.mvp.model.OrdersTurnPostBean
import com.sx.bibo.mvp.model.OrderBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans
import org.json.JSONArray
import org.json.JSONObject

class SelectOrderTurnOutPresenter : BasePresenter<SelectOrderTurnOutView.View>(), SelectOrderTurnOutView.Presenter {
    private val model = OrderModel()
    override fun status_list(page: Int, status: String) {
        val map = BaseMap.map
        // The page goes into the map as an Int, while status is passed to the model call as a
        // separate argument.
        map["page"] = page
        CallBackUtil().returnData(model.status_list(status, map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        // On 0, data.data is parsed as a JSON array; the TypeToken subclass keeps
                        // the element type that erasure would lose, so a two-element array yields
                        // two OrderBean objects.
                        val datas = Constant.mGson.fromJson<List<OrderBean>>(data.data, SelectOrderTurnOutListType().type)
                        rootView?.onOrderSuccess(datas)
                    }
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    -300 -> rootView?.onOrderFailure(10000, Constant.errorMsg)
                    else -> rootView?.onOrderFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    /**
     * Shows loading, writes each order into a JSONArray under the orders key and posts it; an
     * empty list sends an empty array.
     */
    override fun order_resale(orders: List<OrdersTurnPostBean>) {
        rootView?.showLoading("")
        val map = BaseMap.map
        val array = JSONArray()
        for (order in orders) {
            // Each entry carries only id, num and money, in the same order as the input list.
            val obj = JSONObject()
            obj.put("id", order.id)
            obj.put("num", order.num)
            obj.put("money", order.money)
            array.put(obj)
        }
        // Logs the built array text before sending.
        LogUtil.e(array.toString())
        map.put("orders", array)
        CallBackUtil().returnData(model.order_resale(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // Loading is dismissed before the branch, so every outcome, failures included,
                // clears the indicator shown above.
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> rootView?.onOrderResaleSuccess()
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    -300 -> rootView?.onOrderResaleFailure(10000, Constant.errorMsg)
                    else -> rootView?.onOrderResaleFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}
