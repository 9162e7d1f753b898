/*
 * Shows city names as underlined text and reports the tapped row's position; the caller maps that
 * position back to its own list. The constructor sets the context, list and inflater, and setData
 * replaces the list and rebinds every row.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.bibo.R
import com.sx.bibo.mvp.model.SelectCity

class OpenCityAdapter() : RecyclerView.Adapter<OpenCityAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<SelectCity>? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    interface OnClick {
        fun onClick(position: Int)
    }

    constructor(mContext: Context, mList: List<SelectCity>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }


    fun setData(mList: List<SelectCity>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(mInflater!!.inflate(R.layout.item_open_city, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tv_city.text = mList!![position].name
        // Assigning the flags replaces any the paint already had, so only the underline flag
        // remains set.
        holder.tv_city.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // A plain click listener forwards every tap, including rapid repeats. The run block only
        // executes its body, and the position is the one captured at bind time.
        holder.itemView.setOnClickListener {
            run {
                mOnClick?.onClick(position)
            }
        }
    }


    override fun getItemCount(): Int {
        // The count follows whichever list the constructor or setData last supplied.
        return mList!!.size
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_city = itemView.findViewById<TextView>(R.id.tv_city)
    }

}
