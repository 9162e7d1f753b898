/*
 * Lists share posters, each with a background image loaded through GlideUitl, a check mark taken
 * from the bean's isChecked, and a QR code built from the bean's msg. Tapping the check mark or
 * the row reports only the position. The adapter never changes isChecked itself, so the listener
 * has to update the beans and call setData to redraw.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.mvp.model.DrShareBean
import com.sx.bibo.ui.util.QrCodeUtil

/***
 * 分享海报列表
 */
class DrShareAdapter : RecyclerView.Adapter<DrShareAdapter.MyHolder> {
    private var mContext: Context? = null
    private var mList: List<DrShareBean>? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    constructor() : super() {
    }

    constructor(mContext: Context, mList: List<DrShareBean>) : super() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<DrShareBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_dr_share, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // mContext and mList are set only by the two-argument constructor.
        GlideUitl.loadBanner(mContext!!, mList!![position].imgUrl, holder.iv_bg)
        holder.checked.isChecked = mList!![position].isChecked
        // The position is captured at bind time. setData rebinds every row, which refreshes it.
        // The listener is read at tap time, so it can be set after binding.
        holder.checked.setOnClickListener {
            (mOnClick ?: return@setOnClickListener).onClick(position)
        }
        holder.itemView.setOnClickListener {
            (mOnClick ?: return@setOnClickListener).onClick(position)
        }
        // The QR bitmap is 30dp square, black and white, and is regenerated on every bind, so
        // scrolling back re-encodes the text each time.
        holder.iv_qr_code.setImageBitmap(
            QrCodeUtil.createQRCodeBitmap(
                mList!![position].msg,
                AppUtil.dp2px(30f),
                AppUtil.dp2px(30f),
                "UTF-8",
                "H",
                1.toString(),
                Color.BLACK,
                Color.WHITE
            )
        )
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_bg: ImageView = itemView.findViewById(R.id.iv_bg)
        var rv_bg: RelativeLayout = itemView.findViewById(R.id.rv_bg)
        var checked: CheckedTextView = itemView.findViewById(R.id.checked)
        var iv_qr_code: ImageView = itemView.findViewById(R.id.iv_qr_code)
    }

    /**
     * Fired for a tap on either the check mark or the row itself.
     */
    interface OnClick {
        fun onClick(position: Int)
    }
}
