/*
 * Builds Retrofit calls for listing resale tickets by status and for marking an order as
 * collected, each sending the shared BaseMap headers.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class QpModel {

    //出票查询
    fun personal_resales(status: String, map: TreeMap<String, Any>): Call<String> {

        // The status goes as its own argument, and map carries the other request parameters.
        return RetrofitUtils.INSTENCE.service.personal_resales(status, BaseMap.headMap, map)
    }

    //领票修改
    fun update(order_id: String): Call<String> {
        // The status is fixed to "geted", so callers pass only the order id.
        return RetrofitUtils.INSTENCE.service.update(order_id, "geted", BaseMap.headMap)
    }


}
