/*
 * Keeps one HomeDialogConfigDB row holding a time and an id. Both getters read the first row.
 * setData inserts only into an empty table, so delAll must run before a different record can be
 * stored.
 */
package com.sx.bibo.db.util

import com.sx.bibo.db.db.HomeDialogConfigDB

import org.litepal.LitePal

//首页弹窗记录操作类
object HomeDialogConfigBDUtil {

    private fun getListRes():List<HomeDialogConfigDB>{
        return LitePal.findAll(HomeDialogConfigDB::class.java)
    }

    //获取保存的记录时间
    fun getTime():Long{
        // An empty table yields 0 here and -1 from getIds, the values callers get when nothing has
        // been recorded.
        if (getListRes().isEmpty()) return 0
        return getListRes()[0].time
    }

    //获取保存的id
    fun getIds():Int{
        if (getListRes().isEmpty()) return -1
        return getListRes()[0].ids
    }

    //保存数据
    fun setData(time:Long,ids:Int){
        if (getListRes().size == 0){
            HomeDialogConfigDB(time,ids).save()
        }
    }

    //清空操作
    fun delAll(){
        LitePal.deleteAll(HomeDialogConfigDB::class.java)
    }
}
