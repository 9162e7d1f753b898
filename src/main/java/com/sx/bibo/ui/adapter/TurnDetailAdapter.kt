/*
 * Shows a list of strings as images, one item_turn_detail row each, by passing each string to
 * GlideUitl.loadBanner along with the row's ImageView. Build it with the secondary constructor so
 * the context, list and inflater are set; setData swaps the list and redraws every row.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R

class TurnDetailAdapter() : RecyclerView.Adapter<TurnDetailAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<String>? = null
    private var mInflater: LayoutInflater? = null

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
        val view: View = mInflater!!.inflate(R.layout.item_turn_detail, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The string at position is handed unchanged to loadBanner as the image source.
        GlideUitl.loadBanner(mContext!!, mList!![position], holder.iv_img)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The only view looked up per row.
         */
        var iv_img = itemView.findViewById<ImageView>(R.id.iv_img)

    }
}
