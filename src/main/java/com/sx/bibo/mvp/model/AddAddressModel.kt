/*
 * Builds Retrofit calls that read and submit an address, passing BaseMap.headMap first each time;
 * the returned Call is not executed here.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

class AddAddressModel {
    fun addr_info(id: Long): Call<String> {
        return RetrofitUtils.INSTENCE.service.addr_info(BaseMap.headMap, id)
    }

    /**
     * The TreeMap keeps the submitted fields sorted by key; id is a String here, while addr_info
     * takes a Long.
     */
    fun addr_submit(id: String, map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.addr_submit(BaseMap.headMap, id, map)
    }
}
