/*
 * Supplies the image pages of a banner carousel from a list of BannerBean. Each page is a single
 * ImageView built in code that fills its parent and center-crops. Rounded 20f corners are applied
 * on API 21 and above. Binding loads the bean's img through Glide into that view.
 */
package com.sx.bibo.ui.adapter

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sx.bibo.mvp.model.BannerBean
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class ChoiceBannerAdapter(mList: List<BannerBean>) :
    BannerAdapter<BannerBean, ChoiceBannerAdapter.MyHolder>(mList) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): MyHolder {
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The rounding is applied only from API 21; on older versions the corners stay square.
        if (Build.VERSION.SDK_INT >= 21) {
            BannerUtils.setBannerRound(imageView, 20f)
        }
            return MyHolder(imageView)
    }

    override fun onBindView(holder: MyHolder?, data: BannerBean?, position: Int, size: Int) {
        Glide.with(holder!!.itemView)
            .load(data?.img)
            .into(holder.imageView)
    }


    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView

        init {
            // This cast holds because onCreateHolder always passes an ImageView as the item view.
            imageView = itemView as ImageView
        }
    }
}
