/*
 * Binds a list of QpListBean orders into item_qp rows for a RecyclerView. Each row shows the
 * creation time, a label derived from the status code, the concert name, time and address, and the
 * total. Clicks on the two action buttons and on the whole row go to an OnClick listener
 * registered through setOnClick. The list and inflater come from the secondary constructor, and
 * setData swaps the list and redraws every row. The type passed at construction decides which
 * action buttons each row shows.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.QpListBean

class QpAdapter() : RecyclerView.Adapter<QpAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<QpListBean>? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null
    private var type: Int = 0

    /**
     * Only this constructor sets the inflater, so an adapter made with the empty primary
     * constructor fails in onCreateViewHolder. Type is read again on every bind to choose the
     * button visibility.
     */
    constructor(mContext: Context, mList: List<QpListBean>, type: Int) : this() {
        this.mContext = mContext
        this.mList = mList
        this.type = type
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * from the new list.
     */
    fun setData(mList: List<QpListBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QpAdapter.MyHolder {
        val view = mInflater!!.inflate(R.layout.item_qp, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: QpAdapter.MyHolder, position: Int) {
        holder.tv_create_time.text = UtilsTime.getDateTimeYMD_PHP(
            mList!![position].created_at
        )
        // Maps the status code to a display label. Any status not listed, including null, yields
        // an empty label, so the state text goes blank instead of showing the raw code.
        holder.tv_order_state.text = when (mList!![position].status) {
            "lock" -> {
                "待支付"
            }
            "payed" -> {
                "支付成功"
            }
            "geted" -> {
                "已取票"
            }
            "cancel" -> {
                "取消支付"
            }
            "shipped" -> {
                "待收货"
            }
            "delete" -> {
                "已删除"
            }
            else -> {
                ""
            }
        }
        holder.tv_title.text = mList!![position].resale_apply.concert_name

        holder.tv_time.text =
            "时间：" + UtilsTime.getDateTimeYMD_PHP(mList!![position].resale_apply.concert_time)
        holder.tv_address.text = "地点：" + mList!![position].resale_apply.concert_addr
        holder.tv_money.text = "总计：" + AppUtil.toMoney(mList!![position].money) + "元"

        // type 1 hides the confirm-receipt button, type 2 shows both actions
        if (type == 1) {
            // Any type other than 1 or 2 runs neither branch, leaving both buttons as the layout
            // or a previous bind left them.
            AppUtil.viewGONE(holder.tv_sure_sh)
            AppUtil.viewVISIBLE(holder.tv_tp)
        } else if (type == 2) {
            AppUtil.viewVISIBLE(holder.tv_tp)
            AppUtil.viewVISIBLE(holder.tv_sure_sh)
        }

        // Listeners are set again on each bind and capture this bind's position. Callbacks
        // therefore receive an index into mList, not an order id.
        holder.tv_tp.setOnClickListener {
            mOnClick?.onTp(position)
        }
        holder.tv_sure_sh.setOnClickListener {
            mOnClick?.onSureSh(position)
        }
        holder.itemView.setOnClickListener {
            mOnClick?.onItemClick(position)
        }
    }


    override fun getItemCount(): Int {
        // Throws if no list was ever given, so the list must come from the secondary constructor
        // or setData before the RecyclerView asks for a count.
        return mList!!.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_create_time = itemView.findViewById<TextView>(R.id.tv_create_time)
        var tv_order_state = itemView.findViewById<TextView>(R.id.tv_order_state)
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var tv_address = itemView.findViewById<TextView>(R.id.tv_address)
        var tv_money = itemView.findViewById<TextView>(R.id.tv_money)
        var tv_tp = itemView.findViewById<TextView>(R.id.tv_tp)
        var tv_sure_sh = itemView.findViewById<TextView>(R.id.tv_sure_sh)


    }

    /**
     * Callbacks for the tv_tp button, the confirm button and the row itself. Each receives the row
     * position.
     */
    interface OnClick {
        fun onTp(position: Int)
        fun onSureSh(position: Int)
        fun onItemClick(position: Int)
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

}
