/*
 * Shows the ticket tiers of a session as selectable rows, each with its name and a 哔值 figure in
 * brackets. One tier is selected at a time, compared by id. A tap on an available, unselected row
 * stores it, reports it through OnClick and redraws all rows so the chosen one turns red. Tiers
 * with remain_num below 1 cannot be picked and are drawn grey with tv_no shown, even when they
 * match the selection. The three-argument constructor must be used, because only it sets the list
 * and the inflater.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.model.ConcertTicketsBean

/**
 * 功能：购买门票内容
 */
class BuyTicketPriceAdapter : RecyclerView.Adapter<BuyTicketPriceAdapter.MyHolder> {

    private var mOnClick: OnClick? = null
    private var mContext: Context? = null
    private var mList: List<ConcertTicketsBean>? = null
    /**
     * Holds the selected tier, or null; rows are compared with it by id.
     */
    private var mSelectConcertTicketsBean: ConcertTicketsBean? = null
    private var mInflater: LayoutInflater? = null

    constructor()

    constructor(mContext: Context, mList: List<ConcertTicketsBean>, selectConcertTicketsBean: ConcertTicketsBean?) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mSelectConcertTicketsBean = selectConcertTicketsBean
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Besides swapping the list, this also replaces the selection, so callers pass null to clear
     * it or the tier that should stay highlighted.
     */
    fun setDate(mList: List<ConcertTicketsBean>,selectConcertTicketsBean: ConcertTicketsBean?) {
        this.mList = mList
        this.mSelectConcertTicketsBean = selectConcertTicketsBean
        notifyDataSetChanged()
    }

    /**
     *设置监听
     */
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    interface OnClick {
        fun onItemClick(concertTicketsBean: ConcertTicketsBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_buy_ticket_price_dialog, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val mBean: ConcertTicketsBean = mList!![position]

        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // Rows with nothing remaining ignore taps before the listener is checked, so they
                // never become selected; for example, remain_num 0 returns here.
                if (mBean.remain_num<1){
                    return
                }
                if (null != mOnClick) {
                    if (mSelectConcertTicketsBean != null) {
                        // Re-tapping the selected tier returns without calling back.
                        if (mSelectConcertTicketsBean != null && mSelectConcertTicketsBean!!.id == mBean.id) {
                            return
                        }
                    }
                    // The selection is set before the callback, and a full refresh follows so the
                    // previously red row is redrawn in the normal style.
                    mSelectConcertTicketsBean = mBean
                    mOnClick!!.onItemClick(mBean)
                    notifyDataSetChanged()
                }
            }
        })
        // This is hidden first so recycled rows start clean; the stock branch at the end may show
        // it again.
        holder.tv_discount.visibility = View.GONE

        holder.tv_content.text=mBean.name
        // The two fields are combined inside their own parentheses before being joined to the
        // text; with numeric values 3 and 2 this reads (5哔值).
        holder.tv_bizhi.text="("+(mBean.bizhi_zhen+mBean.bizhi_jia)+"哔值)"

        // The selection style is applied first; the stock check below runs last so it can override
        // it.
        if (mSelectConcertTicketsBean != null) {
            if (mSelectConcertTicketsBean != null) {
                if (mSelectConcertTicketsBean!!.id == mBean.id ) {
                    holder.ll_content.setBackgroundResource(R.drawable.shape_bg_round_red_5)
                    holder.tv_content.setTextColor(AppUtil.getColors(R.color.white))
                    holder.tv_bizhi.setTextColor(AppUtil.getColors(R.color.white))
                } else {
                    holder.ll_content.setBackgroundResource(R.drawable.shape_bg_round_b2_f5)
                    holder.tv_content.setTextColor(AppUtil.getColors(R.color.color_222222))
                    holder.tv_bizhi.setTextColor(AppUtil.getColors(R.color.color_FF4657))
                }
            }
        }  else{
            holder.ll_content.setBackgroundResource(R.drawable.shape_bg_round_b2_f5)
            holder.tv_content.setTextColor(AppUtil.getColors(R.color.color_222222))
            holder.tv_bizhi.setTextColor(AppUtil.getColors(R.color.color_FF4657))
        }
        // Sold-out rows get the grey background and grey text whatever the selection, and
        // tv_discount stays hidden.
        if (mBean.remain_num<1){
            holder.tv_no.visibility = View.VISIBLE
            holder.ll_content.setBackgroundResource(R.drawable.shape_bg_round_b2)
            holder.tv_content.setTextColor(AppUtil.getColors(R.color.color_B2B2B2))
            holder.tv_bizhi.setTextColor(AppUtil.getColors(R.color.color_B2B2B2))
        }else{
            holder.tv_no.visibility = View.GONE
            // The discount tag appears when discount is below 100; for example, 80 shows it and
            // 100 hides it.
            holder.tv_discount.visibility = if(mBean.discount<100) View.VISIBLE else View.GONE
        }
    }


    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_content = itemView.findViewById<TextView>(R.id.tv_content)
        var tv_no = itemView.findViewById<TextView>(R.id.tv_no)
        var tv_discount = itemView.findViewById<TextView>(R.id.tv_discount)
        var ll_content = itemView.findViewById<LinearLayout>(R.id.ll_content)
        var tv_bizhi = itemView.findViewById<TextView>(R.id.tv_bizhi)
    }

}
