/*
 * Data class for one share-income record: amount, description, status, type, related ID and update
 * time, all non-null types.
 */
package com.sx.bibo.mvp.model

data class ShareIncomeBean (
    var id:Int,
    var user_id:Int,
    var money:Int,
    /**
     * 描述
     */
    var desc:String,
    /**
     * 状态
     */
    var status:Int,
    /**
     * 类型
     */
    var type:Int,
    /**
     * 其他ID
     */
    var oth_id:Int,
    /**
     * 更新时间
     */
    var updated_at:Long
)
