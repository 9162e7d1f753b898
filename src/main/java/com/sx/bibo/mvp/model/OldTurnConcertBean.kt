package com.sx.bibo.mvp.model

//换票 排期/演唱会列表 数据类
data class OldTurnConcertBean(var id:Int,var name:String,var city_name: String,var poster:String,var  venue_id:Int)
