/*
 * Sends the add-or-edit waybill request with the shared headers; the returned Call runs only once
 * executed or enqueued.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

class EditLogisticsModel {
    /**
     * 添加/编辑物流
     */
    fun add_waybill(map: TreeMap<String, Any>): Call<String> =
        RetrofitUtils.INSTENCE.service.add_waybill(BaseMap.headMap, map)
}
