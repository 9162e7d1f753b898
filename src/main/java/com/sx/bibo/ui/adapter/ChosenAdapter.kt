/*
 * Shows chosen entries as rows with a poster, a name and a start time rendered with the pattern
 * "MM-dd HH:mm". A tap reports the entry's id to the OnClick listener. The list comes from the
 * constructor or setDate, and onBindViewHolder reads each field from it by position. Clicks go
 * through ClickUtil.fastClick and do nothing while no listener is set.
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
import com.sx.basemodule.util.ClickUtil.OnFastClickListener
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.IndexListChosenBean

class ChosenAdapter() : RecyclerView.Adapter<ChosenAdapter.MyHolder>() {

    private lateinit var mContext: Context;
    private var mList:List<IndexListChosenBean>? = null;
    private var mInflater:LayoutInflater? = null;
    private var mOnClick:OnClick? = null;

    /**
     * The secondary constructor provides mContext for GlideUitl and mInflater for
     * onCreateViewHolder. getItemCount reads mList, so that must be set as well.
     */
    constructor(mContext:Context, mList:List<IndexListChosenBean>) : this() {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    interface OnClick{
        fun onItemClick(id:Int);
    }


    /**
     * Replaces the list by reference and rebinds every visible row.
     */
    fun setDate(mList: List<IndexListChosenBean>){
        this.mList = mList;
        notifyDataSetChanged();
    }

    fun setOnClick(mOnClick: OnClick){
        this.mOnClick = mOnClick;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_choice_ych, parent, false);
        return MyHolder(view);
    }

    override fun getItemCount(): Int {
        return mList!!.size;
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // The position is captured at bind time, and the id is taken from mList only when the tap
        // happens.
        ClickUtil.fastClick(holder.itemView,object :OnFastClickListener{
            override fun onClick(v: View?) {
                if (mOnClick!=null){
                    mOnClick!!.onItemClick(mList!![position].id);
                }
            }

        });

        // Uses the same GlideUitl.loadImageNotCachePhotos helper that ChoiceTypeAdapter uses for
        // its icons.
        GlideUitl.loadImageNotCachePhotos(mContext,mList!![position].poster,holder.iv_img);
        holder.tv_title.setText(mList!![position].name);
        // start_at is passed as the time value with "MM-dd HH:mm" as the pattern. The result is
        // shown through toString.
        holder.tv_time.setText(UtilsTime.getDateTimeYMD_PHP("MM-dd HH:mm",mList!![position]?.start_at).toString());
    }

    /**
     * The image, title and time views are found once per holder and reused on every rebind.
     */
    class MyHolder(itemView:View) : RecyclerView.ViewHolder(itemView){

        var iv_img:ImageView = itemView.findViewById(R.id.iv_img);
        var tv_title:TextView = itemView.findViewById(R.id.tv_title);
        var tv_time:TextView = itemView.findViewById(R.id.tv_time);
    }
}
