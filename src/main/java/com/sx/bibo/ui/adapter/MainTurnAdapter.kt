/*
 * Backs a RecyclerView whose row count equals the size of a list of strings, inflating
 * item_main_turn for each row. Binding only attaches a click handler. The holder's avatar and text
 * views are looked up but get no values here, so each row shows what the layout itself defines. A
 * tap calls OnItemClick on the registered listener with no position or string, so the receiver
 * cannot tell rows apart. setData replaces the list and redraws every row. The two-argument
 * constructor supplies the inflater and list that the other methods dereference.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.View.CircleImageView
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class MainTurnAdapter() : RecyclerView.Adapter<MainTurnAdapter.MyHolder>() {

    private var mOnClick: MainTurnAdapter.OnClick? = null
    private var mInflater: LayoutInflater? = null
    private var mContext: Context? = null
    private var mList: List<String>? = null


    constructor(mContext: Context, mList: List<String>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<String>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view = mInflater!!.inflate(R.layout.item_main_turn, parent, false)
        var holderView = MyHolder(view)
        return holderView
    }

    override fun getItemCount(): Int {
        // Throws when the adapter was built with the no-argument constructor and setData was never
        // called, because mList is still null.
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The handler reads mOnClick at tap time, so setOnClick still takes effect for rows bound
        // earlier. While no OnClick is set, taps are dropped.
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick?.OnItemClick()
                }
            }
        })
    }

    class MyHolder : RecyclerView.ViewHolder {

        var iv_img: CircleImageView
        var tv_username: TextView
        var tv_type: TextView
        var tv_title_name: TextView
        var tv_turn_content: TextView
        var tv_time: TextView
        var tv_turn_info: TextView
        var tv_turn_address: TextView

        /**
         * Resolves the eight child views of item_main_turn once per inflated row.
         */
        constructor(itemView: View) : super(itemView) {
            this.iv_img = itemView.findViewById(R.id.iv_img)
            this.tv_username = itemView.findViewById(R.id.tv_username)
            this.tv_type = itemView.findViewById(R.id.tv_type)
            this.tv_title_name = itemView.findViewById(R.id.tv_title_name)
            this.tv_turn_content = itemView.findViewById(R.id.tv_turn_content)
            this.tv_time = itemView.findViewById(R.id.tv_time)
            this.tv_turn_info = itemView.findViewById(R.id.tv_turn_info)
            this.tv_turn_address = itemView.findViewById(R.id.tv_turn_address)
        }

    }

    interface OnClick {
        fun OnItemClick()
    }

    fun setOnClick(mOnClick: MainTurnAdapter.OnClick) {
        this.mOnClick = mOnClick
    }


}
