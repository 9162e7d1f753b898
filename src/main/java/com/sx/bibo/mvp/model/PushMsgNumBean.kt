/*
 * Holds the unread counts for system messages and show recommendations.
 */
package com.sx.bibo.mvp.model

data class PushMsgNumBean(
        var system_msg:Int, //	系统消息未读数
        var recommend2you:Int //	演出推荐未读数
)
