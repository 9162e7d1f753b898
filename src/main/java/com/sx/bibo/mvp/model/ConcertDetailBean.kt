package com.sx.bibo.mvp.model

/**
 * All three strings are non-null. A missing image or video needs an explicit value.
 */
class ConcertDetailBean(
    var detail: String, // 演出详情内容
    var imgs: String, // 内容详情图片
    var video: String // 视频地址
)
