/*
 * Builds unexecuted Retrofit calls for system messages, attaching the shared BaseMap.headMap to
 * both requests.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class SystemMsgModel {

    fun system_msgs(type:String,map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service
            .system_msgs(type,BaseMap.headMap,map)
    }

    /**
     * The id and method go to read_push_msg unchanged, alongside the headers.
     */
    fun read_push_msg(id: String,method : String): Call<String> {
        return RetrofitUtils.INSTENCE.service
            .read_push_msg(id,method,BaseMap.headMap)
    }
}
