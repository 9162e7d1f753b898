/*
 * Builds the coupon list request with the status first, then the shared header map, then the
 * caller's parameters; the returned Call runs only when executed or enqueued.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

class DiscountModel {

    fun coupon_list(
        map: TreeMap<String, Any>,
        status: String
    ): Call<String> = RetrofitUtils.INSTENCE.service.coupon_list(status, BaseMap.headMap, map)
}
