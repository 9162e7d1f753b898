/*
 * Builds Retrofit calls that fetch an order and change an order's status, each ending with the
 * shared header map from BaseMap.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

class OrderDetailModel {
    fun detail(order_id : String): retrofit2.Call<String> = RetrofitUtils.INSTENCE.service.detail(order_id,BaseMap.getHeadMap())

    fun update(order_id : String , status :String): retrofit2.Call<String> = RetrofitUtils.INSTENCE.service.update(order_id,status,BaseMap.getHeadMap())

    /**
     * Unlike update, this call is keyed by resale_id, so it changes a resale listing rather than
     * the order.
     */
    fun resale_update(resale_id : String , status :String): retrofit2.Call<String> = RetrofitUtils.INSTENCE.service.resale_update(resale_id,status,BaseMap.getHeadMap())

}
