/*
 * Lists BillListBean transactions in a RecyclerView, with one item_bill row per entry showing its
 * description, signed amount and time. Data comes from the two-argument constructor or from
 * setData, which replaces the list and redraws all rows. onBindViewHolder reads each field
 * straight from the entry at the bound position.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.BillListBean

class BillAdapter : RecyclerView.Adapter<BillAdapter.MyHolder> {

    private var mContext: Context? = null
    private var mList: List<BillListBean>?= null

    private var mInflater: LayoutInflater? = null

    constructor()

    /**
     * Sets mInflater, which onCreateViewHolder requires; the empty constructor leaves it unset.
     */
    constructor(mContext: Context, mList: List<BillListBean>){
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<BillListBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }
    //创建视图
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_bill, parent, false)
        return MyHolder(view)
    }

    class MyHolder : ViewHolder {
        var tv_name: TextView
        var tv_time: TextView
        var tv_money: TextView


        constructor(itemView: View) : super(itemView) {
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_money = itemView.findViewById(R.id.tv_money)

        }
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    /**
     * Each money branch sets both the text and the colour, so a reused holder never keeps the
     * previous row's colour.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        //交易内容
        holder.tv_name.text=mList!![position].desc
        //交易金额
        if (mList!![position].money>0){
            // An amount of 5 shows as a plus sign followed by AppUtil.toMoney's text, in the
            // aFF4657 colour.
            holder.tv_money.text="+${AppUtil.toMoney(mList!![position].money)}"
            holder.tv_money.setTextColor(AppUtil.getColors(R.color.aFF4657))
        }else{
            // Zero and negative amounts land here in black. No sign is added, so any minus sign
            // shown has to come from AppUtil.toMoney's output.
            holder.tv_money.text="${AppUtil.toMoney(mList!![position].money)}"
            holder.tv_money.setTextColor(AppUtil.getColors(R.color.black))
        }
        //交易时间，时间戳秒转毫秒
        holder.tv_time.text = UtilsTime.getDateTime(mList!![position].updated_at*1000)
    }



}
