/*
 * Lists BuyIncomeBean purchase records in a RecyclerView. Each item_buy_income row shows the
 * buyer's avatar and nickname, the concert bought, the creation time and the amount. The list
 * comes from the two-argument constructor or from setData. onBindViewHolder reads every field,
 * including those on the nested user and concert objects, from the entry at the bound position.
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
import com.sx.bibo.mvp.model.BuyIncomeBean

class BuyIncomeAdapter : RecyclerView.Adapter<BuyIncomeAdapter.MyHolder> {

    /**
     * These fields are public and mutable, so callers can swap the list directly; doing so skips
     * setData, and no redraw is requested.
     */
    var mContext: Context? = null
    var mList: List<BuyIncomeBean>? = null
    var mInflater: LayoutInflater? = null

    constructor()
    /**
     * Only this constructor creates mInflater, which onCreateViewHolder relies on.
     */
    constructor(mContext: Context, mList: List<BuyIncomeBean>) {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<BuyIncomeBean>) {
        this.mList=mList
        notifyDataSetChanged()

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        val view = mInflater!!.inflate(R.layout.item_buy_income, parent, false)
        return MyHolder(view)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_head: CircleImageView
        var tv_name: TextView
        var tv_ticket_name: TextView
        var tv_time: TextView
        var tv_money: TextView


        init {
            iv_head = itemView.findViewById(R.id.iv_head)
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_ticket_name = itemView.findViewById(R.id.tv_ticket_name)
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_money = itemView.findViewById(R.id.tv_money)

        }
    }

   

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        GlideUitl.loadHeadPic(
            mContext,
            mList!![position].user.img,
            holder.iv_head
        )

        // A nickname of A shows as "A-". The ticket line puts a fixed prefix and a space before
        // the concert name.
        holder.tv_name.text = mList!![position].user.nickname + "-"
        holder.tv_ticket_name.text = "购买 " + mList!![position].concert.name
        //时间显示
        holder.tv_time.text = UtilsTime.getDateTimeYMD_PHP(
            "yyyy-MM-dd HH:mm",
            mList!![position].created_at
        )
        // created_at above is passed to UtilsTime.getDateTimeYMD_PHP without scaling, and the
        // pattern gives minute precision. The amount is formatted by AppUtil.toMoney with no sign
        // or colour handling, unlike the bill list.
        holder.tv_money.text = AppUtil.toMoney(mList!![position].money)


    }

    /**
     * Throws if no list was ever supplied.
     */
    override fun getItemCount(): Int {

        return mList!!.size
    }
}
