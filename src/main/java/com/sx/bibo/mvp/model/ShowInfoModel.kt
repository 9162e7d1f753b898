/*
 * Builds Retrofit calls for the show detail screen: show details, adding or removing an actor or
 * concert, config lookups, resale info and pricing. Each method only creates a Call<String>, and
 * the caller must execute or enqueue it and parse the string body. Most methods pass
 * BaseMap.getHeadMap() as headers, while the config lookups, common_set and congener_price pass no
 * header map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

class ShowInfoModel {
    fun show_info_detail(show_id :String,  map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.show_info_detail(show_id,BaseMap.getHeadMap(),map)
    }

    /**
     * Add and delete share one actor endpoint, and only the first path argument differs; concerts
     * follow the same pattern below.
     */
    fun addActor(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.actor("add",BaseMap.getHeadMap(),map)
    }


    fun delActor(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.actor("delete",BaseMap.getHeadMap(),map)
    }

    fun addConcert(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.concert("add",BaseMap.getHeadMap(),map)
    }

    fun delConcert(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.concert("delete",BaseMap.getHeadMap(),map)
    }

    fun common_set(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.common_set("daren",map)
    }

    fun darenConfig(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.darenConfig("concert",map)
    }
    fun payConfig(): Call<String> {
        return RetrofitUtils.INSTENCE.service.payConfig("pay_switch")
    }
    fun buyConfig(): Call<String> {
        return RetrofitUtils.INSTENCE.service.buyConfig("view_tip")
    }


    /**
     * Reuses the buyConfig service call with the transfer_switch key instead of view_tip.
     */
    fun transferConfig(): Call<String> {
        return RetrofitUtils.INSTENCE.service.buyConfig("transfer_switch")
    }

    fun shareConfig(): Call<String> {
        return RetrofitUtils.INSTENCE.service.shareConfig("share")
    }


    //场次发售信息
    fun concert_en_resale(show_id: String): Call<String> {
        // Passes show_id with the header map but no query map.
        return RetrofitUtils.INSTENCE.service.concert_en_resale(show_id,BaseMap.getHeadMap())
    }

    //惠票/折票  升级票价
    fun congener_price(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.congener_price(map)
    }

    //购票提示
    fun ticket_desc(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.ticket_desc(BaseMap.getHeadMap(),map)
    }
}
