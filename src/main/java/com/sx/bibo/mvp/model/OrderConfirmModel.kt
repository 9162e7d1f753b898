/*
 * Builds the ticket-lock and balance-payment requests from caller-filled parameter maps plus the
 * shared header map from BaseMap. Each method returns a Retrofit Call that the caller must execute
 * or enqueue.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class OrderConfirmModel {
    //锁票
    fun lock_ticket(map: TreeMap<String, Any>): Call<String> =
        RetrofitUtils.INSTENCE.service.lock_ticket(BaseMap.getHeadMap(), map)

    //去支付
    fun unifiedorder_balance(map: TreeMap<String, Any>): Call<String> =
        RetrofitUtils.INSTENCE.service.unifiedorder_balance(BaseMap.getHeadMap(), map)
}
