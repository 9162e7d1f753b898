/*
 * Shows AttentionBean entries as rows in a RecyclerView and passes taps back through the OnClick
 * callback. The list comes from the two-argument constructor or from setData, which swaps it in
 * and redraws every row. onCreateViewHolder inflates item_attention, MyHolder caches its views,
 * and onBindViewHolder fills them from the entry at each position. A tap on the whole row sends
 * the entry's id to OnItemClick, and a tap on the toggle sends the entry to OnAttention; both taps
 * go through ClickUtil.fastClick.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.sx.basemodule.View.CircleImageView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.AttentionBean

class AttentionAdapter : RecyclerView.Adapter<AttentionAdapter.MyHolder> {

    private var mContext: Context? = null
    private var mList: List<AttentionBean>? = null

    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    constructor()

    /**
     * Only this constructor sets mInflater, and onCreateViewHolder dereferences it, so an adapter
     * built with the empty constructor cannot create rows.
     */
    constructor(mContext: Context, mList: List<AttentionBean>){
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Keeps the passed list reference and redraws all rows, since no finer-grained change
     * notification is sent.
     */
    fun setData(mList: List<AttentionBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    //创建视图
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_attention, parent, false)
        return MyHolder(view)
    }

    class MyHolder : ViewHolder {
        var iv_head: CircleImageView
        var tv_name: TextView
        var tv_msg: TextView

        var checked_isattention: CheckedTextView
        var tv_time: TextView
        var tv_title: TextView
        var cardView:CardView



        constructor(itemView: View) : super(itemView) {
            iv_head = itemView.findViewById(R.id.iv_head)
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_msg = itemView.findViewById(R.id.tv_msg)
            checked_isattention = itemView.findViewById(R.id.checked_isattention)
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_title = itemView.findViewById(R.id.tv_title)
            cardView=itemView.findViewById(R.id.cardView)
        }
    }

    /**
     * Needs a list from the constructor or setData first, because a null list throws here.
     */
    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item=mList!![position]
        ClickUtil.fastClick(holder.itemView,object:ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                // If no listener was registered through setOnClick, the tap does nothing.
                if (mOnClick!=null){
                    mOnClick?.OnItemClick(mList!![position].id)
                }
            }
        })
        ClickUtil.fastClick(holder.checked_isattention,object:ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                if (mOnClick!=null){
                    mOnClick?.OnAttention(item)
                }
            }
        })

        GlideUitl.loadHeadPic(mContext, mList!![position].img, holder.iv_head)
        holder.tv_name.text = mList!![position].name
        holder.tv_msg.text = mList!![position].desc


        // The toggle is checked exactly when isDeleteAttention is false, and the label below
        // follows the same flag, so the checked state and the text always agree.
        holder.checked_isattention.isChecked = !mList!![position].isDeleteAttention
        if (item.isDeleteAttention){
            holder.checked_isattention.text = "+  关注"
        }else{
            holder.checked_isattention.text = "已关注"
        }

        // Holders are reused, so a row whose entry has no concert hides the card, and the other
        // branch must show it again for rows that do have one.
        if (mList!![position].concert==null){
            AppUtil.viewGONE(holder.cardView)
        }else{
            // A start_at of 1,000 reaches UtilsTime.getDateTime as 1,000,000.
            AppUtil.viewVISIBLE(holder.cardView)
            //时间戳秒转毫秒
            holder.tv_time.text = UtilsTime.getDateTime(mList!![position].concert.start_at*1000)

            holder.tv_title.text = mList!![position].concert.name

        }



    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }


    /**
     * Implemented by the caller and registered with setOnClick. OnAttention receives the whole
     * bound entry, while OnItemClick receives only its id.
     */
    interface OnClick {
        fun OnAttention(data: AttentionBean)

        fun OnItemClick(id: Int)
    }
}
