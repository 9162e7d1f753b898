/*
 * Lists VenuesBean entries as item_seach_actors_2 rows with a name, an address and an image loaded
 * through GlideUitl. It hands the tapped entry itself, not its position, to the OnClick listener.
 * The secondary constructor stores the context used for image loading and the inflater used for
 * row creation. setDate replaces the list and rebinds every row.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.mvp.model.VenuesBean

class SeachActors2Adapter() : RecyclerView.Adapter<SeachActors2Adapter.MyHolder>() {

    constructor(mContext: Context, mList: List<VenuesBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }
    private var mOnClick: OnClick? = null

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    private var mContext: Context? = null
    private var mList: List<VenuesBean>? = null
    private var mInflater: LayoutInflater? = null

    fun setDate(mList:List<VenuesBean>){
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(mInflater!!.inflate(R.layout.item_seach_actors_2,parent,false))
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The bean is captured when the row is bound, so a tap reports the entry shown in this
        // row; the listener itself is looked up only at tap time, so it may be set after binding.
        val data: VenuesBean? = mList!![position]
        holder.itemView.setOnClickListener {
            if(mOnClick != null){
                mOnClick!!.onItemClick(data!!)
            }
        }
        holder.tv_venues_name.text = data?.name
        holder.tv_venues_address.text = data?.addr
        GlideUitl.loadImageNotCachePhotos(mContext,data?.img,holder.iv_img)
    }


    /**
     * Looks up the three row views once for each inflated row, so binding only assigns text and
     * the image.
     */
    class MyHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var tv_venues_name = itemView.findViewById<TextView>(R.id.tv_venues_name)
        var tv_venues_address = itemView.findViewById<TextView>(R.id.tv_venues_address)
        var iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
    }

    interface OnClick{
        fun onItemClick(data: VenuesBean)
    }
}
