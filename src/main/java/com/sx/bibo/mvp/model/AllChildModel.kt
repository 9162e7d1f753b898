/*
 * Builds a Retrofit call for the all-page data, sending no header map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class AllChildModel {
    fun loadAllData(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.allpage(map)
    }
}
