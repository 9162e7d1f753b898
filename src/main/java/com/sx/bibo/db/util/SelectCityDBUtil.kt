/*
 * Stores the single chosen city as a SelectCityDb row and looks up city codes by name.
 */
package com.sx.bibo.db.util

import com.sx.bibo.db.db.SelectCityDb

import org.litepal.LitePal

//选择城市操作类
object SelectCityDBUtil {

    private fun getListRes():List<SelectCityDb>{
        return LitePal.findAll(SelectCityDb::class.java)
    }

    fun setData(cityDb: SelectCityDb){
        // Deleting every row before saving keeps at most one selected city, which getCity then
        // returns as the first row.
        LitePal.deleteAll(SelectCityDb::class.java)
        cityDb.save()
    }

    //获取选择的城市
    fun getCity(): SelectCityDb? {
        return if (getListRes().size>0) getListRes()[0] else null
    }

    fun getCityCode(name: String):String{
        // Matches any row whose name contains the given text. Returns the first match's code, or
        // an empty string when nothing matches.
        val list=LitePal.where(" name like ? ","%$name%").find(SelectCityDb::class.java)
        return if (list.size == 0) "" else list[0].code
    }

}
