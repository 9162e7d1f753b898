package com.sx.bibo.mvp.model

/**
 * Plain class, so equality is by identity. Every property is non-null, including concert_detail.
 */
class ConcertBean(
    var type_id: Long, //主类别ID
    var type_sub_id:Long, //子类别ID
    var id:Int,
    var name:String,  //演唱会名字
    var sub_name:String,
    var poster:String, //封面
    var status:Int,  //演唱会状态
    var hot_num:Int,  //热度/人气数量
    var start_at:Long, //演出开始时间
    var end_at:Long, //演出结束时间
    var zan_num:String,  //多少人点赞
    var discount:String,  //优惠
    var lower_price:String,  //下限价格
    var city_name:String, //城市名称
    var concert_detail:ConcertDetailBean, //演唱会详情 图文视频
    var is_chosen: Int //是否选中
)
