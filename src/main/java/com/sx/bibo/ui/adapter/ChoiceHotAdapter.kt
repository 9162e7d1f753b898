/*
 * Shows IndexListBikanBean entries as cards with a poster, name, date range, venue address and
 * lowest price, and reports row taps by item id through OnClick. The list comes from the
 * constructor or setDate and is held as the same object. onCreateViewHolder inflates
 * item_choice_hot, MyHolder finds the five views once, and onBindViewHolder fills them from the
 * item at its position before attaching the click listener.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.IndexListBikanBean

/**
 * 首页精选-热门推荐
 */
class ChoiceHotAdapter(): RecyclerView.Adapter<ChoiceHotAdapter.MyHolder>(){
    constructor(mContext:Context,mList:MutableList<IndexListBikanBean>):this(){
        this.mContext=mContext
        this.mList=mList
        mInflater= LayoutInflater.from(mContext)
    }
    private var mContext: Context? = null
    private var mList: MutableList<IndexListBikanBean>?=null
    private var mInflater: LayoutInflater? = null
    fun setDate(mList:MutableList<IndexListBikanBean>){
        this.mList=mList
        notifyDataSetChanged()
    }
    private var mOnClick: OnClick? = null
    fun setOnClick(mOnClick:OnClick){
        this.mOnClick=mOnClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view:View=mInflater!!.inflate(R.layout.item_choice_hot,parent,false)
        return MyHolder(view)
    }

    /**
     * Requires the list to have been set, through the two-argument constructor or setDate, before
     * the RecyclerView asks for a count.
     */
    override fun getItemCount(): Int =mList!!.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Loads the poster through loadImageNotCachePhotos with no corner radius, unlike the two
        // other Choice adapters.
        GlideUitl.loadImageNotCachePhotos(mContext,mList!![position].poster,holder.iv_img)
        holder.tv_title.text=mList!![position].name
        holder.tv_time.text=UtilsTime.getDateTimeYMD_PHP(mList!![position].start_at)+"—"+UtilsTime.getDateTimeYMD_PHP(mList!![position].end_at)
        // Reads venue.addr directly, so each item's venue must be present when it is bound.
        holder.tv_station.text=mList!![position].venue.addr
        holder.tv_money.text=AppUtil.toMoney(mList!![position].lower_price)
        // The listener is registered again on every bind, so a recycled row reports the id of the
        // item it now shows.
        ClickUtil.fastClick(holder.itemView,object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick!!.onItemClick(mList!![position].id)
                }
            }

        })
    }

    class MyHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_station: TextView = itemView.findViewById(R.id.tv_station)
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)

    }

    interface OnClick{
        fun onItemClick(id:Int)
    }
}
