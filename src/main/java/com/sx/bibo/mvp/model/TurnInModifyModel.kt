/*
 * need_detail fetches an entry by id, and modify_need_ticket sends a TreeMap of fields for that
 * same id. Both add the shared headers and return unexecuted calls with raw String bodies.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call
import java.util.TreeMap

class TurnInModifyModel {
    fun need_detail(id:String): Call<String> {
        return RetrofitUtils.INSTENCE.service.need_detail(id, BaseMap.headMap)
    }
    fun modify_need_ticket(id: String,map:TreeMap<String,Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.modify_need_ticket(id,BaseMap.headMap, map)
    }

}
