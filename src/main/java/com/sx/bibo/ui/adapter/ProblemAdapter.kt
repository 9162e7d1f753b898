/*
 * Lists help questions as single-line RecyclerView rows and passes the tapped question's id to the
 * listener registered through setOnClick. The list is set by the two-argument constructor or
 * replaced by setData, which redraws every row. Only the two-argument constructor creates the
 * inflater that onCreateViewHolder needs.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.model.ProblemBean

class ProblemAdapter : RecyclerView.Adapter<ProblemAdapter.MyHolder> {
    private  var  mContext: Context? = null
    private  var  mList: List<ProblemBean>? = null
    private  var mInflater: LayoutInflater? = null
    private var mOnClick:OnClick?=null


    constructor()
    constructor(mContext: Context, mList: List<ProblemBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<ProblemBean>){
        this.mList = mList
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_problem, parent, false)
        return MyHolder(view)
    }



    override fun getItemCount(): Int {
       return mList!!.size
    }

    /**
     * The listener reads mList when tapped, using the position captured at bind time; taps made
     * before setOnClick is called are dropped.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.itemView.let {
            ClickUtil.fastClick(it,object : ClickUtil.OnFastClickListener{
                override fun onClick(v: View?) {
                    if (mOnClick!=null)
                        mOnClick!!.OnItemClick(mList!![position].id)

                }
            })
        }
        // Each row shows only the question text.
        holder.tv_title.text= mList!![position].question
    }

    fun setOnClick(mOnClick:OnClick){
        this.mOnClick=mOnClick

    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title);

    }

    /**
     * Callers implement OnItemClick to receive the id of the tapped ProblemBean.
     */
    interface OnClick{
        fun OnItemClick(id:Int)
    }


}
