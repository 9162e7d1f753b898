/*
 * Wraps one list request and returns an unexecuted Retrofit call whose raw String body the caller
 * must parse.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

/**个人中心列表model*/
class BuyIncomeModel {
    /**获取订单列表 接口*/
    fun order_list(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.order_list(BaseMap.getHeadMap(), map)
    }
}
