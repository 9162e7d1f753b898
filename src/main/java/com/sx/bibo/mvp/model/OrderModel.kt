/*
 * Builds Retrofit calls for order endpoints on the shared RetrofitUtils.INSTENCE service and
 * passes BaseMap.headMap with every request. Each method returns a Call<String> that has not run
 * yet, so the caller must execute or enqueue it and parse the raw string body.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class OrderModel() {
    //***** 演出订单列表
    fun status_list(status: String, map: TreeMap<String, Any>): Call<String> {
        // status goes as its own argument, separate from the map parameters.
        return RetrofitUtils.INSTENCE.service.order_status_list(status,BaseMap.headMap,map)
    }

    //***** 演出订单状态修改操作
    fun update(order_id: String,status: String): Call<String> {
        return RetrofitUtils.INSTENCE.service.update(order_id,status,BaseMap.headMap)
    }

    //***** 转售演出
    fun order_resale(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.order_resale(BaseMap.headMap,map)
    }

    //***** 尾款支付下单
    fun unifiedorder_balance(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.unifiedorder_balance(BaseMap.headMap,map)
    }

}
