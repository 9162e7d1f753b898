/*
 * Lists ticket resale records with a status label, the title, time, place and total, plus one
 * action button per row. The type passed to the constructor stays fixed and decides which single
 * button appears: 1 shows cancel and 2 shows confirm shipment. A row tap hands the whole record to
 * OnItemClick, while a button tap passes only the position, so the receiver has to index into its
 * own copy of the same list. setData replaces the list and rebinds all rows.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.TurnListBean

class NewTurnAdapter() : RecyclerView.Adapter<NewTurnAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<TurnListBean>? = null
    private var mInflater: LayoutInflater? = null
    /**
     * Stays 0 when the no-arg constructor is used; only 1 and 2 change button visibility in
     * onBindViewHolder.
     */
    private var type = 0
    private var mOnClick: OnClick? = null

    interface OnClick {
        fun OnItemClick(data: TurnListBean)
        /**
         * This callback and OnCancelTurn receive the row's position as of its last bind, not a
         * record.
         */
        fun OnSureShip(position: Int)
        fun OnCancelTurn(position: Int)
    }

    constructor(mContext: Context, mList: List<TurnListBean>, type: Int) : this() {
        this.mContext = mContext
        this.mList = mList
        this.type = type
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<TurnListBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(mInflater!!.inflate(R.layout.item_new_turn, parent, false))
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        var data = mList!![position]
        // The creation date uses an explicit "yyyy.MM.dd" pattern, while the event time below uses
        // the overload without a pattern.
        holder.tv_create_time.text = UtilsTime.getDateTimeYMD_PHP("yyyy.MM.dd", data.created_at)
        // Maps server status codes to labels. Any unknown or new code falls to else, which shows
        // the same label as "pass".
        holder.tv_order_state.text = when (data.status) {
            "apply" -> {
                "待审核转票"
            }
            "pass" -> {
                "转票中"
            }
            "reject" -> {
                "驳回转票申请"
            }
            "wait_ship" -> {
                "买家已付款待发货"
            }
            "shipped" -> {
                "已发货，待买家确认收货"
            }
            "over" -> {
                "已卖完"
            }
            "back_ticket" -> {
                "买家拒收，门票退回"
            }
            "delete" -> {
                "已删除"
            }
            "cancel" -> {
                "取消转票"
            }
            else -> {
                "转票中"
            }
        }
        holder.tv_title.text = data.resale_ticket.name
        holder.tv_time.text = "时间：" + UtilsTime.getDateTimeYMD_PHP(data.resale_ticket.start_at)
        holder.tv_address.text = "地点：" + data.concert_addr
        // Runs the price through AppUtil.toMoney before adding the unit suffix.
        holder.tv_money.text = "总计：" + AppUtil.toMoney(data.resale_ticket.price)+"元"
        // Each branch sets both buttons, so a recycled holder never keeps the other mode's
        // visibility. With any other type neither button is touched, and the layout default or the
        // previous binding stays.
        when (type) {
             1 -> {
                AppUtil.viewGONE(holder.tv_sure_ship)
                AppUtil.viewVISIBLE(holder.tv_cancel_turn)
            }
             2 -> {
                AppUtil.viewGONE(holder.tv_cancel_turn)
                AppUtil.viewVISIBLE(holder.tv_sure_ship)
            }
        }

        // The listeners are attached on each bind so that each one captures this row's data and
        // position.
        ClickUtil.fastClick(holder.itemView,object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                mOnClick?.OnItemClick(data)
            }

        })


        ClickUtil.fastClick(holder.tv_sure_ship,object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                // position is captured when the row is bound, so the callback gets the index the
                // row had at that bind.
                mOnClick?.OnSureShip(position)
            }

        })

        ClickUtil.fastClick(holder.tv_cancel_turn,object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                mOnClick?.OnCancelTurn(position)
            }

        })

    }


    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_create_time = itemView.findViewById<TextView>(R.id.tv_create_time)
        var tv_order_state = itemView.findViewById<TextView>(R.id.tv_order_state)
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var tv_address = itemView.findViewById<TextView>(R.id.tv_address)
        var tv_money = itemView.findViewById<TextView>(R.id.tv_money)
        var tv_sure_ship = itemView.findViewById<TextView>(R.id.tv_sure_ship)
        var tv_cancel_turn = itemView.findViewById<TextView>(R.id.tv_cancel_turn)

    }

}
