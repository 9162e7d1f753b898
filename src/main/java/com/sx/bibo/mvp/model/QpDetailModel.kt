/*
 * Returns an unsent detail Call for an id, and the caller must execute or enqueue it.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call

class QpDetailModel {

    //求票详情
    fun need_detail(id: String): Call<String> {
        return RetrofitUtils.INSTENCE.service.need_detail(id, BaseMap.headMap)
    }

}
