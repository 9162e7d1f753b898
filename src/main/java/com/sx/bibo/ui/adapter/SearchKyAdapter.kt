/*
 * A RecyclerView adapter that shows a list of SearchKyStr entries. Each row shows the keyword text
 * and, when present, the icon text as a label. Tapping a row passes the keyword string to the
 * listener set with setOnClick. The two-argument constructor must be used, because getItemCount
 * and onCreateViewHolder read the list and the inflater with !!.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.bibo.R
import com.sx.bibo.mvp.model.SearchKyStr

class SearchKyAdapter() : RecyclerView.Adapter<SearchKyAdapter.MyHolder>() {
    private var mList: List<SearchKyStr>? = null
    private var mContext: Context? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    /**
     * This constructor creates the inflater that onCreateViewHolder depends on.
     */
    constructor(mContext: Context, mList: List<SearchKyStr>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Swaps in the new list reference and rebinds every row, since notifyDataSetChanged gives no
     * finer detail.
     */
    fun setDate(mList: List<SearchKyStr>){
        this.mList = mList
        notifyDataSetChanged()
    }

    /**
     * The listener is optional: taps made before it is set are dropped by the safe call.
     */
    fun setOnClick(mOnClick: OnClick){
        this.mOnClick = mOnClick
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = mInflater!!.inflate(R.layout.item_search_key, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = mList!!.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val keyWord = mList!![position]

        // A new listener is attached on every bind, so a recycled holder reports the keyword of
        // its current row.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                mOnClick?.onItemClick(keyWord.keyword)
            }

        })

        holder.tv_search_key.setText(keyWord.keyword)
        // The label shows only for a non-null, non-empty icon. The else branch is needed because
        // reused holders would otherwise keep the previous row's visibility.
        if (! TextUtils.isEmpty(keyWord.icon)){
            holder.tv_search_key_type.setText(keyWord.icon)
            holder.tv_search_key_type.visibility = View.VISIBLE
        }else{
            holder.tv_search_key_type.visibility = View.GONE
        }

    }



    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_search_key: TextView = itemView.findViewById(R.id.tv_search_key)
        var tv_search_key_type : TextView = itemView.findViewById(R.id.tv_search_key_type)
    }

    interface OnClick{
        fun onItemClick(keyStr: String)
    }
}
