/*
 * Shows concert sessions as selectable rows for buying tickets, each labelled with its start date,
 * weekday and time. One session is selected at a time, compared by id. A tap on another row stores
 * it, reports it through OnClick and redraws every row, so only the selected row is red with white
 * text and the rest are grey. The three-argument constructor must be used, because only it sets
 * the list and the inflater that getItemCount and onCreateViewHolder dereference.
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
import com.sx.basemodule.util.TimeUtils
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.ConcertTimesBean

/**
 * 功能：购买门票内容
 */
class BuyTicketAdapter : RecyclerView.Adapter<BuyTicketAdapter.MyHolder> {

    /**
     * While this is null, taps on a row neither change the selection nor report anything.
     */
    private var mOnClick: OnClick? = null
    private var mContext: Context? = null
    private var mList: List<ConcertTimesBean>? = null
    /**
     * Holds the chosen session, or null for none; rows match it by id, not by object identity.
     */
    private var mSelectConcertTimesBean: ConcertTimesBean? = null
    private var mInflater: LayoutInflater? = null

    constructor()

    constructor(mContext: Context, mList: List<ConcertTimesBean>, selectConcertTimesBean: ConcertTimesBean?) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mSelectConcertTimesBean = selectConcertTimesBean
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Swaps in a new list but keeps the current selection, so a session with the same id stays
     * highlighted after the full redraw.
     */
    fun setDate(mList: List<ConcertTimesBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    /**
     *设置监听
     */
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    interface OnClick {
        fun onItemClick(concertTimesBean: ConcertTimesBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_buy_ticket_dialog, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val mBean: ConcertTimesBean = mList!![position]

        // A new listener is attached on every bind because holders are recycled, and the closure
        // must capture this row's bean.
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                if (null != mOnClick) {
                    // Tapping the session that is already selected returns here, so the callback
                    // does not fire again for the same id.
                    if (mSelectConcertTimesBean != null) {
                        if (mSelectConcertTimesBean != null && mSelectConcertTimesBean!!.id == mBean.id) {
                            return
                        }
                    }
                    // The selection is stored before the callback, and the whole list is refreshed
                    // after it, because the row that was red must also be rebound to grey.
                    mSelectConcertTimesBean = mBean
                    mOnClick!!.onItemClick(mBean)
                    notifyDataSetChanged()
                }
            }
        })
        holder.tv_no.visibility = View.GONE
        // Both tags are hidden on every bind so a recycled row never keeps them. The text set
        // below is the date, two spaces, the weekday, two spaces and the time; start_at is scaled
        // by 1000 only for the weekday lookup.
        holder.tv_discount.visibility = View.GONE

        // 将时间戳转换成字符串显示
        holder.tv_content.setText(
            UtilsTime.getDateTimeYMD_PHP(
                "yyyy-MM-dd",
                mBean.start_at
            ) + "  " + TimeUtils.getWeekOfDate(mBean.start_at * 1000) + "  " + UtilsTime.getDateTimeYMD_PHP(
                "HH:mm",
                mBean.start_at
            )
        )

        // With no selection, or a different id, the row takes the grey style; for example, a
        // selected id of 7 turns only the row with id 7 red.
        if (mSelectConcertTimesBean != null) {
            if (mSelectConcertTimesBean != null) {
                if (mSelectConcertTimesBean!!.id == mBean.id ) {
                    holder.tv_discount.visibility = View.GONE
                    holder.ll_content.setBackgroundResource(R.drawable.shape_bg_round_red_5)
                    holder.tv_content.setTextColor(AppUtil.getColors(R.color.white))
                } else {
                    holder.ll_content.setBackgroundResource(R.drawable.shape_bg_round_b2)
                    holder.tv_content.setTextColor(AppUtil.getColors(R.color.color_B2B2B2))
                }
            }
        } else {
            holder.ll_content.setBackgroundResource(R.drawable.shape_bg_round_b2)
            holder.tv_content.setTextColor(AppUtil.getColors(R.color.color_B2B2B2))
        }

    }


    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_content = itemView.findViewById<TextView>(R.id.tv_content)
        var tv_no = itemView.findViewById<TextView>(R.id.tv_no)
        var tv_discount = itemView.findViewById<TextView>(R.id.tv_discount)
        var ll_content = itemView.findViewById<LinearLayout>(R.id.ll_content)
    }

}
