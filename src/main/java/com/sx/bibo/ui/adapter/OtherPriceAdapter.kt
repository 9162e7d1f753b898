/*
 * Binds a list of price-comparison entries into RecyclerView rows, each showing a name and two
 * prices taken from the first two slots of congener_price. The list comes from the two-argument
 * constructor or later from setData, which replaces it and redraws every row. The inflater exists
 * only after the two-argument constructor runs.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.bibo.R
import com.sx.bibo.mvp.model.ShowInfoCongenerPriceListBean

class OtherPriceAdapter : RecyclerView.Adapter<OtherPriceAdapter.MyHolder> {
    private  var  mContext: Context? = null
    private  var  mList: List<ShowInfoCongenerPriceListBean>? = null
    private  var mInflater: LayoutInflater? = null


    constructor()
    /**
     * Creating the inflater here is what lets onCreateViewHolder work; the no-argument constructor
     * leaves it null.
     */
    constructor(mContext: Context, mList: List<ShowInfoCongenerPriceListBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<ShowInfoCongenerPriceListBean>){
        this.mList = mList
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherPriceAdapter.MyHolder {
        val view = mInflater!!.inflate(R.layout.item_other_price, parent, false)
        return MyHolder(view)
    }




    override fun onBindViewHolder(holder: OtherPriceAdapter.MyHolder, position: Int) {
        holder.tv_price.text= mList!![position].name
        // A price of "0" means the platform has no offer
        if (mList!![position].congener_price[0] =="0"){
            holder.tv_dm.text="暂无"
        }else{
            holder.tv_dm.text= mList!![position].congener_price[0]
        }
        if (mList!![position].congener_price[1] =="0"){
            holder.tv_mtl.text="暂无"
        }else{
            holder.tv_mtl.text= mList!![position].congener_price[1]
        }


    }

    override fun getItemCount(): Int {
        return mList!!.size
    }
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_price = itemView.findViewById<TextView>(R.id.tv_price);
        var tv_dm = itemView.findViewById<TextView>(R.id.tv_dm);
        var tv_mtl = itemView.findViewById<TextView>(R.id.tv_mtl);

    }


}
