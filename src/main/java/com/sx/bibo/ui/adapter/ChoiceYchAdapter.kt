/*
 * Shows child items as cards with a poster whose top corners are rounded, a name and a price made
 * from lower_price by AppUtil.toMoney. A tap reports the item's id to the OnClick listener. The
 * constructor or setDate supplies mList, and onBindViewHolder reads each field from it by
 * position. Clicks are wired through ClickUtil.fastClick, and the listener is checked for null
 * when the tap happens.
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
import com.sx.basemodule.util.ClickUtil.OnFastClickListener
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.mvp.model.AllChildBean

class ChoiceYchAdapter() : RecyclerView.Adapter<ChoiceYchAdapter.MyHolder>() {

    private lateinit var mContext: Context;
    private var mList:List<AllChildBean>? = null;
    private var mInflater:LayoutInflater? = null;
    private var mOnClick:OnClick? = null;

    /**
     * The secondary constructor sets mContext for image loading and mInflater for
     * onCreateViewHolder. Both are needed before the first bind.
     */
    constructor(mContext:Context, mList:List<AllChildBean>) : this() {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    interface OnClick{
        fun onItemClick(id:Int);
    }

    /**
     * Stores the new list and calls notifyDataSetChanged so that all rows rebind.
     */
    fun setDate(mList: List<AllChildBean>){
        this.mList = mList;
        notifyDataSetChanged();
    }

    fun setOnClick(mOnClick: OnClick){
        this.mOnClick = mOnClick;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_choice_day, parent, false);
        return MyHolder(view);
    }

    override fun getItemCount(): Int {
        return mList!!.size;
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // When the tap happens, the id is read from the current mList using the position captured
        // in this bind.
        ClickUtil.fastClick(holder.itemView,object :OnFastClickListener{
            override fun onClick(v: View?) {
                if (mOnClick!=null){
                    mOnClick!!.onItemClick(mList!![position].id);
                }

            }
        });

        // The 3-dp corner radius is converted to pixels by AppUtil.dp2px before it is passed to
        // the rounded-top loader.
        GlideUitl.loadRoundedTop(mContext,mList!![position].poster,holder.iv_img, AppUtil.dp2px(3F));
        holder.tv_title.setText(mList!![position].name);
        holder.tv_money.setText(AppUtil.toMoney(mList!![position].lower_price));
    }

    /**
     * Each holder looks up the three views once, and every later bind of that holder reuses them.
     */
    class MyHolder(itemView:View) : RecyclerView.ViewHolder(itemView){

        var iv_img:ImageView = itemView.findViewById(R.id.iv_img);
        var tv_title:TextView = itemView.findViewById(R.id.tv_title);
        var tv_money:TextView = itemView.findViewById(R.id.tv_money);
    }
}
