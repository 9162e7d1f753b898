/*
 * Shows label strings in a RecyclerView and tracks which ones the user has toggled on. The
 * selection is held as a list of the strings themselves, so equal strings share one state. Each
 * tap, and each replacement of the data or the selection, rebinds every row through
 * notifyDataSetChanged.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.bibo.R

class TurnInLabAdapter() : RecyclerView.Adapter< TurnInLabAdapter.MyHolder>() {

    private var mContext: Context? = null
    private var mList: List<String>? = null
    private var mInflater: LayoutInflater? = null
    private var mSelectList: MutableList<String> = arrayListOf<String>()

    /**
     * The getter hands out the live list, not a copy. The setter rebinds every row so the
     * highlights follow the new list.
     */
    var  selectLabs: MutableList<String>
        get() = mSelectList
        set(value) {
            mSelectList=value
            this.notifyDataSetChanged()
        }

    /**
     * mInflater and mList start null and are read with !!, so this constructor must be used before
     * the adapter is attached.
     */
    constructor(mContext: Context, mList: List<String>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setDate(mList: List<String>) {
        this.mList = mList
        this.notifyDataSetChanged()
    }

    private var mOnClick: OnClick? = null

    interface OnClick {
        fun onItemClick(keyStr: String)
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_send_turn_in_labs, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val model = mList!![position]
        // Tapping an item toggles its selection
        holder.itemView.setOnClickListener {
            // With selection [A], tapping A empties the selection, and tapping B then gives [B].
            if (mSelectList.contains(model)) {
                mSelectList.remove(model)
            } else {
                mSelectList.add(model)
            }
            this@TurnInLabAdapter.notifyDataSetChanged()
        }
        var isX = if (mSelectList.contains(model)) true else false
        holder. tv_lab_text.isSelected  = isX
        holder.tv_lab_text.text=model
    }

    class MyHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var  tv_lab_text = itemView.findViewById<TextView>(R.id.tv_lab_text)
    }
}
