/*
 * Supplies the daren Retrofit call, sending the shared header map with the caller's parameters.
 */
package com.sx.bibo.mvp.model

import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.RetrofitUtils
import java.util.TreeMap
import retrofit2.Call

//推广明细数据Model
class IncomeModel {
	/**
	 * Nothing is sent until the caller enqueues or executes the returned Call.
	 */
	fun daren(map: TreeMap<String, Any>): Call<String> {
		return RetrofitUtils.INSTENCE.service.daren(BaseMap.headMap, map)
	}
}
