package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

/**
 * 成为达人model
 */
class DrModel {
    /**
     * 成为达人支付
     */
    fun unified_pay_daren(map: TreeMap<String, Any>): Call<String> =
        RetrofitUtils.INSTENCE.service.unified_pay_daren(BaseMap.headMap, map)

    /**
     * 生成推广链接 返回二维码内容
     */
    fun ulink(): Call<String> = RetrofitUtils.INSTENCE.service.ulink(BaseMap.headMap)

    /**
     * 达人邀请好友背景图
     */
    fun daren_invite_bg(): Call<String> = RetrofitUtils.INSTENCE.service.daren_invite_bg()

    /**
     * 成为达人广告浮窗
     */
    fun pop_up_ad_daren_succ(map: TreeMap<String, Any>): Call<String> =
        RetrofitUtils.INSTENCE.service.pop_up_ad_daren_succ(BaseMap.headMap, map)
}
