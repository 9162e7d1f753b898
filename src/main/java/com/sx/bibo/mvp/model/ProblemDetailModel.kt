/*
 * Builds unexecuted Retrofit calls that fetch one problem's child entries, passing BaseMap.headMap
 * and the problem id.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class ProblemDetailModel {
    /** 常见问题子集*/
    fun common_problem_answer(problem_id: String): Call<String> = RetrofitUtils.INSTENCE.service
        .common_problem_answer(BaseMap.headMap, problem_id)

    /** 常见问题子集*/
    fun common_problem_answer(problem_id: String, map: TreeMap<String, Any>): Call<String> =
        RetrofitUtils.INSTENCE.service.common_problem_answer(BaseMap.headMap, problem_id, map)
}
