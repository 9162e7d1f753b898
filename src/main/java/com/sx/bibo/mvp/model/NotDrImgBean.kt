package com.sx.bibo.mvp.model

//什么图什么名称的图片
//名字，字段名字，小图标，折叠大图标
data class NotDrImgBean(var title:String,var name :String,var smallImg:Int,var bigImg:Int){

}
