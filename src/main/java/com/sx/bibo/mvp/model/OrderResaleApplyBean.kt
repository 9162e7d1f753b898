package com.sx.bibo.mvp.model

/**
 * Data class equality also compares the imgs list element by element.
 */
data class OrderResaleApplyBean(
    var id: Int,//订单ID
    var concert_name: String,//演出名称
    var concert_time: Long,//演出时间
    var ticket_info: String,//看台信息
    var concert_addr: String,//地点
    var desc: String,//其他情况
    var imgs: List<String>,
    var free_ship: Int
)
