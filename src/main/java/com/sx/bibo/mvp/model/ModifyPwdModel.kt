/*
 * Wraps one call that sends BaseMap.getHeadMap() and the caller's map to balance_passwd.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

class ModifyPwdModel {
    fun balance_passwd(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.balance_passwd(BaseMap.getHeadMap(),map)
    }
}
