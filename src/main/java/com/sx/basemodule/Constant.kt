/*
 * Central singleton of app-wide values: one shared Gson, the server base URL, fixed user-facing
 * messages, and mutable push and location state that any code may read or write.
 */
package com.sx.basemodule

import android.os.Environment
import com.google.gson.Gson

object Constant {
    val mGson = Gson()

    //接口地址：后台服务的地址，可用系统属性 bibo.base_url 指向本机的后台
    val BASE_URL: String = System.getProperty("bibo.base_url") ?: "http://127.0.0.1:8380/"

    const val errorMsg = "服务器开小差了，请稍后重试"
    const val timeout = "网络连接超时，请检查网络后重试"
    const val ISDOWN = "没有更多数据了"

    //微信开放平台的appid
    const val wxPayCode = "YOUR_WECHAT_APP_ID"

    //更新安装包的保存路径
    val apkPath = "${Environment.getExternalStorageDirectory()}/bibo/bibo.apk"

    //推送通知的id
    var pushId = 0

    //是否已定位到城市
    var location = false

    var city_name = ""
    var selectCityId = ""

    /**
     * Returns the same value as location, which is false at start.
     */
    fun isLocation(): Boolean = location
}
