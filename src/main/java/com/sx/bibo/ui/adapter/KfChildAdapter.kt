/*
 * Lists suggested questions from KfCjBean entries, one item_kf_child row each showing the question
 * text. A tap on a row is reported through the OnClick listener with that row's position and
 * entry.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.bibo.R
import com.sx.bibo.mvp.model.KfCjBean

/**
 * Only the two-argument constructor sets mInflater and mList, and onCreateViewHolder and
 * getItemCount dereference both with !!.
 */
class KfChildAdapter():RecyclerView.Adapter<KfChildAdapter.MyHolder>(){

    private var mContext:Context? = null
    private var mList:List<KfCjBean>? = null
    private var mInflater:LayoutInflater? = null
    private var mOnClick:OnClick?=null

    constructor(mContext: Context, mList: List<KfCjBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<KfCjBean>){
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_kf_child, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
            holder.tv_msg.text = mList!![position].question
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Uses the position captured when the row was bound and reads the entry from mList
                // at tap time. With no listener registered, the tap does nothing.
                mOnClick?.onClick(position,mList!![position])
            }
        })
    }

    class MyHolder constructor(itemView:View):RecyclerView.ViewHolder(itemView){
        var tv_msg = itemView.findViewById<TextView>(R.id.tv_msg)
    }

    fun setOnClick(mOnClick:OnClick){
        this.mOnClick = mOnClick
    }

    interface OnClick{
        fun onClick(position:Int,data:KfCjBean)
    }
}
