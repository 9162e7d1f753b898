/*
 * Shows AllTypeChildBean entries as one-layout name labels and highlights the entry whose id
 * matches the current selection. The selection lives in mSelelctType, which is given at
 * construction and replaced through setSelectData, and each replacement rebinds every row. A tap
 * passes the whole item to the OnClick listener. The adapter never changes the selection on a tap,
 * so the highlight moves only when setSelectData is called.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.model.AllTypeChildBean

class AllTab2Adapter() : RecyclerView.Adapter<AllTab2Adapter.MyHolder>() {

    private var mOnClick: OnClick? = null
    private var mContext: Context? = null
    private var mList: List<AllTypeChildBean>? = null
    private var mInflater: LayoutInflater? = null
    /**
     * May be null, in which case no row is highlighted.
     */
    private var mSelelctType: AllTypeChildBean? = null
    constructor(
        mContext: Context,
        mList: List<AllTypeChildBean>,
        mSelelctType: AllTypeChildBean?
    ) : this() {
        this.mContext = mContext
        this.mList = mList
        // The inflater is set only here, so onCreateViewHolder needs this constructor rather than
        // the no-argument one.
        this.mInflater = LayoutInflater.from(mContext)
        this.mSelelctType = mSelelctType
    }

    fun setData(mList: List<AllTypeChildBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    /**
     * A full redraw is needed because both the previously selected row and the newly selected row
     * must change style.
     */
    fun setSelectData(mSelelctType: AllTypeChildBean?) {
        this.mSelelctType = mSelelctType
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_all_tab_2, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if neither this constructor nor setData has supplied a list.
        return mList!!.size;
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        val item = mList!![position];

        holder.tv_name.text = item.name

        // Selection is matched by id, so an object with an equal id from a fresh list is still
        // highlighted. Every branch sets both text color and background, so a recycled view never
        // keeps a previous row's highlight.
        if (mSelelctType != null) {
            if (mSelelctType!!.id == item.id) {
                holder.tv_name.setTextColor(AppUtil.getColors(R.color.white))
                holder.tv_name.setBackgroundResource(R.drawable.shape_bg_round_red_5);
            } else {
                holder.tv_name.setTextColor(AppUtil.getColors(R.color.a212121))
                holder.tv_name.setBackgroundResource(R.drawable.shape_bg_round_f5_5);
            }
        } else {
            holder.tv_name.setTextColor(AppUtil.getColors(R.color.a212121))
            holder.tv_name.setBackgroundResource(R.drawable.shape_bg_round_f5_5);
        }


        // Rebound on each bind so the captured item matches the row's current content.
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick!!.OnItemClick(item)
                }
            }
        })


    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }


    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)

    }


    interface OnClick {
        /**
         * The parameter is nullable, though this adapter always passes the bound, non-null item.
         */
        fun OnItemClick(typeChild: AllTypeChildBean?);
    }
}
