/*
 * Submits feedback by passing the shared header map and the caller's parameters to the Retrofit
 * service, returning an unexecuted call.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class OpinionModel{
    /**
     * 意见反馈
     */
    fun feedback(map: TreeMap<String, Any>): Call<String> = RetrofitUtils.INSTENCE.service.feedback(BaseMap.headMap, map)
}
