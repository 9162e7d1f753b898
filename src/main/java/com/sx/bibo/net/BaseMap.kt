/*
 * Builds TreeMaps for request parameters and headers. Each property read calls its getter, so
 * every read gives a new map, and the token is added only while the user is logged in.
 */
package com.sx.bibo.net

import com.sx.bibo.db.util.UserBDUtil

import java.util.TreeMap

object BaseMap {
    val map: TreeMap<String, Any> @JvmName("map") get() = getMap()
    val headMap: TreeMap<String, Any> @JvmName("headMap") get() = getHeadMap()

    //公共参数的map
    fun getMap():TreeMap<String,Any>{
        val map = TreeMap<String, Any>()
        return map
    }
    //公共请求头的map,登录后带上token
    fun getHeadMap():TreeMap<String,Any>{
        val map = TreeMap<String, Any>()
        if (UserBDUtil.isLogin()){
            map["token"] = UserBDUtil.getUser()?.token!!
        }
        return map
    }
}
