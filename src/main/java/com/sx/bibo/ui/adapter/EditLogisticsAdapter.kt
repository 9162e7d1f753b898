/*
 * Lists plain strings, one per row, and reports the tapped row's index through OnClick. There is
 * no setData, so the list stays the one given to the two-argument constructor, which also creates
 * the inflater that rows need.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.bibo.R

class EditLogisticsAdapter : RecyclerView.Adapter<EditLogisticsAdapter.MyHolder> {
    private var mContext: Context? = null
    private var mList: List<String>? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    constructor() : super() {
    }

    constructor(mContext: Context, mList: List<String>) : super() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_edit_logistics, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tv_name.text = mList!![position]
        // Taps are ignored until setOnClick has been called. The listener is looked up at tap
        // time, so it can be set after the rows are bound.
        holder.itemView.setOnClickListener {
            (mOnClick ?: return@setOnClickListener).OnItemClick(position)
        }
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
    }

    interface OnClick {
        fun OnItemClick(position: Int)
    }
}
