/*
 * Wraps the order service calls; both send BaseMap.headMap and return Retrofit Calls.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

class SelectOrderTurnOutModel {
    /**
     * status goes to the service as its own argument, separate from the TreeMap parameters.
     */
    fun status_list(status: String, map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().order_status_list(status, BaseMap.headMap, map)
    }
    fun order_resale(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().order_resale(BaseMap.headMap, map)
    }
}
