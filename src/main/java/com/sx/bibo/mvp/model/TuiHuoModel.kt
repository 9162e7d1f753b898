/*
 * Builds unexecuted Retrofit calls that send the shared BaseMap.headMap.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call

class TuiHuoModel {

    /**
     * The update call always passes the fixed value "refund" as its second argument.
     */
    fun update(order_id: String): Call<String> {
        return RetrofitUtils.INSTENCE.service
            .update(order_id,"refund",BaseMap.headMap)
    }

    fun turn_detail(id: String): Call<String> {
        return RetrofitUtils.INSTENCE.service
            .turn_detail(id,BaseMap.headMap)
    }
}
