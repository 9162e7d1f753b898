/*
 * Builds Retrofit calls for two square listings and an ad configuration lookup. Each returns a
 * Call<String> that the caller must run.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class MainTurnModel {

    fun need_square(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.need_square(BaseMap.getHeadMap(),map)
    }

    fun resale_square(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.resale_square(BaseMap.getHeadMap(),map)
    }
    fun ad_config_resale_square(map: TreeMap<String, Any>): Call<String> {
        // Sends only the caller's map, without BaseMap.getHeadMap(), unlike the two methods above.
        return RetrofitUtils.INSTENCE.service.ad_config_resale_square(map)
    }
}
