/*
 * Builds a Retrofit call for the types endpoint from the given map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class AllModel {
    fun types(map: TreeMap<String, Any>):Call<String>{
        return RetrofitUtils.INSTENCE.service.get_types(map)
    }
}
