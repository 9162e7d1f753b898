package com.sx.bibo.mvp.model

import java.io.Serializable

/**
 * Serializable with no declared serialVersionUID, so changing this class alters the computed one.
 */
class ConcertTicketsBean(
    var id: Long,  //档次id
    var status:Int,  //票档状态
    var concert_time_id:Int,  //场次id
    var name: String,  //档次名称
    var price: Long,  //标准价格
    var discount: Int,  //平台折扣
    var tag:String,  //档次标签
    var total:Int,  //总票数
    var remain_num: Int,  //票剩余数量
    var bought_num: Int,  //已购票数量
    var hot_num: Int,  //热度
    var bizhi_zhen: Int,  //看铂智的票的数量
    var bizhi_jia: Int  //看票佳的数量
) : Serializable{}
