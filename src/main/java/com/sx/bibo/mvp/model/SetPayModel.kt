/*
 * Wraps the update_tel and balance_passwd service calls; both send BaseMap.headMap and return
 * Retrofit Calls that run only when executed or enqueued.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

class SetPayModel {
    fun update_tel(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().update_tel(BaseMap.headMap, map)
    }
    fun balance_passwd(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().balance_passwd(BaseMap.headMap, map)
    }
}
