/*
 * Holds a URL, nickname and two images; per the sample, img and bg_img are server-relative paths.
 */
package com.sx.bibo.mvp.model

data class DrQrCodeBean(
    /**
     * img : /static/upload/user/202101/5ffc4ad347020.jpg
     * bg_img : /static/upload/ulink/fcopen67993648.jpg
     */

    var url: String,
    var nickname: String,
    var img: String,
    var bg_img: String
)
