/*
 * Builds the QR code request for one order, passing the order id together with the shared header
 * map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call

class QrCodeModel {


    /**
     * Returns the Retrofit Call without sending it; the caller must execute or enqueue it.
     */
    fun qrcode_order(order_id:String): Call<String> {

        return RetrofitUtils.getINSTENCE()
            .service
            .qrcode_order(order_id,BaseMap.getHeadMap())
    }

}
