/*
 * Shows category entries, each with an icon and a name. The last position always shows a bundled
 * image instead of a remote icon. A tap passes the whole AllTypeBean to the OnClick listener. The
 * data flows from the constructor or setData into mList, and onBindViewHolder picks the icon
 * source by position. Clicks go through ClickUtil.fastClick instead of a plain click listener.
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
import com.sx.bibo.R
import com.sx.bibo.mvp.model.AllTypeBean

class ChoiceTypeAdapter() : RecyclerView.Adapter<ChoiceTypeAdapter.MyHolder>() {

    private var mList:List<AllTypeBean>? = null;
    private var mInflater:LayoutInflater? = null;
    private lateinit var mContext: Context;
    private var mOnClick:OnClick? = null;

    /**
     * The secondary constructor fills mContext, mList and mInflater. onBindViewHolder and
     * onCreateViewHolder depend on all three.
     */
    constructor(mContext:Context, mList:List<AllTypeBean>) : this() {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Replaces the list and rebinds every row. The position check in onBindViewHolder then applies
     * to the new last element.
     */
    fun setData(mList: List<AllTypeBean>){
        this.mList = mList;
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            val view = mInflater!!.inflate(R.layout.item_type_layout, parent, false);
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size;
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
            var data = mList!![position];
            // the last entry is the "all types" item with a local icon
            if (position == mList!!.size-1){
                holder.iv_type.setImageResource(R.mipmap.img_home_all);
            }else {
                // Positions 0 to size-2 load index_icon through GlideUitl. With 8 entries,
                // positions 0–6 come here and position 7 takes the local image. Its text still
                // comes from data.name.
                GlideUitl.loadImageNotCachePhotos(mContext, data.index_icon, holder.iv_type);
            }
        holder.tv_type.setText(data.name);

        // data is captured at bind time, so a tap delivers the bean that was shown in this row.
        ClickUtil.fastClick(holder.itemView,object :OnFastClickListener{
            override fun onClick(v: View?) {
                // Taps that happen before setOnClick has been called are ignored.
                if (mOnClick!=null){
                    mOnClick!!.OnItemClick(data)
                }


            }

        })
    }

    fun setOnClick(mOnClick: OnClick){
        this.mOnClick = mOnClick;
    }

    /**
     * Unlike the other adapters' callbacks, which pass an id or a keyword, this one receives the
     * full bean.
     */
    interface OnClick{
            fun OnItemClick(typeBean: AllTypeBean);
    }

    class MyHolder(itemView:View) : RecyclerView.ViewHolder(itemView){

        var iv_type:ImageView = itemView.findViewById(R.id.iv_type);
        var tv_type:TextView = itemView.findViewById(R.id.tv_type);
    }
}
