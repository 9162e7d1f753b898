/*
 * Lists TransferLogsBean withdrawal records, one row each, showing the payout channel and amount,
 * the update time and a coloured status label. The list arrives through the two-argument
 * constructor or setData, which redraws every row. onBindViewHolder derives each text from the
 * entry's type, money, updated_at and status fields.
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
import com.sx.bibo.mvp.model.TransferLogsBean

//继承 RecycleView中的抽象类Adapter
class MyMoneyGetLogAdapter : RecyclerView.Adapter<MyMoneyGetLogAdapter.MyHolder> {
    // 定义var或者val 对应实体类 传递过来的值
    private var mList: List<TransferLogsBean>? = null
    private var mContext: Context? = null
    private var mInflater: LayoutInflater? = null

    /**
     * Leaves mList and mInflater null, so getItemCount and onCreateViewHolder need the other
     * constructor first.
     */
    constructor() {
    }

    constructor(mContext: Context, mList: List<TransferLogsBean>) {
        this.mList = mList
        this.mContext = mContext
        this.mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<TransferLogsBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    /**
     * Throws if the list was never set, and an empty list shows no rows.
     */
    override fun getItemCount() = mList!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_mymoney_get_log, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // Stays empty for any type other than the three listed, so the sentence then reads
        // "发起提现…元" with no channel name.
        var txt = ""
        when(mList!![position].type){
            "wechat" ->{
              txt = "微信"
            }
            "alipay" ->{
                txt = "支付宝"
            }
            "unionpay" -> {
                txt = "银行卡"
            }
        }
        // The amount is formatted by AppUtil.toMoney and placed between the channel name and "元".
        holder.tv_name.text = "发起${txt}提现${AppUtil.toMoney(mList!![position].money)}元"                        //后台的秒转毫秒
        // For example, an updated_at of 1600000000 becomes 1600000000000 before formatting.
        holder.tv_time.text = UtilsTime.getDateTime(mList!![position].updated_at*1000)
        // A status other than 0, 1 or 2 changes neither text nor colour, so a reused holder keeps
        // the previous row's label.
        when(mList!![position].status){
            0 ->{
                holder.tv_state.text = "正在申请中"
                holder.tv_state.setTextColor (AppUtil.getColors(R.color.a16B455))
            }
            1 ->{
                holder.tv_state.text = "提现完成"
                holder.tv_state.setTextColor (AppUtil.getColors(R.color.a666666))
            }
            2 ->{
                holder.tv_state.text = "提现驳回"
                holder.tv_state.setTextColor (AppUtil.getColors(R.color.aFF4657))
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
    }
}
