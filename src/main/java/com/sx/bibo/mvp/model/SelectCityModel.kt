/*
 * Wraps the two city list service calls and returns Retrofit Calls that run only when executed or
 * enqueued; neither call passes BaseMap.headMap.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

class SelectCityModel {
    fun city_list(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().city_list(map)
    }
    fun city_list_hot(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().city_list_hot(map)
    }
}
