/*
 * Binds a list of AllChildBean items into a RecyclerView using one of two row layouts. The layout
 * is chosen for the whole list by the position passed to the constructor, not per item.
 * onCreateViewHolder inflates item_all into MyHolder or item_all_recommend into MyAllHolder, and
 * onBindViewHolder fills whichever holder it receives from the item at that row. Row taps go
 * through ClickUtil.fastClick to the OnClick set by setOnClick and carry the item's id. The list,
 * context and inflater are set by the secondary constructor, so it must be used before the adapter
 * is attached.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.AllChildBean

class AllAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mOnClick: OnClick? = null
    /**
     * View type returned for every row when mPosition is not 0; it leads to item_all_recommend and
     * MyAllHolder.
     */
    private var viewTypeItem = 0//推荐
    /**
     * View type returned for every row when mPosition is 0; it leads to item_all and MyHolder.
     */
    private var viewTypeAllItem = 1//综合
    private var mContext: Context? = null
    private var mList: List<AllChildBean>? = null
    /**
     * Fixed at construction, it decides the layout of all rows rather than of a single row.
     */
    private var mPosition = 0
    /**
     * Stays null under the no-argument constructor, and onCreateViewHolder dereferences it with
     * !!, so the adapter can only create rows when built through the secondary constructor.
     */
    private var mInflater: LayoutInflater? = null

    constructor(mContext: Context, position: Int, mList: List<AllChildBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mPosition = position
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the list reference and rebinds every row, with no diff between the old and new
     * lists.
     */
    fun setData(mList: List<AllChildBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }


    /**
     * Branches on the type from getItemViewType; since that type is the same for every row, one
     * adapter only ever creates one of the two holder kinds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeAllItem) {
            val view = mInflater!!.inflate(R.layout.item_all, parent, false)
            return MyHolder(view)
        } else {
            val view = mInflater!!.inflate(R.layout.item_all_recommend, parent, false)
            return MyAllHolder(view)
        }
    }


    override fun getItemCount(): Int {
        // Throws if no list has been given, since mList is only set by the secondary constructor
        // or setData.
        return mList!!.size
    }

    /**
     * Ignores position: an adapter built with position 0 returns 1 for each row, and any other
     * value makes it return 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mPosition == 0) {
            viewTypeAllItem
        } else {
            viewTypeItem
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = mList!![position]

        // The holder type selects which fields are filled; the two layouts share ids except for
        // the address view.
        if (holder is MyHolder) {

            val poster = item.poster
            GlideUitl.loadImageNotCachePhotos(mContext, poster, holder.iv_img)
            holder.tv_title.text = item.name

            // The start and end timestamps are each formatted by UtilsTime and joined with " - ".
            holder.tv_time.text =
                UtilsTime.getDateTimeYMD_PHP(item.start_at) + " - " + UtilsTime.getDateTimeYMD_PHP(item.end_at)
            holder.sb_hot.progress = item.hot_num

            holder.tv_money.text = AppUtil.toMoney(item.lower_price)

            // A discount of 100 hides the badge with INVISIBLE, which keeps its space so the row
            // does not shift. Other values are shown with one decimal: 85 gives 85/10=8 and
            // 85%10=5, so "8.5".
            if (item.discount == 100) {
                holder.rl_zk.visibility = View.INVISIBLE
            } else {
                holder.rl_zk.visibility = View.VISIBLE
                holder.tv_zk.text = "${item.discount / 10}.${item.discount % 10}"
            }

            // The listener is set again on each bind and captures this bind's item, so a recycled
            // row reports the id of the item it currently shows.
            ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    if (mOnClick != null) {
                        mOnClick?.OnItemClick(item.id)
                    }
                }
            })


            holder.tv_address.text = item.city_name + '丨' + item.venue?.name


        } else if (holder is MyAllHolder) {
            ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    if (mOnClick != null) {
                        mOnClick!!.OnItemClick(item.id)
                    }
                }
            })

            // Hidden on every bind, so the buy label in item_all_recommend never shows from this
            // adapter.
            holder.tv_buy.visibility = View.GONE

            GlideUitl.loadImageNotCachePhotos(mContext, item.poster, holder.iv_img)
            holder.tv_title.text = item.name

            holder.tv_time.text =
                UtilsTime.getDateTimeYMD_PHP(item.start_at) + " - " + UtilsTime.getDateTimeYMD_PHP(item.end_at)

            holder.tv_money.text = AppUtil.toMoney(item.lower_price)
            // Unlike the MyHolder branch, this layout shows only the venue name, without the city.
            holder.tv_address.text = item.venue?.name

        }


    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }


    /**
     * Holder for item_all_recommend, used when mPosition is not 0.
     */
    class MyAllHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_address: TextView = itemView.findViewById(R.id.tv_address)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_buy: TextView = itemView.findViewById(R.id.tv_buy)
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)
    }


    /**
     * Holder for item_all, used when mPosition is 0; its address view has the id tv_all_address.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var sb_hot: ProgressBar = itemView.findViewById(R.id.sb_hot)
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)
        var tv_zk: TextView = itemView.findViewById(R.id.tv_zk)
        var rl_zk: RelativeLayout = itemView.findViewById(R.id.rl_zk)
        var tv_address: TextView = itemView.findViewById(R.id.tv_all_address)
    }


    /**
     * Callback for row taps; OnItemClick receives the tapped item's id.
     */
    interface OnClick {
        fun OnItemClick(id: Int)

        fun onLoveClick();
    }


}
