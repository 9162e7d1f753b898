/*
 * Builds unexecuted Retrofit calls for the resale ticket purchase: detail, addresses, order
 * creation, locking and three payment channels. Each returns a raw String body that the caller
 * must run and parse.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

/**购票model*/
class BuyTurnTicketModel {
    /**获取详情 接口*/
    fun turn_detail(id: String): Call<String> {
        // Unlike the other methods here, this one takes a plain id instead of a TreeMap, and
        // passes it before the BaseMap head map.
        return RetrofitUtils.INSTENCE.service.turn_detail(id, BaseMap.getHeadMap())
    }

    /**获取地址列表 接口*/
    fun addr_list(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.addr_list(BaseMap.getHeadMap(), map)
    }

    /**生成订单 接口*/
    fun resale_unifiedorder(map: TreeMap<String, Any>): Call<String> {
        // A Retrofit call can run only once, so a retry needs a fresh call from this method.
        return RetrofitUtils.INSTENCE.service.resale_unifiedorder(BaseMap.getHeadMap(), map)
    }

    /**锁定订单 接口*/
    fun lock_personal_resale(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.lock_personal_resale(BaseMap.getHeadMap(), map)
    }

    //支付部分
    /**支付 微信*/
    fun unifiedorder_wechat(map: TreeMap<String, Any>): Call<String> {
        // The three payment methods differ only in the service endpoint. Each sends the BaseMap
        // head map plus the parameters the caller builds.
        return RetrofitUtils.INSTENCE.service.unifiedorder_wechat(BaseMap.getHeadMap(), map)
    }

    /**支付 支付宝*/
    fun unifiedorder_alipay(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.unifiedorder_alipay(BaseMap.getHeadMap(), map)
    }

    /**支付 银联*/
    fun unifiedorder_unionpay(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.unifiedorder_unionpay(BaseMap.getHeadMap(), map)
    }
}
