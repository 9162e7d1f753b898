/*
 * Builds an unexecuted Retrofit call that lists common problems, forwarding BaseMap.headMap and
 * the caller's TreeMap of parameters.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class ProblemModel {
    /** 常见问题*/
    fun common_problem(map: TreeMap<String, Any>): Call<String> = RetrofitUtils.INSTENCE.service
        .common_problem(BaseMap.headMap, map)
}
