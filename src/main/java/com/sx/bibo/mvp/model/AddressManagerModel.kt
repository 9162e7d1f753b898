/*
 * Wraps three address endpoints as unexecuted Retrofit calls, each carrying BaseMap's header map,
 * so a caller must run the Call.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class AddressManagerModel {
    fun addr_list(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.addr_list(BaseMap.getHeadMap(), map)
    }
    fun addr_del(id:Int): Call<String> {
        // The numeric id is sent to the service as its decimal string.
        return RetrofitUtils.INSTENCE.service.addr_del(BaseMap.getHeadMap(),id.toString())
    }

    fun addr_submit(id:String,map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.addr_submit(BaseMap.getHeadMap(),id, map)
    }
}
