package com.sx.bibo.mvp.model

/**
 * @function:消息中心list
 **/
data class PushMsgBean(
        var id:Int, //id
        var title:String, //标题
        var content:String, //内容
        var jump_type:String, //跳转类型
        var to_val:String, //跳转内容 和 jump_type对应
        var created_at:Long //创建时间
)
