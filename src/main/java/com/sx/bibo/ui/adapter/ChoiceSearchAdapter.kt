/*
 * Shows a list of search keyword entries, one text row each, and hands the keyword string of a
 * tapped row to the registered OnClick listener. The secondary constructor stores the context and
 * list and builds the inflater. setDate swaps in a new list and rebinds every row.
 * onBindViewHolder writes the keyword and attaches a fresh click listener each time a row is
 * bound.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.bibo.R
import com.sx.bibo.mvp.model.SearchKyStr

class ChoiceSearchAdapter() : RecyclerView.Adapter<ChoiceSearchAdapter.MyHolder>() {

    private lateinit var mContext: Context;
    private var mList:List<SearchKyStr>? = null;
    private var mInflater:LayoutInflater? = null;
    private var mOnClick:OnClick? = null;

    /**
     * The secondary constructor sets mInflater and mList, which onCreateViewHolder and
     * getItemCount read with !!.
     */
    constructor(mContext:Context, mList:List<SearchKyStr>) : this() {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    interface OnClick{
        fun onItemClick(keyword:String);
    }

    fun setOnClick(mOnClick: OnClick){
        this.mOnClick = mOnClick;
    }

    /**
     * Stores the given list by reference and calls notifyDataSetChanged, so all visible rows
     * rebind against it.
     */
    fun setDate(mList: List<SearchKyStr>){
        this.mList = mList;
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_choice_search, parent, false);
        return MyHolder(view);
    }

    override fun getItemCount(): Int {
        return mList!!.size;
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tv_name.setText(mList!![position].keyword);
        // mOnClick is read when the tap happens, not at bind time, so a listener set after binding
        // still receives taps. A null listener makes the tap do nothing.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The position comes from this bind and is looked up in whatever mList holds when
                // the tap happens.
                mOnClick?.onItemClick(mList!![position].keyword);
            }

        })
    }

    class MyHolder(itemView:View):RecyclerView.ViewHolder(itemView){

        var tv_name:TextView = itemView.findViewById(R.id.tv_name);

    }
}
