/*
 * Wraps two shared Retrofit service calls, returning unexecuted Calls of raw String bodies for
 * callers to run.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class StartModel {

    fun start_page(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service
            .start_page(map)
    }

    fun city_location(): Call<String> {
        return RetrofitUtils.INSTENCE.service
            .city_location()
    }
}
