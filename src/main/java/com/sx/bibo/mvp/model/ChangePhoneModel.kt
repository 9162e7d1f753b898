/*
 * Builds the phone-number change request as an unexecuted Retrofit call, sending the BaseMap head
 * map along with the caller's parameters.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

/**修改手机号model*/
class ChangePhoneModel {

    /**修改手机号 接口*/
    fun update_tel(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.update_tel(BaseMap.getHeadMap(), map)
    }
}
