/*
 * Builds unexecuted Retrofit calls for updating the profile, uploading an avatar and reading the
 * message count, each carrying a fresh BaseMap header map.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import okhttp3.MultipartBody
import retrofit2.Call

class UpDateUserModel{

    /**
     * 更新用户信息
     */
    fun update_info(map:TreeMap<String,Any>):Call<String>{
        return RetrofitUtils.INSTENCE.service.update_info(BaseMap.getHeadMap(), map)
    }

    /**
     * 上传头像
     */
    fun upLoad_head(partList:List<MultipartBody.Part>):Call<String>{
        // The avatar arrives as ready-built multipart parts; this method does not create them.
        return RetrofitUtils.INSTENCE.service.upLoad_head(BaseMap.getHeadMap(), partList)
    }

    /**
     * 消息数量
     */
    fun push_msg_num():Call<String>{
        return RetrofitUtils.INSTENCE.service.push_msg_num(BaseMap.getHeadMap())
    }
}
