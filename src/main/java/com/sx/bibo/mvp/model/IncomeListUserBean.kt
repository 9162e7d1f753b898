/*
 * User shown on each income row: id, avatar image and nickname.
 */
package com.sx.bibo.mvp.model

data class IncomeListUserBean (
		var id: Int,
		var img: String,//头像
		var nickname: String//昵称
)
