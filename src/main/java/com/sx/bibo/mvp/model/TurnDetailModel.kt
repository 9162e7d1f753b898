/*
 * Builds an unexecuted Retrofit call that fetches one detail record by id with the shared header
 * map; the caller runs it and parses the raw String body.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call

class TurnDetailModel {
    fun turn_detail(id:String): Call<String> {
        return RetrofitUtils.INSTENCE.service.turn_detail(id, BaseMap.headMap)
    }
}
