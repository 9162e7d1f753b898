/*
 * Binds TurnDetailBean resale listings into item_qp_detail rows for a RecyclerView. Each row shows
 * the poster's avatar and nickname, the concert name and date, seat info, the resale price and the
 * publish date. Row clicks and the tv_i_like button both report the listing's id, as a string, to
 * the OnClick listener set through setOnClick. The context, list and inflater come from the
 * secondary constructor, and setData replaces the list and redraws all rows.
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
import com.sx.bibo.mvp.model.TurnDetailBean

class QpDetailAdapter() : RecyclerView.Adapter<QpDetailAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<TurnDetailBean>? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    /**
     * The inflater and the context used for avatar loading are set only here. An adapter made with
     * the empty primary constructor can therefore neither create nor bind rows.
     */
    constructor(mContext: Context, mList: List<TurnDetailBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<TurnDetailBean>) {
        this.mList = mList
        // Every visible row is rebound from the new list after the swap.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QpDetailAdapter.MyHolder {
        val view = mInflater!!.inflate(R.layout.item_qp_detail, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: QpDetailAdapter.MyHolder, position: Int) {
        GlideUitl.loadHeadPic(mContext!!, mList!![position].user.img, holder.iv_head)
        holder.tv_user_name.text = mList!![position].user.nickname
        holder.tv_title.text = mList!![position].concert_name
        holder.tv_show_time.text =
            "演出时间：" + UtilsTime.getDateTimeYMD_PHP("yyyy.MM.dd", mList!![position].concert_time)
        holder.tv_seat.text = "座位信息：" + mList!![position].ticket_info
        // resale_ticket may be null, so its price is read with a safe call and passed on as a
        // possibly null value.
        holder.tv_money.text = AppUtil.toMoney(mList!![position].resale_ticket?.price).toString()
        // The publish date uses a dash-separated pattern, while the show date above uses dots.
        holder.tv_time.text ="发布于" + UtilsTime.getDateTimeYMD_PHP("yyyy-MM-dd",mList!![position].created_at)

        // The id is looked up in the current mList when the click happens, using the position
        // captured at bind time, and is sent as a string.
        holder.itemView.setOnClickListener {
            mOnClick?.onItemClick(mList!![position].id.toString())
        }
        holder.tv_i_like.setOnClickListener {
            mOnClick?.onILike(mList!![position].id.toString())
        }
    }


    override fun getItemCount(): Int {
        // Throws if no list was ever supplied through the secondary constructor or setData.
        return mList!!.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_head = itemView.findViewById<CircleImageView>(R.id.iv_head)
        var tv_user_name = itemView.findViewById<TextView>(R.id.tv_user_name)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        var tv_show_time = itemView.findViewById<TextView>(R.id.tv_show_time)
        var tv_seat = itemView.findViewById<TextView>(R.id.tv_seat)
        var tv_money = itemView.findViewById<TextView>(R.id.tv_money)
        var tv_i_like = itemView.findViewById<TextView>(R.id.tv_i_like)

    }

    /**
     * Unlike QpAdapter's callbacks, these receive the listing id rather than a row position.
     */
    interface OnClick {
        fun onItemClick(id: String)
        fun onILike(id: String)
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }


}
