/*
 * Builds two header-only Retrofit calls for user information; neither takes parameters, and both
 * return the raw Call<String> unexecuted.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import retrofit2.Call

class UserModel{

    /**
     * 获取用户信息
     */
    fun  user_info():Call<String>{
        return RetrofitUtils.INSTENCE.service.user_info(BaseMap.getHeadMap())
    }


    /**
     * 用户信息
     */
    fun info(): Call<String> {
        return RetrofitUtils.INSTENCE.service.info(
            BaseMap.getHeadMap()
        )
    }
}
