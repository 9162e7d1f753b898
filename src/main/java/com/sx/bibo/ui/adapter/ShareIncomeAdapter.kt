/*
 * Shows share-income records in rows, each with a description, an update time formatted as
 * "yyyy-MM-dd HH:mm" and an amount formatted by AppUtil.toMoney. setData swaps in a new list and
 * redraws every row. Only the two-argument constructor sets the inflater and list, so the
 * no-argument constructor leaves both null.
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
import com.sx.bibo.mvp.model.ShareIncomeBean

class ShareIncomeAdapter() : RecyclerView.Adapter<ShareIncomeAdapter.MyHolder>() {
    var mContext: Context? = null
    var mList: List<ShareIncomeBean>? = null
    var mInflater: LayoutInflater? = null

    constructor(mContext: Context, mList: List<ShareIncomeBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * The list reference is replaced rather than copied, so later changes by the caller show up on
     * the next redraw.
     */
    fun setData(mList: List<ShareIncomeBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View =
            mInflater!!.inflate(R.layout.item_share_income, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The string template turns desc into text whatever its type.
        holder.tv_name.setText("${mList!![position].desc}")
        holder.tv_time.setText(
            UtilsTime.getDateTimeYMD_PHP(
                "yyyy-MM-dd HH:mm",
                mList!![position].updated_at
            )
        )
        holder.tv_money.setText(AppUtil.toMoney(mList!![position].money))

    }

    override fun getItemCount(): Int {
        // mList must already be set, or the !! throws when the RecyclerView asks for the count.
        return mList!!.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var tv_money = itemView.findViewById<TextView>(R.id.tv_money)
    }

}
