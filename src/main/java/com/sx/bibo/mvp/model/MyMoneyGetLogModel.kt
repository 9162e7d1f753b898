/*
 * Wraps one call to transfer_logs that sends BaseMap.getHeadMap() together with the caller's map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class MyMoneyGetLogModel {
    fun transfer_logs(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.transfer_logs(BaseMap.getHeadMap(),map)
    }

}
