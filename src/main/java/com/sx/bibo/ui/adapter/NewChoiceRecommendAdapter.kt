/*
 * Shows a mixed list of IndexListRecommendBean entries, where type 1 is drawn as an advert and
 * every other type as an event card with name, city, date range and lowest price. Both looks share
 * one item layout, and binding shows one LinearLayout group and hides the other. The list comes
 * from the two-argument constructor or setDate. Taps report only the row position to the OnClick
 * listener, so the receiver has to look the entry up in its own copy of the list.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.IndexListRecommendBean

class NewChoiceRecommendAdapter : RecyclerView.Adapter<NewChoiceRecommendAdapter.MyHolder> {

    private var mList: List<IndexListRecommendBean>? = null
    private var mContext: Context? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    /**
     * Leaves mList and mInflater null, so row creation and counting need the other constructor
     * first.
     */
    constructor()

    constructor(mContext: Context, mList: List<IndexListRecommendBean>) {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the list and redraws every row.
     */
    fun setDate(mList: List<IndexListRecommendBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    interface OnClick {
        fun onItemClick(position: Int)
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }


    /**
     * Throws if the list was never set.
     */
    override fun getItemCount() = mList!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(mInflater!!.inflate(R.layout.item_new_choice_recommend, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Type 1 means advert, and any other value, including 0 or unknown codes, falls through to
        // the event layout.
        if (mList!![position].type == 1) {
            AppUtil.viewGONE(holder.ll_msg)
            AppUtil.viewVISIBLE(holder.ll_ad)
            // iv_img is shared by both looks, so it is loaded in each branch; when ad is null, a
            // null URL and null text are passed on.
            GlideUitl.loadImageNotCache(mContext, mList!![position].ad?.img, holder.iv_img)
            holder.tv_ad_title.text = mList!![position].ad?.desc
        } else {
            AppUtil.viewVISIBLE(holder.ll_msg)
            AppUtil.viewGONE(holder.ll_ad)
            GlideUitl.loadImageNotCache(mContext, mList!![position].poster, holder.iv_img)
            // Name and city are joined by one space, so "A" and "B" give "A B".
            holder.tv_title.text = "${mList!![position].name} ${mList!![position].city_name}"
            // start_at and end_at are each converted to Long, formatted, and joined with a hyphen
            // into one range.
            holder.tv_time.text = "${UtilsTime.getDateTimeYMD_PHP(mList!![position].start_at.toLong())}-" +
                    "${UtilsTime.getDateTimeYMD_PHP(mList!![position].end_at.toLong())}"
            // lower_price is shown after AppUtil.toMoney formatting.
            holder.tv_money.text = AppUtil.toMoney(mList!![position].lower_price)
        }

        // A new listener is set on every bind, so the position captured is the one from the most
        // recent binding of this holder.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mOnClick != null) {
                    mOnClick?.onItemClick(position)
                }
            }
        })
    }


    /**
     * Holds views for both looks, which are found once per holder whichever group a row will use.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)

        /**
         * Visible only for type 1 rows, together with tv_ad_title.
         */
        var ll_ad: LinearLayout = itemView.findViewById(R.id.ll_ad)
        var tv_ad_title: TextView = itemView.findViewById(R.id.tv_ad_title)
        var btn_look: TextView = itemView.findViewById(R.id.btn_look)

        /**
         * Visible for every row whose type is not 1, and holds the title, time and price views.
         */
        var ll_msg: LinearLayout = itemView.findViewById(R.id.ll_msg)

    }

}
