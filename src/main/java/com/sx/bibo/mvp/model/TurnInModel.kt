/*
 * Returns an unexecuted Retrofit call that posts the caller's TreeMap of fields to need_ticket,
 * along with the shared header map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class TurnInModel {
   fun need_ticket(map:TreeMap<String,Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.need_ticket(BaseMap.headMap, map)
    }
}
