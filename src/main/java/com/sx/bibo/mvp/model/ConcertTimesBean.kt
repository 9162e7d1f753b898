package com.sx.bibo.mvp.model

import java.io.Serializable

/**
 * Serializable. start_at falls back to 0 when it is omitted, and concert_tickets holds
 * Serializable elements.
 */
class ConcertTimesBean(
    var id:Long, //场次ID
    var status:Int,  //场次状态
    var start_at:Long=0L, //开场时间
    var concert_id:Int, //演唱会id
    var concert_tickets:List<ConcertTicketsBean> //档次列表
):Serializable
