/*
 * Wraps the search and actor service calls, each returning a Retrofit Call that does nothing until
 * the caller executes or enqueues it. Every call except search_keyword_str also passes
 * BaseMap.headMap with the TreeMap parameters.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

class SearchKyModel {
    fun search_keyword_str(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().search_keyword(map)
    }

    fun search(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().search(BaseMap.headMap, map)
    }
    /**
     * addActor and delActor use the same actor call and differ only in its first argument.
     */
    fun addActor(map: TreeMap<String, Any>): Call<String>{
        return RetrofitUtils.INSTENCE.getService().actor("add", BaseMap.headMap, map)
    }
    fun delActor(map: TreeMap<String, Any>): Call<String>{
        return RetrofitUtils.INSTENCE.getService().actor("delete", BaseMap.headMap, map)
    }
}
