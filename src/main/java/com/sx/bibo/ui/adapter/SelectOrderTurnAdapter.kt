/*
 * Shows a list of orders for choosing tickets to resell, and writes each row's checkbox state and
 * chosen quantity back into the OrderBean objects of the list it was given. Each change calls
 * OnOrderPiceRefresh so the host can recompute totals from that same list. The adapter keeps a
 * reference to the caller's list, and setData only triggers a redraw, so callers change that list
 * and then call setData. Only the two-argument constructor sets the inflater and list.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.OrderBean
import com.sx.bibo.ui.util.PiceUtils
import com.sx.bibo.ui.view.ShopCommonityNumberView

class SelectOrderTurnAdapter() : RecyclerView.Adapter<SelectOrderTurnAdapter.MyHolder>() {

    private var mContext: Context? = null
    private var mList: List<OrderBean>? = null
    private var mInflater: LayoutInflater? = null

    constructor(mContext: Context, mList: List<OrderBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // Every row uses the same layout, so viewType is ignored.
        val view: View = mInflater!!.inflate(R.layout.item_turn_order_out, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = mList!![position]
        GlideUitl.loadImageNotCachePhotos(mContext,mList!![position].concert.poster, holder.iv_img)
        holder.tv_title.text = "【"+data.concert.city_name+"】"+data.concert.name
        // start_at is multiplied by 1000 before formatting, so 1700000000 is passed as
        // 1700000000000.
        holder.tv_time.text = "时间："+UtilsTime.getDateTimeYMDB(data.concert_time.start_at*1000)
        holder.tv_address.text = "地点："+data.venue.addr
        // The quantity still available is num minus resale_num; for example, 5 bought with 2
        // already resold shows 3.
        holder.tv_num.text = "数量："+(data.num-data.resale_num)+"张"
        // concert_ticket and its resale_price must be non-null here, or the !! throws while
        // binding.
        holder.tv_now_pice.text = "当前单价："+PiceUtils.getPiceStr(data.concert_ticket?.resale_price!!)
        val cb_order = holder.cb_order
        cb_order.isChecked = data.isChecked

        // The quantity picker gets the same available count shown in the quantity label, and it
        // starts from the quantity saved in data.selectNum, so a recycled row shows this order's
        // choice.
        holder.shoping_nuber_view.setContent(mContext, 1, 1, data.num-data.resale_num, data.selectNum)
        // The row total is the chosen quantity times the unit resale price; for example, 2 × 150
        // gives 300 to getPiceStr.
        holder.tv_money.text = PiceUtils.getPiceStr(data.selectNum* data.concert_ticket?.resale_price!!)

        // Both listeners are set again on every bind and capture this row's data, so a recycled
        // holder never acts on the order it showed before.
        ClickUtil.fastClick(holder.ll_cb_order, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // The model flag is flipped first, so the choice survives the row being rebound,
                // and the checkbox only mirrors it.
                data.isChecked = !data.isChecked
                cb_order.isChecked = data.isChecked
               mOnClick?.OnOrderPiceRefresh()
            }
        })

        holder.shoping_nuber_view.setShopCommonityNumberViewListener(object :
            ShopCommonityNumberView.ShopCommonityNumberViewListener {
            override fun onAddNumber() {
            }

            override fun onDeleNumber() {
            }

            // The model and the row total are updated here without a rebind, and the host is told
            // so the overall sum can follow.
            override fun getNumber(number: Int) {
                data.selectNum = number
                holder.tv_money.text = PiceUtils.getPiceStr(data.selectNum* data.concert_ticket?.resale_price!!)
                mOnClick?.OnOrderPiceRefresh()
            }
        })
    }

    private var mOnClick: OnClick? = null
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    interface OnClick {
        fun OnItemClick()
        fun OnOrderPiceRefresh()
    }

    /**
     * Views are looked up once per holder and reused on each bind.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        var iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        var cb_order = itemView.findViewById<CheckBox>(R.id.cb_order)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        var tv_address = itemView.findViewById<TextView>(R.id.tv_address)
        var tv_num = itemView.findViewById<TextView>(R.id.tv_num)
        var tv_now_pice = itemView.findViewById<TextView>(R.id.tv_now_pice)
        var tv_money = itemView.findViewById<TextView>(R.id.tv_money)
        var shoping_nuber_view = itemView.findViewById<ShopCommonityNumberView>(R.id.shoping_nuber_view)
        var ll_cb_order = itemView.findViewById<LinearLayout>(R.id.ll_cb_order)
    }
}
