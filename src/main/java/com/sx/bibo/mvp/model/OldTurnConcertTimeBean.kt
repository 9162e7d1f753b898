package com.sx.bibo.mvp.model

//换票 排期/演唱会列表 数据类
data class OldTurnConcertTimeBean(var id:Int,var start_at:Long)
