/*
 * A RecyclerView adapter that renders IndexListRecommendBean items as cards. Each card shows the
 * poster, name, start–end dates, a hot-level progress bar, the lowest price, an optional discount
 * badge, and the city and venue. setData replaces the list and redraws all rows. Taps go through
 * ClickUtil.fastClick and pass the item's integer id to the listener set with setOnClick. As in
 * the keyword adapter, the two-argument constructor is required, because the list and the inflater
 * are read with !!.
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
import com.sx.bibo.mvp.model.IndexListRecommendBean

class SearchShowAdapter() : RecyclerView.Adapter<SearchShowAdapter.MyHolder>() {


    private var mList: List<IndexListRecommendBean>? = null
    private var mContext: Context? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    constructor(mContext: Context, mList: List<IndexListRecommendBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }


    fun setData(mList: List<IndexListRecommendBean>){
        this.mList = mList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        val view  = mInflater!!.inflate(R.layout.item_all,parent,false)

        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, p: Int) {
        val item  = mList!![p]
        GlideUitl.loadImageNotCachePhotos(mContext,item.poster,holder.iv_img)
        holder.tv_title.text = item.name
        // start_at and end_at are each formatted by UtilsTime.getDateTimeYMD_PHP and joined with "
        // - ".
        holder.tv_time.text = UtilsTime.getDateTimeYMD_PHP(item.start_at) + " - " + UtilsTime.getDateTimeYMD_PHP(item.end_at)
        // hot_num must be non-null here, because the !! would throw during binding.
        holder.sb_hot.progress = item.hot_num!!
        holder.tv_money.text = AppUtil.toMoney(item.lower_price)
        // A discount of 100 hides the badge with INVISIBLE, which keeps its layout space so the
        // card does not shift.
        if (item.discount == 100){
            holder.rl_zk.visibility = View.INVISIBLE
        }else{
            holder.rl_zk.visibility = View.VISIBLE
            // The discount is an integer in tenths shown with one decimal place. For example, 85
            // gives 85/10=8 and 85%10=5, so "8.5", and 80 gives "8.0".
            holder.tv_zk.text = "${(item.discount!!) /10 }" + "." + "${item.discount!!%10}"
        }


        // The listener is captured per bind with this row's item, so recycled holders send the
        // current id.
        ClickUtil.fastClick(holder.itemView,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                mOnClick?.OnItemClick(item.id)
            }
        })

        // City and venue name are joined by "丨". A null city or venue appears as the text null,
        // because string templates print null that way.
        holder.tv_address.text = "${item.city_name}丨${item.venue?.name}"

    }

    fun setOnClick(mOnClick: OnClick){
        this.mOnClick = mOnClick
    }


    /**
     * Looks up every view once when the holder is created, so binding avoids repeated findViewById
     * calls.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)



        var tv_title : TextView= itemView.findViewById(R.id.tv_title)

        var tv_time : TextView= itemView.findViewById(R.id.tv_time)

        var sb_hot : ProgressBar= itemView.findViewById(R.id.sb_hot)

        var tv_money : TextView= itemView.findViewById(R.id.tv_money)

        var tv_zk : TextView= itemView.findViewById(R.id.tv_zk)

        var rl_zk : RelativeLayout = itemView.findViewById(R.id.rl_zk)

        var tv_address :TextView = itemView.findViewById(R.id.tv_all_address)

    }

    interface OnClick{
        fun OnItemClick(id:Int)
    }
}
