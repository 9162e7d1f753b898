/*
 * Wraps the ticket exchange trade request as an unexecuted Retrofit call that carries the header
 * map and sorted TreeMap parameters.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class TurnOutUserModel{

    /**
     * 换票交易
     */
    fun  handle_resale(map:TreeMap<String,Any>):Call<String>{
        return RetrofitUtils.INSTENCE.service.handle_resale(BaseMap.getHeadMap(),map)
    }

}
