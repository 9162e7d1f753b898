/*
 * Builds Retrofit calls on the shared service, each sending BaseMap.getHeadMap() with the caller's
 * map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class LikeLookModel {
    fun concert(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.concert(BaseMap.getHeadMap(),map)
    }

    fun delConcert(map: TreeMap<String, Any>): Call<String> {
        // Calls the same service method through its overload that takes "delete" as the first
        // argument.
        return RetrofitUtils.INSTENCE.service.concert("delete",BaseMap.getHeadMap(), map)
    }
}
