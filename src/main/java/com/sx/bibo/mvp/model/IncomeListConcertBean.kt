/*
 * Concert summary nested in each income row; the venue id is held as a String.
 */
package com.sx.bibo.mvp.model

data class IncomeListConcertBean (
		var id: Int,
		var name: String,//演唱会名字
		var city_name: String,//地址
		var poster: String,//封面
		var venue_id: String
)
