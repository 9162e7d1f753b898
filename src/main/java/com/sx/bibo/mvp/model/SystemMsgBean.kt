/*
 * One message entry: id, status, push message id and nested message.
 */
package com.sx.bibo.mvp.model

data class SystemMsgBean(
    var id: Int,
    var push_msg_id:String,
    var status: Int,
    var push_msg: PushMsgBean
)
