/*
 * Creates payment order requests for three channels through the shared Retrofit service. Each
 * sends BaseMap.headMap with the caller's TreeMap and returns a Call<String> that has not run yet,
 * which the caller executes and parses.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class OrderPayDialogModel {
    //***** 调用微信支付
    fun unifiedorder_wechat(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.unifiedorder_wechat(BaseMap.headMap, map)
    }

    //***** 调用支付宝支付
    fun unifiedorder_alipay(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.unifiedorder_alipay(BaseMap.headMap, map)
    }

    //***** 银联支付
    fun unifiedorder_unionpay(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.unifiedorder_unionpay(BaseMap.headMap, map)
    }
}
