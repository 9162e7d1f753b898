/*
 * Builds Retrofit calls to list the user's ticket requests and to change one request's status,
 * both with the shared BaseMap headers.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class QpingModel {
    //求票列表
    fun user_needs(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.user_needs(BaseMap.headMap, map)
    }
    //求票状态修改
    fun need_up(resale_id:String,status:String): Call<String> {
        // The status string is passed through unchecked.
        return RetrofitUtils.INSTENCE.service.need_up(resale_id, status, BaseMap.headMap)
    }
}
