/*
 * Offers three recharge calls, and the caller picks one by choosing the method. Each pairs
 * BaseMap.getHeadMap() with the caller's TreeMap, whose keys stay in sorted order, and returns a
 * Call<String> that does nothing until it is executed or enqueued.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class MyMoneyPutModel {

    fun recharge_wechat(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.recharge_wechat(BaseMap.getHeadMap(),map)
    }
    fun recharge_alipay(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.recharge_alipay(BaseMap.getHeadMap(),map)
    }

    fun recharge_unionpay(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.recharge_unionpay(BaseMap.getHeadMap(),map)
    }
}
