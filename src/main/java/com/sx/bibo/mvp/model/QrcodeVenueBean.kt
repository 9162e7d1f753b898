package com.sx.bibo.mvp.model

/**
 * Coordinates are kept as strings; img is typed Any, so check its type before use.
 */
data class QrcodeVenueBean(
    var  id: Int,//场馆id
    var  name: String,//场馆名称
    var  province_id: Long,//省 id
    var  city_id: Long,//市 id
    var  district_id: Long,//区 id
    var  addr: String,//地址
    var  longitude : String,//经度
    var  latitude: String,//纬度
    var  img: Any,//图片地址
    var  status: Int,//状 态
)
