/*
 * Wraps resale requests as unexecuted Retrofit calls. Each method reads a fresh header map from
 * BaseMap, and callers run and parse the returned Call<String>.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class TurnModel{

    /**
     * 转售申请状态列表
     */
    fun old_resale_status_list(status:String, map:TreeMap<String,Any>):Call<String>{
        // Extra parameters come in a TreeMap, so their keys iterate in sorted order.
        return  RetrofitUtils.INSTENCE.service.old_resale_status_list(status, BaseMap.getHeadMap(),map)
    }

    /**
     * 修改换票状态
     */
    fun resale_update(resale_id:String,status:String):Call<String>{
        return RetrofitUtils.INSTENCE.service.resale_update(resale_id,status,BaseMap.getHeadMap())
    }

}
