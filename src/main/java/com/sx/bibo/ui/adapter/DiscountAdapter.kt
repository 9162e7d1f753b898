/*
 * Shows a user's coupons as cards, either as a plain list (source 0) or as a picker (source 1)
 * where a coupon is checked against an order's amount and category. Each bind works out the card's
 * state from two status fields and from the coupon's validity window, measured against a reference
 * time given in seconds. In picker mode it also applies the eligibility test in couponIsSelect.
 * Tapping an eligible card toggles the single selection held in mSelectIndex, reports it through
 * OnClick and redraws every row. Only the full constructor sets the inflater and list that the !!
 * reads below need.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.TimeUtils
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.DiscountBean
import com.sx.bibo.ui.util.PiceUtils

import java.util.Date

class DiscountAdapter : RecyclerView.Adapter<DiscountAdapter.MyHolder> {
    private var mContext: Context? = null
    private var mList: List<DiscountBean>? = null

    private var mInflater: LayoutInflater? = null
    /**
     * Any value other than 0 or 1 still shows the check icon, but it is always drawn unchecked.
     */
    private var mSource = 0 // 0：列表 1 选择优惠券
    private var mOnClick: OnClick? = null
    /**
     * The constructor and setData replace this with a time passed in seconds, which they multiply
     * by 1000 to get milliseconds.
     */
    private var mNowTime: Date = Date(System.currentTimeMillis())
    private var type_id: Long = 0;
    private var type_sub_id: Long = 0;
    /**
     * The amount compared with each coupon's condition threshold. A coupon is eligible only when
     * this is at least the coupon's value, so 100 against 80 passes and 50 against 80 fails.
     */
    private var condition: Long = 0;
    /**
     * The selection is matched by id, not by reference, so a freshly loaded bean with the same id
     * still shows as chosen.
     */
    private var mSelectIndex: DiscountBean? = null


    constructor() : super() {
    }

    constructor(
        mContext: Context,
        mList: List<DiscountBean>,
        source: Int,
        nowTime: Long,
        type_id: Long,
        type_sub_id: Long,
        condition: Long,
        selectDiscountBean: DiscountBean?
    ) : super() {
        this.mContext = mContext
        this.mList = mList
        mSource = source
        mNowTime = Date(nowTime * 1000)
        this.type_id = type_id
        this.type_sub_id = type_sub_id
        this.condition = condition
        this.mSelectIndex = selectDiscountBean
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the list, the reference time and the selection together, then redraws every row.
     * The inflater and the filter values from the constructor stay as they were.
     */
    fun setData(
        mList: List<DiscountBean>,
        nowTime: Long,
        selectDiscountBean: DiscountBean?
    ) {
        this.mList = mList
        mNowTime = Date(nowTime * 1000)
        this.mSelectIndex = selectDiscountBean
        notifyDataSetChanged()
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = mInflater!!.inflate(R.layout.item_discount, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = mList!![position]
        // A card is active only when both the user's record and the coupon itself have status 1
        // and the coupon is inside its validity window. Every inactive case other than status 2 is
        // labelled expired.
        if (data.status == 1 && data.coupon.status == 1 && isTimeEnd(data)) {
            // In picker mode, an active coupon that fails the amount or category check gets the
            // grey background and a "conditions not met" label.
            if (mSource == 1 && !couponIsSelect(data)) {
                holder.rl_discount_bg.setBackgroundResource(R.mipmap.img_discount_false)
                holder.tv_state.text = "不满足条件"
            } else {
                holder.rl_discount_bg.setBackgroundResource(R.mipmap.img_discount_true)
                holder.tv_state.text = "优惠劵"
            }
        } else {
            if (data.status == 2){
                holder.rl_discount_bg.setBackgroundResource(R.mipmap.img_discount_false)
                holder.tv_state.text = "已使用"
            }
            else {
                holder.rl_discount_bg.setBackgroundResource(R.mipmap.img_discount_false)
                holder.tv_state.text = "已过期"
            }
        }

        if (mSource == 0) {
            holder.iv_select.visibility = View.GONE
        } else {
            holder.iv_select.visibility = View.VISIBLE
            if (mSource == 1){
                if (mSelectIndex != null ){
                    if (mSelectIndex!!.id == data.id){
                        holder.iv_select.setImageResource(R.mipmap.img_turn_check_sel)
                    }else{
                        holder.iv_select.setImageResource(R.mipmap.img_turn_check_nor)
                    }
                }else{
                    holder.iv_select.setImageResource(R.mipmap.img_turn_check_nor)
                }
            }else{
                holder.iv_select.setImageResource(R.mipmap.img_turn_check_nor)
            }
        }
        holder.tv_type.text = data.coupon.name
        holder.tv_money.text = PiceUtils.getPiceStrNumber(data.coupon.money)
        // The listener is rebuilt on each bind so it closes over this row's bean. Taps do nothing
        // if no listener is set or the coupon is not eligible.
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (mOnClick != null && couponIsSelect(data)) {
                    setSelect(data)
                }
            }
        })
        // time_type 1 shows only the end date, 2 shows start to end, and any other value is shown
        // as permanent.
        if (data.coupon.time_type == 1) {
            holder.tv_time.text = "有效期：" + UtilsTime.getDateTimeYMD_PHP(data.coupon.end_at) + "前有效"

        } else if (data.coupon.time_type == 2) {
            holder.tv_time.text = ("有效期：" + UtilsTime.getDateTimeYMD_PHP(data.coupon.start_at) + " — "
                    + UtilsTime.getDateTimeYMD_PHP(data.coupon.end_at))
        } else {
            holder.tv_time.text = "有效期：永久有效"
        }

    }

    /**
     * The coupon's category must also be 0, which matches any category, or equal the order's
     * type_id or type_sub_id. For example, coupon type 5 with type_id 3 and type_sub_id 5 passes
     * through the sub-type match.
     */
    private fun couponIsSelect(data: DiscountBean): Boolean {
        //优惠券需要满足的使用条件 每一项必须同时满足
        if (data.status == 1 && data.coupon.status == 1 && condition >= data.coupon.condition &&
            (data.coupon.type_id == 0 || (data.coupon.type_id > 0 && (data.coupon.type_id == type_id.toInt() || data.coupon.type_id == type_sub_id.toInt())))
        ) {
            if (isTimeEnd(data)) { //时间
                return true
            }

        }
        return false

    }

    /**
     * start_at and end_at are in seconds and are scaled to milliseconds here. Type 1 needs
     * TimeUtils.inStartEndDay(now, end), type 2 also needs inStartEndDay(start, now), type 3
     * always passes, and any other type fails.
     */
    private fun isTimeEnd(data: DiscountBean) : Boolean{
        if (data.coupon.time_type == 1 && TimeUtils.inStartEndDay(
                mNowTime,
                Date((data.coupon.end_at * 1000).toLong())
            )
        ) { //前
            return true
        } else if (data.coupon.time_type == 2 && TimeUtils.inStartEndDay(
                mNowTime,
                Date((data.coupon.end_at * 1000).toLong())
            )&&TimeUtils.inStartEndDay(
                Date((data.coupon.start_at * 1000).toLong()),
                mNowTime
            )
        ) {
            //区间
            return true
        } else if (data.coupon.time_type == 3) { //永久
            return true
        }
        return false
    }

    /**
     * Tapping the already selected coupon clears the selection, and the listener then receives
     * null. Tapping a different coupon replaces the selection.
     */
    private fun setSelect(selectDiscountBean: DiscountBean) {
        if (mOnClick != null) {
            if (mSelectIndex != null) {
                if (mSelectIndex!!.id == selectDiscountBean.id) {
                    mSelectIndex = null
                } else {
                    mSelectIndex = selectDiscountBean
                }
            } else {
                mSelectIndex = selectDiscountBean
            }
            mOnClick!!.onItemClick(mSelectIndex)
        }
        // Runs even without a listener, so the check icons are always redrawn.
        notifyDataSetChanged()
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
        var tv_type: TextView = itemView.findViewById(R.id.tv_type)
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var rl_discount_bg: RelativeLayout = itemView.findViewById(R.id.rl_discount_bg)
        var iv_select: ImageView = itemView.findViewById(R.id.iv_select)
    }

    /**
     * Receives the new selection after each toggle, or null when it was cleared.
     */
    interface OnClick {
        fun onItemClick(selectDiscountBean: DiscountBean?)
    }
}
