package com.sx.basemodule.bean

/*
*description 地址对象
*/
data class LocationBean (var city:String,
                         var latitude:Double,
                         var longitude:Double,
                         var country:String,
                         var province:String,
                         var adcode:String)
