package com.sx.bibo.mvp.model

//收入明细模型
data class IncomeListBean(
		var order_id:Int,//订单id
		var daren_id: Int,//达人id
		var user_id: Int,
		var concert_id: Int,
		var money: Int,//收入金额
		var created_at: Long,//时间
		var concert: IncomeListConcertBean,
		var user: IncomeListUserBean
)
