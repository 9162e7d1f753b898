/*
 * Builds Retrofit calls for the actor endpoints, each with headers from BaseMap; nothing is sent
 * until the caller runs the returned Call.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

/**
 * 描述整理：数据层
 */
class AttentionModel {
    fun actor(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().actor(BaseMap.getHeadMap(),map)
    }
    /**
     * The leading "delete" argument picks the delete variant of actor.
     */
    fun delActor(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().actor("delete",BaseMap.getHeadMap(),map)
    }
    /**
     * The leading "add" argument picks the add variant.
     */
    fun addActor(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.getService().actor("add",BaseMap.getHeadMap(),map)
    }
}
