/*
 * Builds a money_logs Retrofit call with BaseMap headers and the given parameters; the caller runs
 * it.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

/**
 * 描述整理：数据层
 */
class BillModel {
    fun money_logs(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().money_logs(BaseMap.getHeadMap(),map)
    }
}
