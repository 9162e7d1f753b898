/*
 * Renders a customer-service chat as item_kf rows, switching which parts of one layout are visible
 * by KfBean type. Type 0 shows a fixed prompt with a nested list of suggested questions, type 1
 * shows a left-side reply that may be a phone number, and type 2 shows a right-side sent message.
 * Taps travel up through OnClick: question taps from KfChildAdapter are forwarded as OnClick, and
 * phone-reply taps arrive as OnPhone. The listener is read at click time, so rows bound before
 * setOnClick still forward.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.View.CircleImageView
import com.sx.basemodule.util.AppUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.model.KfBean
import com.sx.bibo.mvp.model.KfCjBean

class KfAdapter():RecyclerView.Adapter<KfAdapter.MyHolder>(){

    private var mContext:Context? = null
    private var mList:List<KfBean>? = null
    private var mInflater:LayoutInflater? = null
    private var mOnClick:OnClick?=null
    /**
     * Holds only the child adapter built by the most recent type-0 bind. Each such bind replaces
     * it, while every row keeps its own adapter through rv_child.
     */
    private var mAdapter:KfChildAdapter?=null



    constructor(mContext: Context, mList: List<KfBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<KfBean>){
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_kf, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Cleared first because holders are recycled. A row last bound as a type-1 reply would
        // otherwise keep its phone listener when rebound as type 0 or 2.
        holder.itemView.setOnClickListener(null)
        // A type other than 0, 1 or 2 matches no branch, so the row keeps the visibility and text
        // left from its previous binding.
        when(mList!![position].type){
            0 ->{
                AppUtil.viewGONE(holder.rl_send)
                AppUtil.viewVISIBLE(holder.ll_problem)
                AppUtil.viewVISIBLE(holder.rv_child)
                val list1 = mutableListOf<KfCjBean>()
                // The !! means a type-0 entry must carry a non-null cjBean. Its items are copied
                // into a fresh list for the child adapter.
                list1.addAll(mList!![position].cjBean!!)
                mAdapter = KfChildAdapter(mContext!!,list1)
                holder.rv_child.layoutManager = LinearLayoutManager(mContext)
                holder.rv_child.adapter = mAdapter
                mAdapter?.setOnClick(object : KfChildAdapter.OnClick{
                    override fun onClick(position: Int, data: KfCjBean) {
                        mOnClick?.run {
                            OnClick(position,data)
                        }
                    }
                })
                holder.tv_left_msg.text = "猜你想问"
            }
            1 ->{
                AppUtil.viewGONE(holder.rl_send)
                AppUtil.viewVISIBLE(holder.ll_problem)
                AppUtil.viewGONE(holder.rv_child)
                // Linkify.ALL is applied only when the reply text passes isPhone, which lets the
                // TextView turn the number into a tappable link.
                if(AppUtil.isPhone(mList!![position].replyBean.toString())){
                    holder.tv_left_msg.autoLinkMask = Linkify.ALL
                }
                holder.tv_left_msg.text = mList!![position].replyBean
                holder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The phone check is repeated at click time, so only replies that pass
                        // isPhone reach OnPhone, and taps on other replies do nothing.
                        if(AppUtil.isPhone(mList!![position].replyBean.toString())){
                            mOnClick?.run {
                                OnPhone(mList!![position].replyBean.toString())
                            }
                        }
                    }
                })
            }
            2 ->{
                AppUtil.viewGONE(holder.ll_problem)
                AppUtil.viewGONE(holder.rv_child)
                AppUtil.viewVISIBLE(holder.rl_send)
                holder.tv_right_msg.text = mList!![position].sendBean
            }
        }
    }

    fun setOnClick(mOnClick:OnClick){
        this.mOnClick = mOnClick
    }

    interface OnClick{
        fun OnPhone(number:String)
        fun OnClick(position:Int,data:KfCjBean)
    }

    class MyHolder constructor(itemView:View):RecyclerView.ViewHolder(itemView){
        var ll_problem = itemView.findViewById<LinearLayout>(R.id.ll_problem)
        var iv_left_head = itemView.findViewById<CircleImageView>(R.id.iv_left_head)
        var tv_left_msg = itemView.findViewById<TextView>(R.id.tv_left_msg)
        var rv_child = itemView.findViewById<RecyclerView>(R.id.rv_child)
        var rl_send = itemView.findViewById<RelativeLayout>(R.id.rl_send)
        var iv_right_head = itemView.findViewById<CircleImageView>(R.id.iv_right_head)
        var tv_right_msg = itemView.findViewById<TextView>(R.id.tv_right_msg)
    }
}
