/*
 * Lists recommended shows. Each row shows the poster through GlideUitl, the name, start and end
 * dates formatted by UtilsTime, the lowest price through AppUtil.toMoney, and the venue name.
 * Every row uses one layout and one view type, and a tap reports the item's id to
 * OnClick.onItemClick. setDate swaps in a new list and redraws all rows, but the inflater and
 * context come only from the two-argument constructor.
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
import com.sx.bibo.mvp.model.IndexListRecommendBean
import com.sx.bibo.mvp.model.IndexListVenue

/**
 * 演出信息推荐
 */
class ShowInfoRecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This value is returned for every position, and onCreateViewHolder ignores the type, so all
     * rows share one holder kind.
     */
    private var viewTypeItem: Int = 0;
    private var mOnClick: OnClick? = null;

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick;
    }

    private var mContext: Context? = null;
    private var mList: List<IndexListRecommendBean>? = null;
    private var mInflater: LayoutInflater? = null;

    interface OnClick {
        fun onItemClick(id: Int)

        fun onBugClick()
    }

    constructor()

    constructor(mContext: Context, mList: List<IndexListRecommendBean>) : this() {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext)
    }

    fun setDate(mList: List<IndexListRecommendBean>) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView;
        var tv_title: TextView;
        var tv_time: TextView;
        var tv_address: TextView;
        var tv_buy: TextView;
        var tv_money: TextView;

        init {
            iv_img = itemView.findViewById(R.id.iv_img)
            tv_title = itemView.findViewById(R.id.tv_title)
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_address = itemView.findViewById(R.id.tv_address)
            tv_buy = itemView.findViewById(R.id.tv_buy)
            tv_money = itemView.findViewById(R.id.tv_money)
        }
    }


    override fun getItemViewType(position: Int): Int {
        return viewTypeItem;
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = mInflater!!.inflate(R.layout.item_show_info_recommend, parent, false)
        return MyHolder(view);
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds MyHolder, so this check passes and smart-casts the holder
        // so its fields can be reached.
        if (holder is MyHolder) {
            ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    // The list is read at tap time, using the position captured when the row was
                    // bound.
                    mOnClick?.onItemClick(mList!![position].id);
                }
            })
            GlideUitl.loadImageNotCachePhotos(mContext, mList!![position].poster, holder.iv_img)//加载海报图
            holder.tv_title.text = mList!![position].name;//名字
            // Both timestamps go through the same formatter and are joined by a dash.
            holder.tv_time.text = UtilsTime.getDateTimeYMD_PHP(mList!![position].start_at)  + "—" + UtilsTime.getDateTimeYMD_PHP(mList!![position].end_at);//时间
            holder.tv_money.text = AppUtil.toMoney(mList!![position].lower_price) ;//价格
            val venue: IndexListVenue? = mList!![position].venue
            // A show without a venue sets null text, which leaves the field empty.
            holder.tv_address.text = venue?.name//演出场馆
        }
    }
}
