package com.sx.bibo.mvp.model

/**
 * Image and video addresses for the concert given by concert_id; none may be null.
 */
data class IndexListConcertDetail(

    var concert_id : Int,//演唱会ID
    var img_bikan : String,//必看图片地址
    var img_hot : String,//火热图片地址
    var video : String//视频地址
)
