/*
 * One transfer log entry; money and both timestamps are Long values.
 */
package com.sx.bibo.mvp.model

data class TransferLogsBean(
    var id: Int,
    var type:String,
    var money: Long,
    var status:Int,
    var created_at: Long,
    var updated_at: Long
)
