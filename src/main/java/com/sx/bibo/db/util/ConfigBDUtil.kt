/*
 * Records a first-launch flag in ConfigBD. isFirst stays true while the table is empty, and
 * setData inserts one row only if none exists yet.
 */
package com.sx.bibo.db.util

import com.sx.bibo.db.db.ConfigBD

import org.litepal.LitePal

//是否为首次登录
object ConfigBDUtil {

    private fun getListRes():List<ConfigBD>{
        return LitePal.findAll(ConfigBD::class.java)
    }

    fun isFirst():Boolean {
        return getListRes().size == 0
    }

    fun setData(isFirst:Boolean){
        if (getListRes().size == 0){
            ConfigBD(isFirst).save()
        }
    }
}
