/*
 * Builds unexecuted Retrofit calls for address orders and lists, each sending the shared
 * BaseMap.headMap.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class TicketGetModel {

    fun add_addr_order(order_id: String,status :String): Call<String> {
        return RetrofitUtils.INSTENCE.service
            .add_addr_order(order_id,status,BaseMap.headMap)
    }

    /**
     * Unlike add_addr_order, extra parameters come through the caller's TreeMap.
     */
    fun addr_list(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service
            .addr_list(BaseMap.headMap,map)
    }
}
