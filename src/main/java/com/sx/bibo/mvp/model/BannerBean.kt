package com.sx.bibo.mvp.model

/**
 * 描述整理：网络数据集合对象
 */
data class BannerBean(var img:String,var jump_type:String,var jump_value:String,var bg_color:String,var color:Int?)
