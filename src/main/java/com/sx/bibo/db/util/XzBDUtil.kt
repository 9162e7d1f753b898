/*
 * Records a flag in XzDb the same way ConfigBDUtil does: isFirst is true while the table has no
 * rows, and setData saves one row only when it is still empty.
 */
package com.sx.bibo.db.util

import com.sx.bibo.db.db.XzDb

import org.litepal.LitePal

//是否为首次登录
object XzBDUtil {

    private fun getListRes():List<XzDb>{
        return LitePal.findAll(XzDb::class.java)
    }

    fun isFirst():Boolean {
        return getListRes().size == 0
    }

    fun setData(isFirst:Boolean){
        if (getListRes().size == 0){
            XzDb(isFirst).save()
        }
    }
}
