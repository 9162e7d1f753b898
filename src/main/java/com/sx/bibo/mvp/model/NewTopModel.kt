/*
 * Builds the category request from the caller's map alone, with no BaseMap header map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class NewTopModel {
    //分类
    fun index_category(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.index_category(map)
    }
}
