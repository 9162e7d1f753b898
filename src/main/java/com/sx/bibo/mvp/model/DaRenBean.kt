/*
 * Holds a user's money amount, description, status and type, plus a nested IncomeListUserBean.
 */
package com.sx.bibo.mvp.model

data class DaRenBean(
    var id:Int,
    var user_id:Int,
    var money:Long,
    var desc:String,

    var status:Int, //状态
    var type:Int,
    var oth_id:Int,
    var updated_at:Long,
    var daren: IncomeListUserBean
)
