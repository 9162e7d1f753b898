/*
 * Shows recommended shows as RecyclerView cards with poster, name, date range, lowest price and
 * venue. Taps on a card are reported to the listener set through setOnClick. Data enters through
 * the two-argument constructor or through setDate, which swaps the list and rebinds all rows.
 * Clicks are routed through ClickUtil.fastClick and carry only the item's id.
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

class PersonalNeaShowAdapter : RecyclerView.Adapter<PersonalNeaShowAdapter.MyHolder> {
    private  var  mContext: Context? = null
    private  var  mList: List<IndexListRecommendBean>? = null
    private  var mInflater: LayoutInflater? = null
    private var mOnClick:OnClick?=null


    constructor()
    constructor(mContext: Context, mList: List<IndexListRecommendBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setDate(mList: List<IndexListRecommendBean>){
        this.mList = mList
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_choice_recommend, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
       return mList!!.size
    }

    /**
     * The click callback reads mList when the tap happens, using the position captured at bind
     * time, so after setDate it looks that position up in the new list.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.itemView.let {
            ClickUtil.fastClick(it,object : ClickUtil.OnFastClickListener{
                override fun onClick(v: View?) {
                    // With no listener set, taps are ignored.
                    if(mOnClick!=null)
                        mOnClick!!.onItemClick(mList!![position].id)
                }
            })
        }
        GlideUitl.loadImageNotCachePhotos(mContext, mList!![position].poster,holder.iv_img)
        holder.tv_title.text= mList!![position].name
        // Start and end times are in seconds
        holder.tv_time.text= UtilsTime.getDateTimeYMD(mList!![position].start_at*1000L) + '-' + UtilsTime.getDateTimeYMD(mList!![position].end_at*1000L)
        holder.tv_money.text= AppUtil.toMoney( mList!![position].lower_price)
        // The venue may be null, in which case the address text is set to null and shows empty.
        holder.tv_address.text= mList!![position].venue?.name
        // The layout's buy label is always hidden in this list.
        holder.tv_buy.visibility=View.GONE
    }


    fun setOnClick(mOnClick: OnClick){
        this.mOnClick=mOnClick
    }
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img = itemView.findViewById<ImageView>(R.id.iv_img);
        var tv_address = itemView.findViewById<TextView>(R.id.tv_address);
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title);
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time);
        var tv_money = itemView.findViewById<TextView>(R.id.tv_money);
        var tv_buy = itemView.findViewById<TextView>(R.id.tv_buy);
    }
    interface OnClick{
        fun onItemClick(id:Int)
    }
}
