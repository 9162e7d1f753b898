/*
 * Builds unexecuted Retrofit calls for the featured home page: banners, lists, types, search, ads,
 * city-code lookup and version checks. Each returns a raw String for the caller to parse.
 */
package com.sx.bibo.mvp.model

import com.sx.basemodule.util.AppUtil
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils

import java.util.TreeMap

import retrofit2.Call

/**精选页model*/
class ChoiceModel {

    /**获取轮播接口*/
    fun index_rollimg(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.index_rollimg(map)
    }

    /**获取home列表 接口*/
    fun index_list(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.index_list(map)
    }

    /**获取type 接口*/
    fun types(map: TreeMap<String, Any>): Call<String> {
        // The service method behind this wrapper is named get_types, not types.
        return RetrofitUtils.INSTENCE.service.get_types(map)
    }

    /**获取版本更新接口*/
    fun version_up(map: TreeMap<String, Any>): Call<String> {
        // The installed version code from AppUtil is turned into a String and passed ahead of the
        // parameters.
        return RetrofitUtils.INSTENCE.service.version_up(AppUtil.verCode.toString(), map)
    }

    /**获取首页数据整合列表 接口*/
    fun loadAllData(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.allpage(map)
    }


    /**获取搜索列表 接口*/
    fun search_keyword_str(map: TreeMap<String, Any>): Call<String> {
        // Delegates to search_keyword; the _str suffix exists only on this wrapper.
        return RetrofitUtils.INSTENCE.service.search_keyword(map)
    }
    /**搜索框底部图片接口*/
    fun ad_config(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.ad_config(map)
    }


    /**根据地址获取地址编码接口*/
    fun city_name2code(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.city_name2code(map)
    }

    /**首页整页数据接口*/
    fun index_pageall_api(map: TreeMap<String, Any>): Call<String> {
        return RetrofitUtils.INSTENCE.service.index_pageall_api(map)
    }

    /**获取弹窗广告 接口*/
    fun pop_up_ad_index(map: TreeMap<String, Any>): Call<String> {
        // Only this method in the class passes the BaseMap head map along with the parameters.
        return RetrofitUtils.INSTENCE.service.pop_up_ad_index(BaseMap.getHeadMap(), map)
    }
}
