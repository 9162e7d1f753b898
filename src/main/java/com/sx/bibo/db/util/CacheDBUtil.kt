/*
 * Caches one response string per numeric type in the LitePal CacheDb table. saveData asks isSave
 * whether a row of that type exists, then updates it in place or inserts a new one, so each type
 * keeps a single row. getData returns the first matching row, or null when none exists.
 */
package com.sx.bibo.db.util

import android.content.ContentValues

import com.sx.basemodule.util.AppUtil
import com.sx.bibo.db.db.CacheDb

import org.litepal.LitePal

//接口缓存数据集合类型判断
object CacheDBUtil {
    /**
     * A like pattern with no wildcards only matches the type's exact digits, so type 1 does not
     * match a stored 12.
     */
    private fun getListRes(type: Int):List<CacheDb>{
        return LitePal.where(" type like ?", type.toString()).find(CacheDb::class.java)
    }

    fun isSave(type: Int):Boolean {
        return getListRes(type).size != 0
    }

    /**
     * Example: saveData(json, 1, t) inserts a CacheDb row on the first call. Later calls overwrite
     * homeData and versionCode in that same row.
     */
    fun saveData(data:String?,type:Int,time:Long){
        if (isSave(type)){
            modifyData(data,type,time)
        }else{
            addData(data,type,time)
        }
    }

    fun getData(type: Int):CacheDb?{
        return if (isSave(type)){
            getListRes(type)[0]
        }else{
            null
        }
    }

    /**
     * A record is built only for type 1 with non-null data. Any other type, or null data, leaves m
     * null, so nothing is saved.
     */
    private fun addData(data:String?,type:Int,time: Long){
        var m:CacheDb?=null
        when(type){
            1 -> {
                if (data is String){
                    m = CacheDb(type,data,time, AppUtil.sdkVersion)
                }
            }
        }
        if (m!=null) m.save()
    }

    private fun modifyData(res:String?,type:Int,time: Long):Boolean{
        val values = ContentValues()
        when(type){
            1 -> {
                values.put("homeData", res)
                values.put("versionCode", AppUtil.sdkVersion)
            }
        }
        return LitePal.updateAll(CacheDb::class.java,values,"type = ?",type.toString())>0
    }

    fun delAll(){
        LitePal.deleteAll(CacheDb::class.java)
    }
}
