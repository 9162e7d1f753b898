/*
 * Sends the ulink request with only the shared header map, exactly as DrModel.ulink does.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import retrofit2.Call

class DrQrCodeModel {

    fun ulink(): Call<String> = RetrofitUtils.INSTENCE.service.ulink(BaseMap.headMap)
}
