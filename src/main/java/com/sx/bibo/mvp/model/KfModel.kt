/*
 * Builds three Retrofit Calls, custser_list, custser_quest and common, each sending BaseMap's
 * header map together with the caller's TreeMap of parameters, whose keys stay sorted; none is
 * sent until executed.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class KfModel {
    fun custser_list(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.custser_list(BaseMap.getHeadMap(), map)
    }

    fun custser_quest(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.custser_quest(BaseMap.getHeadMap(), map)
    }

    fun common(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.common(BaseMap.getHeadMap(), map)
    }

}
