/*
 * Loads each grid cell's URL with Glide, center-cropped to fill the cell's ImageView.
 */
package com.sx.bibo.ui.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sx.bibo.ui.view.ninegridview.NineGridView

/**
 * 九宫格图片用 Glide 加载
 */
class GlideImageLoader : NineGridView.ImageLoader {

    override fun displayNineGridImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }
}
