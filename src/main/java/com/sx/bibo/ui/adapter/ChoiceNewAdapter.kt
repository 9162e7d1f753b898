/*
 * Binds a list of IndexListNewBean entries into item_choice_new rows for a RecyclerView, one row
 * per entry and a single view type. The secondary constructor supplies the context, list and
 * inflater. setDate swaps the list and redraws every row, and setOnClick registers the listener
 * that row taps report to. Each bind reads the entry at its adapter position and fills the poster,
 * name, date range, city with venue address, hot_num progress and formatted lower price.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.IndexListNewBean

class ChoiceNewAdapter() : RecyclerView.Adapter<ChoiceNewAdapter.MyHolder>() {

    private var mContext: Context? = null
    private var mList: List<IndexListNewBean>? = null

    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    /**
     * Only this constructor sets the context, list and inflater, and the adapter methods
     * dereference all three with !!, so they must be set before the adapter is attached.
     */
    constructor(mContext: Context, mList: List<IndexListNewBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Stores the given list reference as is and calls notifyDataSetChanged, so every visible row
     * is rebound rather than diffed.
     */
    fun setDate(mList: List<IndexListNewBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    /**
     * Receives the id field of the tapped entry, not its adapter position.
     */
    interface OnClick {
        fun onItemClick(id: Int)
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_station: TextView = itemView.findViewById(R.id.tv_station)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val inflate = mInflater!!.inflate(R.layout.item_choice_new, parent, false)
        return MyHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        GlideUitl.loadImageNotCachePhotos(mContext, mList!![position].poster, holder.iv_img)
        holder.tv_title.text = mList!![position].name
        // start_at and end_at go through the same formatter and are joined by an em dash, giving
        // "start—end".
        holder.tv_time.text =
            UtilsTime.getDateTimeYMD_PHP(mList!![position].start_at) + '—' + UtilsTime.getDateTimeYMD_PHP(
                mList!![position].end_at
            )
        holder.tv_station.text = mList!![position].city_name + " | " + mList!![position].venue.addr
        // hot_num is used as the raw progress value, with no scaling.
        holder.progressBar.progress = mList!![position].hot_num
        holder.tv_money.text = AppUtil.toMoney(mList!![position].lower_price)
        // The listener is reattached on every bind, so a recycled row reports the id of its
        // current entry; if no OnClick is set, a tap does nothing.
        ClickUtil.fastClick(holder.itemView,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
                mOnClick?.onItemClick(mList!![position].id)
            }
        })
    }
}
