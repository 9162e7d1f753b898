/*
 * Loads images for the picture selector through Glide, as one shared instance. createGlideEngine
 * returns the singleton, built lazily on the first call, and the private constructor blocks other
 * instances. All three loadImage overloads load the URL straight into imageView. Folder covers
 * load as center-cropped bitmaps, grid cells are center-cropped, and GIF previews load as animated
 * GIFs.
 */
package com.sx.bibo.ui.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * 图片选择器的图片加载引擎，用 Glide 加载
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?,
                           callback: OnImageCompleteCallback?) {
        // The long-image view and callback are not used here; the picture goes into imageView as
        // in the plain overload.
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * engine.
         */
        private val instance by lazy { GlideEngine() }

        fun createGlideEngine(): GlideEngine = instance
    }
}
