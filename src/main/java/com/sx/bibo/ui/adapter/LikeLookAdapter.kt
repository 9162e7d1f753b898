/*
 * Shows a list of LikeLookBean items in a RecyclerView, with one item_choice_recommend row per
 * item showing its poster, name, start date, lowest price and venue name. Use the two-argument
 * constructor, because it supplies the Context, list and LayoutInflater that view creation,
 * binding and counting dereference. setDate swaps the whole list and redraws every row. A tap on a
 * row, or on its buy label, passes that item's id to the registered OnClick, and taps are ignored
 * while no listener is set.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.LikeLookBean

//猜你喜欢
class LikeLookAdapter() : RecyclerView.Adapter<LikeLookAdapter.MyHolder>() {
    private var mOnClick: OnClick? = null
    private var mInflater: LayoutInflater? = null
    private var mContext: Context? = null
    private var mList: List<LikeLookBean>? = null


    constructor(mContext: Context, mList: List<LikeLookBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }

    fun setDate(mList: List<LikeLookBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    /**
     * Callback for the host screen. Both methods receive the id of the bean at the tapped row.
     */
    interface OnClick {
        fun onItemClick(id: Int)
        fun onBugClick(id: Int)
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view = mInflater!!.inflate(R.layout.item_choice_recommend, parent, false)
        var holderView = MyHolder(view)
        return holderView
    }

    /**
     * Both click handlers look up mList at the position captured here when tapped, so they report
     * the id at that index in whatever list is current at tap time.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick!!.onItemClick(mList!![position].id)
                }
            }
        })
        ClickUtil.fastClick(holder.tv_buy, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick!!.onBugClick(mList!![position].id)
                }
            }
        })
        GlideUitl.loadImageNotCachePhotos(mContext, mList!![position].poster, holder.iv_img)

        holder.tv_title.text = mList!![position].name
        // 秒转毫秒
        holder.tv_time.text = UtilsTime.getDateTimeYMD(mList!![position].start_at.toLong() * 1000).toString()
        holder.tv_money.text = AppUtil.toMoney(mList!![position].lower_price)
        // A null venue passes null to setText, which a TextView shows as empty text.
        holder.tv_address.text = mList!![position].venue?.name
    }

    /**
     * Throws if no list was ever supplied, because mList is read with !!. An empty list shows no
     * rows.
     */
    override fun getItemCount(): Int {
        return mList!!.size
    }

    class MyHolder : RecyclerView.ViewHolder {

        var iv_img: ImageView
        var tv_address: TextView
        var tv_title: TextView
        var tv_time: TextView
        var tv_buy: TextView
        var tv_money: TextView

        /**
         * Looks up each child view once per inflated row, so binding does not search the view
         * hierarchy again.
         */
        constructor(itemView: View) : super(itemView) {
            iv_img = itemView.findViewById(R.id.iv_img)
            tv_address = itemView.findViewById(R.id.tv_address)
            tv_title = itemView.findViewById(R.id.tv_title)
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_buy = itemView.findViewById(R.id.tv_buy)
            tv_money = itemView.findViewById(R.id.tv_money)
        }

    }
}
