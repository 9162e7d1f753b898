/*
 * Lists plain strings as tappable labels, one item_main_turn_in_labs row per string, and hands the
 * tapped string itself to the registered OnClick. setDate replaces the list and redraws all rows.
 * The two-argument constructor supplies the inflater and list that row creation and counting
 * dereference with !!.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.bibo.R

//首页-实验室
class MainTurnInLabAdapter() : RecyclerView.Adapter<MainTurnInLabAdapter.MyHolder>() {
    private var mOnClick: OnClick? = null
    private var mInflater: LayoutInflater? = null
    private var mContext: Context? = null
    private var mList: List<String>? = null


    constructor(mContext: Context, mList: List<String>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }

    fun setDate(mList: List<String>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    interface OnClick {
        fun onItemClick(keyStr: String)
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view = mInflater!!.inflate(R.layout.item_main_turn_in_labs, parent, false)
        var holderView = MyHolder(view)
        return holderView
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // setOnClickListener replaces any listener left from an earlier bind of this recycled
        // holder, so a row fires only for its latest position. The string is read from mList at
        // tap time, after the null check on mOnClick.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick!!.onItemClick(mList!![position])
                }
            }

        })

        // The label text is the string itself, so duplicate strings give identical rows and
        // identical callback values.
        holder.tv_lab_text.text = mList!![position]
    }

    class MyHolder : RecyclerView.ViewHolder {

        var tv_lab_text: TextView

        constructor(itemView: View) : super(itemView) {
            this.tv_lab_text = itemView.findViewById(R.id.tv_lab_text)
        }

    }


}
