/*
 * Builds an update_info Retrofit call with BaseMap headers and the given parameters; the caller
 * runs it.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

/**
 * 描述整理：数据层
 */
class BankCardModel {
    fun update_info(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().update_info(BaseMap.getHeadMap(),map)
    }
}
