/*
 * Builds Retrofit calls to load and update an exchange order by id, each with a freshly fetched
 * header map; nothing is sent until the caller executes the call.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call

class TurnOrderDetailModel{
    /**
     * 换票订单详情
     */
    fun  detail(order_id:String):Call<String>{
        return RetrofitUtils.INSTENCE.service.detail(order_id,BaseMap.getHeadMap())
    }

    /**
     * 更新换票订单状态
     */
    fun update(order_id:String,status:String):Call<String>{
        return  RetrofitUtils.INSTENCE.service.update(order_id,status,BaseMap.getHeadMap())
    }
}
