/*
 * Shows IndexListDayBean entries as cards with a poster, a name and a lowest price, and reports
 * row taps by item id through OnClick. The list arrives through the constructor or setDate and is
 * kept as given. Each bind reads the item at its position and registers a new row click listener.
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
import com.sx.bibo.R
import com.sx.bibo.mvp.model.IndexListDayBean

/**
 * 首页精选-近7天
 */
class ChoiceDay7Adapter():RecyclerView.Adapter<ChoiceDay7Adapter.MyHolder>(){
    constructor(mContext:Context,mList:MutableList<IndexListDayBean>):this(){
        this.mContext=mContext
        this.mList=mList
        mInflater= LayoutInflater.from(mContext)
    }
    private var mContext: Context? = null
    private var mList: MutableList<IndexListDayBean>?=null
    private var mInflater: LayoutInflater? = null
    /**
     * Swaps in a new list and rebinds all rows through notifyDataSetChanged, which gives no
     * per-item change information.
     */
    fun setDate(mList:MutableList<IndexListDayBean>){
        this.mList=mList
        notifyDataSetChanged()
    }
    private var mOnClick: OnClick? = null
    fun setOnClick(mOnClick:OnClick){
        this.mOnClick=mOnClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself, and
        // passing parent still lets the layout's params apply.
        val view:View=mInflater!!.inflate(R.layout.item_choice_day,parent,false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int =mList!!.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        ClickUtil.fastClick(holder.itemView,object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick!!.onItemClick(mList!![position].id)
                }
            }

        })
        // Loads the poster with its top corners rounded by 3dp, converted to pixels.
        GlideUitl.loadRoundedTop(mContext,mList!![position].poster,holder.iv_img,AppUtil.dp2px(3f))

        holder.tv_title.text=mList!![position].name
        // Shows lower_price formatted by AppUtil.toMoney.
        holder.tv_money.text=AppUtil.toMoney(mList!![position].lower_price)
    }

    class MyHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)

    }

    interface OnClick{
        fun onItemClick(id:Int)
    }
}
