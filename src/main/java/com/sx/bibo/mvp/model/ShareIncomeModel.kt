/*
 * Wraps the share endpoint: sends the caller's params plus BaseMap headers, returning an
 * unexecuted Retrofit Call.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

class ShareIncomeModel {
    fun share(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.share(BaseMap.getHeadMap(),map)
    }
}
