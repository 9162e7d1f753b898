/*
 * Shows a ranked list of recommended items as cards, each with a poster, a heat bar, a "No." rank,
 * the venue and a date range, and reports taps by item id. The secondary constructor stores the
 * context and list and builds the inflater that onCreateViewHolder needs. setDate swaps the list
 * and redraws every row. setOnClick sets the listener, which is read only when a card is tapped.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.IndexListRecommendBean

class NewTopAdapter() : RecyclerView.Adapter<NewTopAdapter.MyHolder>() {
    /**
     * Holds null until the secondary constructor runs, and both image loading and inflation read
     * it, so only adapters built with that constructor can bind rows.
     */
    private var mContext: Context? = null
    private var mList: List<IndexListRecommendBean>? = null

    private var mInflater: LayoutInflater? = null
    private var mOnClick:OnClick?=null

    interface OnClick {
        fun onItemClick(id: Int)
    }

    constructor(mContext: Context, mList: List<IndexListRecommendBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }


    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row rebinds
     * against the new list.
     */
    fun setDate(mList: List<IndexListRecommendBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setOnClick(mOnClick: OnClick){
        this.mOnClick = mOnClick
    }




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(mInflater!!.inflate(R.layout.item_new_top, parent, false))
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        ClickUtil.fastClick(holder.itemView,object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                // The listener is read at tap time, not bind time, so calling setOnClick after
                // binding still takes effect; with no listener set the tap does nothing.
                mOnClick?.onItemClick(mList!![position].id)
            }

        })
        GlideUitl.loadBanner(mContext,mList!![position].poster,holder.iv_img)
        holder.sb_left.progress = mList!![position].hot_num
        holder.tv_title.text = mList!![position].name
        // The rank comes from the adapter position rather than from the data, so position 0 shows
        // "No.1".
        holder.tv_number.text = "No."+(position+1)
        // If venue is null, the safe call yields null and the address field shows nothing.
        holder.tv_address.text = mList!![position].venue?.name
        // Both ends go through the same formatter and are joined by a dash.
        holder.tv_time.text = UtilsTime.getDateTimeYMD_PHP(mList!![position].start_at)+"—"+UtilsTime.getDateTimeYMD_PHP(mList!![position].end_at)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var sb_left = itemView.findViewById<ProgressBar>(R.id.sb_left)
        var tv_address = itemView.findViewById<TextView>(R.id.tv_address)
        var tv_number = itemView.findViewById<TextView>(R.id.tv_number)

    }

}
