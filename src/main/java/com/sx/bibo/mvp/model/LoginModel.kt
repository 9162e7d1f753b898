/*
 * Creates Retrofit calls for the login flow that send only the caller's map, with no
 * BaseMap.getHeadMap() argument. The QQ and WeChat methods choose between serviceLog and service
 * from LogUtil.mDebuggable.
 */
package com.sx.bibo.mvp.model

import com.sx.basemodule.util.LogUtil
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class LoginModel {
    fun send_sms(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.send_sms(map)
    }

    fun tel_login(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.tel_login(map)
    }

    fun qq_login(map: TreeMap<String, Any>): Call<String> {
        // The flag is read each time the method runs, so a change affects only calls built after
        // it.
        return if(LogUtil.mDebuggable) {
            RetrofitUtils.INSTENCE.serviceLog.qq_login(map)
        }else{
            RetrofitUtils.INSTENCE.service.qq_login(map)
        }
    }

    fun wechat_login(map: TreeMap<String, Any>): Call<String> {
        return if(LogUtil.mDebuggable) {
            RetrofitUtils.INSTENCE.serviceLog.wechat_login(map)
        }else{
            RetrofitUtils.INSTENCE.service.wechat_login(map)
        }
    }
}
