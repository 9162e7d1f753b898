/*
 * Fills the home page's category grid. Each row shows a category name and its icon, which is
 * loaded through GlideUitl with the adapter's context. A tap hands that AllTypeBean to the
 * listener set by setOnClick, and taps are ignored while no listener is set. The two-argument
 * constructor must be used, because only it sets the list, the context and the inflater.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.mvp.model.AllTypeBean

/**
 * 功能：首页全部分类
 */
class ChoiceAllTypeAdapter : RecyclerView.Adapter<ChoiceAllTypeAdapter.MyHolder> {

    private var mOnClick: OnClick? = null
    private var mContext: Context? = null
    private var mList: List<AllTypeBean>? = null
    private var mInflater: LayoutInflater? = null

    constructor()

    constructor(mContext: Context, mList: List<AllTypeBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_all_type, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Reads the bean at this position; this requires the list from the two-argument
        // constructor.
        val mData = mList!![position]
        holder.tv_name.text=mData.name
        GlideUitl.loadImageNotCachePhotos(mContext, mData.icon, holder.iv_img)
        // The listener is reattached on each bind so the recycled holder reports the bean now at
        // this position; the safe call makes taps do nothing until setOnClick runs.
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                mOnClick?.OnItemClick(mData)
            }
        })
    }

    interface OnClick {
        fun OnItemClick(typeBean: AllTypeBean)
    }

    /**
     *设置监听
     */
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
    }
}
