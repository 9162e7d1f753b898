/*
 * Shows a list of IndexListHotBean entries as image cards with a title, a date range and a play
 * icon, and passes taps on to a caller-supplied OnClick. The list comes from the constructor or
 * from setDate, and the adapter keeps that same list object rather than a copy. onCreateViewHolder
 * inflates item_choice_bikan, MyHolder looks up its four views once, and onBindViewHolder fills
 * them and attaches both click listeners for each row.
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
import com.sx.bibo.mvp.model.IndexListHotBean

/**
 * 首页精选-逼咖
 */
class ChoiceBiKanAdapter():RecyclerView.Adapter<ChoiceBiKanAdapter.MyHolder>(){
    /**
     * Only this constructor sets the context, list and inflater, and getItemCount and
     * onCreateViewHolder need the list and inflater to be set first.
     */
    constructor(mContext:Context,mList:MutableList<IndexListHotBean>):this(){
        this.mContext=mContext
        this.mList=mList
        mInflater= LayoutInflater.from(mContext)
    }
    private var mContext: Context? = null
    private var mList: MutableList<IndexListHotBean>?=null
    private var mInflater: LayoutInflater? = null
    /**
     * Replaces the list and redraws every row, since notifyDataSetChanged carries no detail about
     * which items changed.
     */
    fun setDate(mList:MutableList<IndexListHotBean>){
        this.mList=mList
        notifyDataSetChanged()
    }
    /**
     * Stays null until setOnClick runs, and the click handlers check for that, so taps before then
     * do nothing.
     */
    private var mOnClick: OnClick? = null
    fun setOnClick(mOnClick:OnClick){
        this.mOnClick=mOnClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view:View=mInflater!!.inflate(R.layout.item_choice_bikan,parent,false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int =mList!!.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        ClickUtil.fastClick(holder.itemView,object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (mOnClick != null) {
                    mOnClick!!.onItemClick(mList!![position].id)
                }
            }

        })
        // Rows are recycled, so both branches are needed: without setting VISIBLE here, a reused
        // row could keep the GONE state left by an earlier item whose video string was empty.
        if (mList!![position].concert_detail.video==""){
            AppUtil.viewGONE(holder.iv_play)
        }else{
            AppUtil.viewVISIBLE(holder.iv_play)
        }
        // This listener sits on iv_play, apart from the whole-row listener above, and hands the
        // item's video and name to onPlayClick.
        ClickUtil.fastClick(holder.iv_play,object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick!!.onPlayClick(mList!![position].concert_detail.video,mList!![position].name)
                }
            }
        })
        GlideUitl.loadRoundedTop(mContext,mList!![position]?.concert_detail?.img_hot,holder.iv_img,AppUtil.dp2px(3f))
        holder.tv_title.text=mList!![position].name
        // Joins the formatted start_at and end_at with a dash.
        holder.tv_time.text=UtilsTime.getDateTimeYMD_PHP(mList!![position].start_at)+"—"+UtilsTime.getDateTimeYMD_PHP(mList!![position].end_at)
    }

    class MyHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var iv_play: ImageView = itemView.findViewById(R.id.iv_play)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)

    }

    interface OnClick{
        fun onItemClick(id:Int)
        fun onPlayClick(path:String,title:String)
    }
}
