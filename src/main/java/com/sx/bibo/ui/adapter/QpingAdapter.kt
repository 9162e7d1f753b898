/*
 * Shows UserNeedsBean records as item_qping rows in a RecyclerView and passes taps on a row, its
 * modify view or its cancel view to one OnClick listener as the row position. The secondary
 * constructor stores the list and builds the inflater that onCreateViewHolder uses, so rows can be
 * created only after that constructor has run. setData swaps the list and redraws all rows.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.UserNeedsBean

class QpingAdapter() : RecyclerView.Adapter<QpingAdapter.MyHolder>() {

    constructor(mContext: Context, mList: List<UserNeedsBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }

    private var mOnClick: OnClick? = null
    private var mContext: Context? = null
    private var mList: List<UserNeedsBean>? = null
    private var mInflater: LayoutInflater? = null

    /**
     * Replaces the whole list and asks every bound row to rebind at once, rather than reporting
     * which items changed.
     */
    fun setData(mList: List<UserNeedsBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(mInflater!!.inflate(R.layout.item_qping, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tv_create_time.text = UtilsTime.getDateTimeYMD_PHP(mList!![position].created_at)
        holder.tv_title.text = mList!![position].name
        holder.tv_desc.text = mList!![position].desc
        // The price range is the two bounds, each passed through AppUtil.toMoney, joined by a dash
        // after a full-width colon, so lower_price and upper_price give "：<lower>-<upper>".
        holder.tv_money.text = "：${AppUtil.toMoney(mList!![position].lower_price)}-${AppUtil.toMoney(mList!![position].upper_price)}"

        // Each listener reads mOnClick when the tap happens, not when the row is bound, so a
        // listener set with setOnClick after binding still receives clicks; with none set, taps do
        // nothing.
        holder.tv_modify.setOnClickListener {
            if (mOnClick != null) mOnClick!!.onModifyClick(position)
        }
        holder.tv_cancel_qp.setOnClickListener {
            if (mOnClick != null) mOnClick!!.onCancelClick(position)
        }
        holder.itemView.setOnClickListener {
            if (mOnClick != null) mOnClick!!.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_create_time = itemView.findViewById<TextView>(R.id.tv_create_time)
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        var tv_desc = itemView.findViewById<TextView>(R.id.tv_desc)
        var tv_money = itemView.findViewById<TextView>(R.id.tv_money)
        var tv_modify = itemView.findViewById<TextView>(R.id.tv_modify)
        var tv_cancel_qp = itemView.findViewById<TextView>(R.id.tv_cancel_qp)
    }

    interface OnClick {
        fun onModifyClick(position: Int)

        fun onCancelClick(position: Int)

        fun onItemClick(position: Int)
    }
}
