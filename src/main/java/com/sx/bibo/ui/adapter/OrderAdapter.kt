/*
 * Displays a list of OrderBean orders in a RecyclerView, one item_order row each.
 * onCreateViewHolder inflates a row, and MyHolder looks up its views once. onBindViewHolder fills
 * the row's text and image for its position and registers click handlers that forward that row's
 * order to the OnClick listener. setButtonView then picks the state label and which action buttons
 * show, based on the order's status. The list, inflater and listener are shared state: the
 * three-argument constructor must supply the list and context before the RecyclerView asks for
 * rows, and setOnClick must run before clicks reach anything.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.OrderBean

class OrderAdapter : RecyclerView.Adapter<OrderAdapter.MyHolder> {
    /**
     * Only the three-argument constructor sets this field and mInflater. With the no-argument
     * constructor both stay unset, so creating or binding a row would throw until they exist.
     */
    private lateinit var mContext: Context
    private var mList: List<OrderBean>? = null
    private var mInflater: LayoutInflater? = null
    private var type = 0

    constructor()
    constructor(mContext: Context, mList: List<OrderBean>,type: Int) : super() {
        this.mContext = mContext
        this.mList = mList
        this.type = type
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Swaps in the caller's list reference and asks RecyclerView to rebind every row, so counts
     * and positions come from the new list.
     */
    fun setData(mList: List<OrderBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view = mInflater!!.inflate(R.layout.item_order, parent, false)
        var myHolder: MyHolder = MyHolder(view)
        return myHolder
    }

    override fun getItemCount(): Int {
        // A null list throws here, so the list must be set before the adapter is attached.
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // This is read once per bind, and every handler below closes over this data and position,
        // so a click reports the order that was shown at bind time.
        val data: OrderBean = mList!!.get(position)
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                // Orders with no resale_apply go to OnItemClick, and orders with one go to
                // OnUserTurn; both pass the order id as text.
                if (mList!![position].resale_apply == null){
                    mOnClick?.OnItemClick(data.id.toString())
                }else{
                    mOnClick?.OnUserTurn(data.id.toString())
                }
            }

        })
        ClickUtil.fastClick(holder.tv_turn, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                // Until setOnClick is called, these clicks do nothing.
                if (mOnClick != null){
                    mOnClick!!.OnTurn(data)
                }
            }

        })
        ClickUtil.fastClick(holder.tv_sh, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if (mOnClick != null){
                    mOnClick!!.OnSh(data.id.toString())
                }
            }

        })
        ClickUtil.fastClick(holder.tv_qp, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if (mOnClick != null){
                    // Each value prefers the concert data, then the resale_apply data, then an
                    // empty string. For example, an order with no concert and a resale_apply whose
                    // concert_name is null passes an empty name. The address checks venue rather
                    // than concert, so it can come from resale_apply even when a concert exists.
                    val name = if (data.concert != null) data.concert.name.toString() else if (data.resale_apply != null) (data.resale_apply.concert_name ?: "") else ""
                    val time = if (data.concert != null) UtilsTime.getDateTimeYMDB(data.concert_time.start_at*1000)!! else if (data.resale_apply != null) (UtilsTime.getDateTimeYMD_PHP(data.resale_apply.concert_time) ?: "") else ""
                    val address = if (data.venue != null) data.venue.addr else if (data.resale_apply != null) (data.resale_apply.concert_addr ?: "") else ""
                    mOnClick!!.OnQp(data.id.toString(),name,time,address)
                }
            }

        })
        ClickUtil.fastClick(holder.tv_pay, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if (mOnClick != null){
                    mOnClick!!.OnPay(data,position)
                }
            }

        })
        ClickUtil.fastClick(holder.tv_del, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if (mOnClick != null){
                    mOnClick!!.OnDel(data.id.toString())
                }
            }

        })
        ClickUtil.fastClick(holder.tv_cancel_pay, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if (mOnClick != null){
                    mOnClick!!.OnCancelPay(data.id.toString())
                }
            }

        })
        // Concert orders show the poster and a title with the city name in brackets before the
        // concert name. Resale orders show their first image, or the launcher icon when the image
        // list is empty; a null imgs list would throw. Orders with neither get a blank title, and
        // no image is loaded.
        if (mList!!.get(position).concert != null) {
            GlideUitl.loadBanner(mContext, data.concert.poster, holder.iv_img)
            holder.tv_title.text = "【${data.concert.city_name}】${data.concert.name}"
        } else{
            if (data.resale_apply != null){
                if (data.resale_apply.imgs!!.size==0){
                    GlideUitl.loadBanner(mContext, R.mipmap.ic_launcher, holder.iv_img)
                }else {
                    GlideUitl.loadBanner(mContext, data.resale_apply.imgs!!.get(0), holder.iv_img)
                }
                holder.tv_title.text = data.resale_apply.concert_name
            } else {
                holder.tv_title.text = ""
            }
        }

        // This uses the same precedence as the click handler: concert time, then resale_apply
        // time, else only the label. concert_time.start_at is multiplied by 1000 before
        // formatting, while the resale time goes to the PHP formatter unchanged.
        if (data.concert != null) {
            holder.tv_time.text = "时间："+UtilsTime.getDateTimeYMDB(data.concert_time.start_at*1000)
        }else if (data.resale_apply != null){
            holder.tv_time.text =  "时间："+UtilsTime.getDateTimeYMD_PHP(data.resale_apply.concert_time)
        }else{
            holder.tv_time.text =  "时间："
        }

        // Address comes from venue first, so a concert order without a venue falls through to
        // resale_apply or the bare label.
        if (data.venue != null) {
            holder.tv_address.text = "地点："+data.venue.addr
        }else if (data.resale_apply != null){
            holder.tv_address.text = "地点："+data.resale_apply.concert_addr
        }else{
            holder.tv_address.text =  "地点："
        }

        holder.tv_num.text = "数量："+ data.num+"张"
        // The row shows out_trade_no, while every callback passes id instead.
        holder.tv_order_id.text = data.out_trade_no.toString()

        holder.tv_money.text = "总计："+ AppUtil.toMoney(data.money) +"元"


        // This runs last, so the status-dependent label and button visibility are applied after
        // the shared fields.
        setButtonView(data, holder)

    }

    /**
     * Sets the status text and shows or hides the six action buttons for each known status. Every
     * branch sets all six buttons, so a recycled row never keeps buttons from its previous order.
     * A status outside these six strings changes neither the label nor the buttons, and the row
     * keeps what the previous binding left.
     */
    private fun setButtonView(data: OrderBean, holder: MyHolder) {
        when(data.status){
            "payed"->{
                // The safe call makes a null resale_status count as not applying. While a resale
                // is being applied, tv_qp is hidden; otherwise it is shown.
                if (data.resale_status?.equals("apply") == true){
                    holder.tv_order_state.text = "待取票（转票中）"
                    AppUtil.viewGONE(holder.tv_qp)

                } else {
                    holder.tv_order_state.text = "待取票"
                    AppUtil.viewVISIBLE(holder.tv_qp)
                }
                AppUtil.viewGONE(holder.tv_del)
                AppUtil.viewGONE(holder.tv_cancel_pay)
                AppUtil.viewGONE(holder.tv_pay)
                AppUtil.viewGONE(holder.tv_sh)
                // payed is the only status that shows tv_turn.
                AppUtil.viewVISIBLE(holder.tv_turn)
            }
            "shipped"->{
                holder.tv_order_state.text = "待收货"
                AppUtil.viewGONE(holder.tv_qp)
                AppUtil.viewGONE(holder.tv_cancel_pay)
                AppUtil.viewGONE(holder.tv_pay)
                AppUtil.viewGONE(holder.tv_turn)
                // shipped is the only status that shows tv_sh.
                AppUtil.viewVISIBLE(holder.tv_sh)
                AppUtil.viewGONE(holder.tv_del)
            }
            "geted"->{
                holder.tv_order_state.text = "已取票"
                AppUtil.viewGONE(holder.tv_qp)
                AppUtil.viewGONE(holder.tv_cancel_pay)
                AppUtil.viewGONE(holder.tv_pay)
                AppUtil.viewGONE(holder.tv_turn)
                AppUtil.viewGONE(holder.tv_sh)
                // geted is the only status that shows tv_del.
                AppUtil.viewVISIBLE(holder.tv_del)
            }
            "lock"->{
                // A lock order whose expire_in has reached zero or gone negative gets the same
                // label and hidden buttons as cancel.
                if (data.expire_in <=0){
                    holder.tv_order_state.text = "已取消"
                    AppUtil.viewGONE(holder.tv_qp)
                    AppUtil.viewGONE(holder.tv_del)
                    AppUtil.viewGONE(holder.tv_turn)
                    AppUtil.viewGONE(holder.tv_sh)
                    AppUtil.viewGONE(holder.tv_cancel_pay)
                    AppUtil.viewGONE(holder.tv_pay)
                }else{
                    // remaining seconds shown as minutes and zero-padded seconds
                    val m = data.expire_in / 60;
                    val s = data.expire_in % 60;
                    // For example, expire_in 125 gives m 2 and s 5, shown as 2分05秒后自动取消. When s is
                    // 10 or more, it is shown without padding.
                    holder.tv_order_state.text = m.toString() + "分"+ (if (s>9) s.toString() else "0${s.toString()}")  + "秒后自动取消"
                    AppUtil.viewGONE(holder.tv_qp)
                    AppUtil.viewGONE(holder.tv_del)
                    AppUtil.viewGONE(holder.tv_turn)
                    AppUtil.viewGONE(holder.tv_sh)
                    // Only an unexpired lock order shows the cancel-payment and pay buttons.
                    AppUtil.viewVISIBLE(holder.tv_cancel_pay)
                    AppUtil.viewVISIBLE(holder.tv_pay)
                }
            }
            "cancel"->{
                holder.tv_order_state.text = "已取消"
                AppUtil.viewGONE(holder.tv_del)
                AppUtil.viewGONE(holder.tv_cancel_pay)
                AppUtil.viewGONE(holder.tv_pay)
                AppUtil.viewGONE(holder.tv_sh)
                AppUtil.viewGONE(holder.tv_qp)
                AppUtil.viewGONE(holder.tv_turn)
            }
            "delete"->{
                holder.tv_order_state.text = "已删除"
                AppUtil.viewGONE(holder.tv_qp)
                AppUtil.viewGONE(holder.tv_cancel_pay)
                AppUtil.viewGONE(holder.tv_pay)
                AppUtil.viewGONE(holder.tv_turn)
                AppUtil.viewGONE(holder.tv_sh)
                AppUtil.viewGONE(holder.tv_del)
            }
        }


    }

    /**
     * Looks up all fourteen views once when the holder is created, so binding only writes to
     * cached references. A layout missing any of these ids fails here.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_order_id: TextView = itemView.findViewById(R.id.tv_order_id)
        var tv_order_state: TextView = itemView.findViewById(R.id.tv_order_state)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_address: TextView = itemView.findViewById(R.id.tv_address)
        var tv_num: TextView = itemView.findViewById(R.id.tv_num)
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)
        var tv_qp: TextView = itemView.findViewById(R.id.tv_qp)
        var tv_del: TextView = itemView.findViewById(R.id.tv_del)
        var tv_cancel_pay: TextView = itemView.findViewById(R.id.tv_cancel_pay)
        var tv_pay: TextView = itemView.findViewById(R.id.tv_pay)
        var tv_turn: TextView = itemView.findViewById(R.id.tv_turn)
        var tv_sh: TextView = itemView.findViewById(R.id.tv_sh)
    }


    /**
     * Callbacks for row actions. Most pass the order id as a string; OnTurn gets the whole order,
     * OnPay also gets the adapter position, and OnQp adds the name, time and address built in the
     * bind step.
     */
    interface OnClick {
        fun OnQp(order_id: String,name:String,time:String,address:String)
        fun OnSh(order_id: String)
        fun OnTurn(order: OrderBean)
        fun OnPay(order: OrderBean,position: Int)
        fun OnDel(order_id: String)
        fun OnCancelPay(order_id: String)
        fun OnUserTurn(order_id: String)
        fun OnItemClick(order_id: String)
    }

    /**
     * Stays null until setOnClick is called. Every handler checks it, so rows still bind without a
     * listener, but their clicks are dropped.
     */
    private var mOnClick: OnClick? = null
    public fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    fun notifyData() {}
}
