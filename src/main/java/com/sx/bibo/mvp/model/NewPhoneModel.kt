/*
 * Builds Retrofit calls for two updates, each sending BaseMap's header map beside the caller's
 * parameters.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class NewPhoneModel {
    /**
     * Returned unsent; the caller must enqueue or execute it.
     */
    fun update_tel(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.update_tel(BaseMap.getHeadMap(), map)
    }

    fun update_info(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.update_info(BaseMap.getHeadMap(), map)
    }
}
