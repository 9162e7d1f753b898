/*
 * Shows one item_order_detail_ticket row per string in its list, with MyHolder caching each row's
 * money, area and seat text views. The list and inflater come from the two-argument constructor,
 * and setData replaces the list and refreshes every row.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.bibo.R

class OrderDetailTicketAdaptrer : RecyclerView.Adapter<OrderDetailTicketAdaptrer.MyHolder> {
    private lateinit var mContext: Context
    private var mList: List<String>? = null
    private var mInflater: LayoutInflater? = null

    constructor()
    /**
     * The inflater is built only here, so rows can be created only after this constructor has run.
     */
    constructor(mContext: Context, mList: List<String>) : super() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<String>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view = mInflater!!.inflate(R.layout.item_order_detail_ticket, parent, false)
        var myHolder: MyHolder = MyHolder(view)
        return myHolder
    }

    override fun getItemCount(): Int {
        // A null list throws here, so the count needs a list from the constructor or from setData.
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)
        var tv_area: TextView = itemView.findViewById(R.id.tv_area)
        var tv_seat: TextView = itemView.findViewById(R.id.tv_seat)
    }
}
