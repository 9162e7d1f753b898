/*
 * Displays a list of OldTurnListBean resale entries as item_turn rows, with the state label and
 * buttons chosen by one type fixed at construction for the whole list. Each row shows either a
 * user-filled block built from resale_apply (when order_id is 0) or a linked-order block with
 * concert, venue and poster, plus a shared order number and total amount. Row taps, delete and
 * cancel clicks go through ClickUtil.fastClick to the OnClick listener given by setOnClick. Use
 * the secondary constructor, since the no-arg one leaves the inflater and list null.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.OldTurnListBean

class TurnAdapter() : RecyclerView.Adapter<TurnAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<OldTurnListBean>? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null
    /**
     * A type outside 1 to 3 leaves the state text and both buttons as they were inflated or last
     * recycled.
     */
    private var type = 0//1转票中 2转票成功 3已作废

    constructor(mContext: Context, mList: List<OldTurnListBean> , type:Int) : this() {
        this.mContext = mContext
        this.mList = mList
        this.type = type
        this.mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the whole list and redraws every row, with no item-level diffing.
     */
    fun setData(mList: List<OldTurnListBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = mInflater!!.inflate(R.layout.item_turn, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    /**
     * Fills a recycled holder from the entry at position; every visibility that differs between
     * cases is set again here, so stale state from a previous entry cannot carry over.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mList!!.get(position)
        // Each branch sets both the delete and cancel buttons, so a holder reused from another
        // state shows the right one.
        when (type) {
            1 -> {
                AppUtil.viewGONE(holder.tv_del)
                // Under type 1, an entry with order_id 0 and status "apply" gets the review label;
                // for example order_id 0 with any other status, or any nonzero order_id, gets the
                // in-transfer label.
                if (item!!.order_id == 0 && item.status=="apply"){
                    holder.tv_order_state.text = "审核中"
                }else{
                    holder.tv_order_state.text = "转票中"
                }
                AppUtil.viewVISIBLE(holder.tv_cancel_turn)
            }
            2 -> {
                AppUtil.viewGONE(holder.tv_cancel_turn)
                AppUtil.viewVISIBLE(holder.tv_del)
                holder.tv_order_state.text = "转票成功"
            }
            3 -> {
                AppUtil.viewGONE(holder.tv_cancel_turn)
                AppUtil.viewVISIBLE(holder.tv_del)
                holder.tv_order_state.text = "已作废"
            }
        }


        //查看详情
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            // The listener captures this binding's item, and the next bind of the holder replaces
            // it; mOnClick is read at click time, so a listener set after binding still receives
            // clicks.
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick!!.OnItemClick(item)
                }
            }
        })

        //删除
        ClickUtil.fastClick(holder.tv_del, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    // Delete and cancel report only the entry id, not the whole bean.
                    mOnClick!!.OnDel(item!!.id)
                }
            }
        })

        //取消转票
        ClickUtil.fastClick(holder.tv_cancel_turn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick!!.OnCancelTurn(item!!.id)
                }
            }
        })

        // order_id 0 marks an entry with no linked order, so the user-filled block is shown and
        // the linked-order block hidden.
        if (item!!.order_id == 0){
            holder.ll_user_content.visibility = View.VISIBLE
            holder.ll_content.visibility = View.GONE
            holder.tv_user_des.text = "${item.resale_apply?.desc}"
            holder.tv_user_title.text = "${item.resale_apply?.concert_name}"
            holder.tv_user_time.text = "时间：${UtilsTime.getDateTimeYMD_PHP(item.resale_apply?.concert_time)}"
            holder.tv_user_address.text = "地点：${item.resale_apply?.concert_addr}"
            holder.tv_user_num.text = "数量：${mList!![position]!!.total}张"
            // A null order leaves the order number blank; otherwise out_trade_no is shown.
            holder.tv_order_id.text = "${if (item.order == null)"" else item.order?.out_trade_no}"
        }else{
            holder.ll_user_content.visibility = View.GONE
            holder.ll_content.visibility = View.VISIBLE
            // The poster is loaded into iv_img only in the linked-order branch.
            GlideUitl.loadImageNotCachePhotos(mContext,mList!![position].concert?.poster,holder.iv_img)
            holder.tv_title.text = "【${mList!![position]?.concert?.city_name}】${mList!![position]?.concert?.name}"
            holder.tv_time.text = "时间：${UtilsTime.getDateTimeYMD_PHP(mList!![position]?.concert_time?.start_at)}"
            holder.tv_address.text = "地点：${mList!![position]?.venue?.name}  ${mList!![position]?.venue?.addr}"
            holder.tv_num.text = "数量：${mList!![position]!!.total}张"
            holder.tv_order_id.text = "${if (item.order == null) "" else item.order?.out_trade_no}"
        }

        // The amount is price times total, with a null total counting as 0; for example price 50
        // and total 3 passes 150 to AppUtil.toMoney.
        holder.tv_money.text = "总计：${AppUtil.toMoney(mList!![position]!!.price*(mList!![position]?.total ?: 0) )}元"
    }

    /**
     * Looks up all row views once per inflated row; both content blocks exist in item_turn and
     * only their visibility changes per entry.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * 共用
         */
        var tv_order_id = itemView.findViewById<TextView>(R.id.tv_order_id)
        var tv_order_state = itemView.findViewById<TextView>(R.id.tv_order_state)
        var tv_money = itemView.findViewById<TextView>(R.id.tv_money)
        var tv_del = itemView.findViewById<TextView>(R.id.tv_del)
        var tv_cancel_turn = itemView.findViewById<TextView>(R.id.tv_cancel_turn)
        /**
         * 有关联订单
         */
        var iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var tv_address = itemView.findViewById<TextView>(R.id.tv_address)
        var tv_num = itemView.findViewById<TextView>(R.id.tv_num)
        var ll_content = itemView.findViewById<LinearLayout>(R.id.ll_content)
        /**
         * 用户自填
         */
        var ll_user_content = itemView.findViewById<LinearLayout>(R.id.ll_user_content)
        var tv_user_title = itemView.findViewById<TextView>(R.id.tv_user_title)
        var tv_user_time = itemView.findViewById<TextView>(R.id.tv_user_time)
        var tv_user_address = itemView.findViewById<TextView>(R.id.tv_user_address)
        var tv_user_num = itemView.findViewById<TextView>(R.id.tv_user_num)
        var tv_user_des = itemView.findViewById<TextView>(R.id.tv_user_des)

    }

    /**
     * Delete and cancel callbacks receive the entry id as resale_id.
     */
    interface OnClick {
        fun OnItemClick(data: OldTurnListBean)
        fun OnCancelTurn(resale_id: Int)
        fun OnDel(resale_id: Int)
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }
}
