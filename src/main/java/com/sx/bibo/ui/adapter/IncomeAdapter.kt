/*
 * Shows a RecyclerView list of DaRenBean records, one item_income row each. Each row shows a head
 * picture, a fixed label built around the nested daren nickname, a formatted update time and a
 * money amount. The whole list is swapped through setData, which triggers a full refresh.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.View.CircleImageView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.DaRenBean

/**
 * Build this through the two-argument constructor. The no-arg one leaves mInflater and mList null,
 * so the !! in onCreateViewHolder and getItemCount would throw.
 */
class IncomeAdapter constructor():RecyclerView.Adapter<IncomeAdapter.MyHolder>(){

    var mContext:Context? = null
    var mList:List<DaRenBean>? = null
    var mInflater:LayoutInflater? = null

    constructor(mContext: Context, mList: List<DaRenBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Stores the passed list by reference rather than copying it, so later changes to that list
     * show up on the next bind.
     */
    fun setData(mList: List<DaRenBean>){
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_income, parent,false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        GlideUitl.loadHeadPic(mContext,mList!![position].daren.img,holder.iv_head)
        holder.tv_name.text = "邀请 ${mList!![position].daren.nickname} 成为达人"
        holder.tv_time.text = UtilsTime.getDateTimeYMD_PHP("yyyy-MM-dd HH:mm",mList!![position].updated_at.toLong())
        holder.tv_money.text = AppUtil.toMoney(mList!![position].money)
    }

    class MyHolder constructor(itemView:View):RecyclerView.ViewHolder(itemView){
        var iv_head = itemView.findViewById<CircleImageView>(R.id.iv_head)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var tv_money = itemView.findViewById<TextView>(R.id.tv_money)
    }

}
