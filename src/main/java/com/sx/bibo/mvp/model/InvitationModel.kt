/*
 * Returns an unsent Retrofit Call for info, carrying only BaseMap's header map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call

class InvitationModel {
    fun info(): Call<String> {
        return RetrofitUtils.INSTENCE.service.info(BaseMap.getHeadMap())
    }
}
