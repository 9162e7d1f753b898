/*
 * Builds Retrofit calls for reading an actor's info and for adding or deleting actors, each
 * passing BaseMap.headMap. Calls come back unexecuted, so callers must enqueue or execute them.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class PersonalModel {
    /** 演员信息*/
    fun actor_info(actor_id: String): Call<String> = RetrofitUtils.INSTENCE.service
        .actor_info(actor_id, BaseMap.headMap)

    /** 添加艺人*/
    fun addActor(map: TreeMap<String, Any>): Call<String> = RetrofitUtils.INSTENCE.service
        .actor("add", BaseMap.headMap, map)

    /** 删除艺人*/
    fun delActor(map: TreeMap<String, Any>): Call<String> = RetrofitUtils.INSTENCE.service
        .actor("delete", BaseMap.headMap, map)
}
