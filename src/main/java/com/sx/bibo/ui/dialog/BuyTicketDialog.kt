/*
 * Shows a bottom sheet for choosing a performance session, a ticket tier and a quantity, then
 * hands the choice to OrderConfirmActivity. Construction preselects the first session and its
 * first tier with stock, then init builds and shows a separate Dialog that holds the inflated
 * layout. Two RecyclerView adapters report session and tier taps. Each tap updates the shared
 * selection fields, and every handler ends by calling setViewAlpha, which recomputes the quantity
 * bounds, the button dimming and mTotalPrice. The Next button reads mTotalPrice, so it relies on
 * setViewAlpha having run after the last change. When isDr is set, a WebView shows the description
 * that matches the chosen tier.
 */
package com.sx.bibo.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.model.ConcertTicketBean
import com.sx.bibo.mvp.model.ConcertTicketsBean
import com.sx.bibo.mvp.model.ConcertTimesBean
import com.sx.bibo.ui.activity.OrderConfirmActivity
import com.sx.bibo.ui.adapter.BuyTicketAdapter
import com.sx.bibo.ui.adapter.BuyTicketPriceAdapter
import com.sx.bibo.ui.util.PiceUtils

/**
 * Constructor arguments are copied into fields. The showInfo values and type ids are only passed
 * on to OrderConfirmActivity.nav, while isDr also picks the unit label and the WebView state.
 */
class BuyTicketDialog(context: Context, concert_times: MutableList<ConcertTimesBean>, showInfoID: Int, showInfoTitleName: String, showInfoCityName: String, showInfoAddressName: String, type_id: Long, type_sub_id: Long, isDr: Boolean, ticket_desc: MutableList<ConcertTicketBean>)
    : Dialog(context) {
    private var ccLists = mutableListOf<ConcertTimesBean>()// 场次列表
    private var mCcAdapter: BuyTicketAdapter? = null
    private var pmLists = mutableListOf<ConcertTicketsBean>()// 票面列表
    private var mPmAdapter: BuyTicketPriceAdapter? = null
    private var mOnClick: OnClick? = null
    private var showInfoTitleName: String = ""
    private var showInfoCityName: String = ""
    private var showInfoAddressName: String = ""
    // 简介信息
    private var ticket_desc: MutableList<ConcertTicketBean> = mutableListOf()

    //演出信息ID
    private var showInfoID: Int = 0

    private var type_id: Long = 0
    private var type_sub_id: Long = 0


    /**
     * Holds the current session and tier. The tier is null when the session has no tier with
     * remain_num above zero, and setViewAlpha then treats it as nothing selected.
     */
    private var mSelectConcertTimesBean: ConcertTimesBean? = null
    private var mSelectConcertTicketsBean: ConcertTicketsBean? = null
    /**
     * Holds the chosen quantity, kept between 1 and the tier's remain_num while a tier with stock
     * is selected. setViewAlpha forces it to 0 otherwise.
     */
    private var shoppingNumber = 0
    /**
     * Holds the undiscounted total, price times shoppingNumber, and only setViewAlpha writes it.
     * The discount is applied only for display.
     */
    private var mTotalPrice: Long = 0
    /**
     * Holds the inflated dialog_buy_ticket layout. init sets it as the inner Dialog's content, and
     * every view lookup goes through it.
     */
    var view: View? = null

    private var isDr = false//是否演出

    init {
        this.showInfoID = showInfoID
        this.showInfoTitleName = showInfoTitleName
        this.showInfoCityName = showInfoCityName
        this.showInfoAddressName = showInfoAddressName

        this.type_id = type_id
        this.type_sub_id = type_sub_id
        ccLists = concert_times

        // An empty session list leaves both selections null, so setViewAlpha later sets the
        // quantity and the total to 0.
        if (concert_times.size > 0) {
            mSelectConcertTimesBean = ccLists[0]
            // The first session's concert_tickets must be non-null, because the !! throws
            // otherwise.
            if (mSelectConcertTimesBean!!.concert_tickets!!.size > 0) {
                // Takes the first tier with stock. For example, tiers with remain_num 0, 5 and 2
                // select the second one with quantity 1. If no tier has stock, the tier stays
                // null.
                for (row in mSelectConcertTimesBean!!.concert_tickets!!) {
                    if (row.remain_num > 0) {//有库存
                        mSelectConcertTicketsBean = row
                        shoppingNumber = 1
                        break
                    }
                }
                // The price adapter starts from a copy of the first session's tiers.
                pmLists = mSelectConcertTimesBean!!.concert_tickets!!.toMutableList()
            }
        }
        this.isDr = isDr
        this.ticket_desc.addAll(ticket_desc)
        // Runs last, after all fields are set, because init shows the dialog and calls
        // setViewAlpha and loadWeb, which read those fields.
        init(context)
    }

    private fun init(context: Context) {
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_ticket, null)
        // The visible UI lives in this separate Dialog rather than in this object's own window.
        // Next and close both act on it.
        val builder = Dialog(context)
        builder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The title feature is removed before setContentView, because window features must be
        // requested before content is added.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()

        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val params = builder.window!!.attributes
        params.width = dm.widthPixels
        // Sizes the window to the full screen width and 90% of the height; for example, a 2400 px
        // tall display gives 2160 px. The window is then anchored to the bottom.
        params.height = (dm.heightPixels * 0.9).toInt()

        builder.window!!.attributes = params
        builder.window!!.setGravity(Gravity.BOTTOM)
        builder.window!!.setContentView(view)

        mCcAdapter = BuyTicketAdapter(context, ccLists, mSelectConcertTimesBean)
        view!!.findViewById<RecyclerView>(R.id.rv_cc).setLayoutManager(LinearLayoutManager(context))
        view!!.findViewById<RecyclerView>(R.id.rv_cc).setAdapter(mCcAdapter)
        mCcAdapter!!.setOnClick(object : BuyTicketAdapter.OnClick {
            override fun onItemClick(concertTimesBean: ConcertTimesBean) {
                // Switching session clears the tier and picks the first in-stock tier of the new
                // session. shoppingNumber is reset to 1 only when such a tier is found; if none is
                // found, setViewAlpha sets it to 0.
                mSelectConcertTimesBean = concertTimesBean
                mSelectConcertTicketsBean = null
                mSelectConcertTimesBean!!.concert_tickets!!.size
                //刷新票面
                if ((mSelectConcertTimesBean!!.concert_tickets!!.size) > 0) {
                    for (row in mSelectConcertTimesBean!!.concert_tickets!!) {
                        if (row.remain_num > 0) {//有库存
                            mSelectConcertTicketsBean = row
                            shoppingNumber = 1
                            break
                        }
                    }
                }
                // Gives the price adapter the new session's tiers and selection, then refreshes it
                // fully.
                mPmAdapter!!.setDate(mSelectConcertTimesBean!!.concert_tickets, mSelectConcertTicketsBean)
                mPmAdapter!!.notifyDataSetChanged()

                setViewAlpha()
                loadWeb(view!!.findViewById(R.id.webView))
            }
        })

        mPmAdapter = BuyTicketPriceAdapter(context, pmLists, mSelectConcertTicketsBean)
        val manager = FlexboxLayoutManager(context)
        manager.flexDirection = FlexDirection.ROW//FlexDirection的四个属性分别对应四个方向，依环境需求进行设置
        view!!.findViewById<RecyclerView>(R.id.rv_pm).setLayoutManager(manager)
        view!!.findViewById<RecyclerView>(R.id.rv_pm).setAdapter(mPmAdapter)
        mPmAdapter!!.setOnClick(object : BuyTicketPriceAdapter.OnClick {
            override fun onItemClick(concertTicketsBean: ConcertTicketsBean) {
                // Any tapped tier becomes selected, even one with no stock, and the quantity
                // restarts at 1. setViewAlpha then sets it to 0 if remain_num is 0.
                mSelectConcertTicketsBean = concertTicketsBean
                shoppingNumber = 1
                setViewAlpha()
                loadWeb(view!!.findViewById(R.id.webView))
            }
        })

        view!!.findViewById<TextView>(R.id.list_shopcart_btnDel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The quantity changes only while a tier with stock is selected. A decrement below
                // 1 is clamped back to 1.
                if (mSelectConcertTimesBean != null && mSelectConcertTicketsBean != null && mSelectConcertTicketsBean!!.remain_num > 0) {
                    shoppingNumber--
                    if (shoppingNumber <= 1) {
                        shoppingNumber = 1
                    }
                }
                setViewAlpha()
            }
        })

        view!!.findViewById<TextView>(R.id.list_shopcart_btnAdd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An increment is capped at remain_num. For example, with remain_num 3 and
                // quantity 3, a tap gives 4 and then clamps to 3.
                if (mSelectConcertTimesBean != null && mSelectConcertTicketsBean != null && mSelectConcertTicketsBean!!.remain_num > 0) {
                    shoppingNumber++
                    if (shoppingNumber >= mSelectConcertTicketsBean!!.remain_num) {
                        shoppingNumber = mSelectConcertTicketsBean!!.remain_num
                    }
                }
                setViewAlpha()
            }
        })
        ClickUtil.fastClick(view!!.findViewById<Button>(R.id.bt_next), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // mTotalPrice is the undiscounted total from setViewAlpha. A zero price or zero
                // quantity blocks navigation and shows the toast instead.
                if (mSelectConcertTimesBean != null && mSelectConcertTicketsBean != null && shoppingNumber > 0 && mTotalPrice > 0) {
                    // Passes the selections, the quantity and the tier's discount. No computed
                    // total is passed.
                    OrderConfirmActivity.nav(context, showInfoID, showInfoTitleName, showInfoCityName, showInfoAddressName,
                        mSelectConcertTimesBean!!, mSelectConcertTicketsBean!!, shoppingNumber, type_id, type_sub_id, mSelectConcertTicketsBean!!.discount, isDr)
                    builder.dismiss()
                } else {
                    AppUtil.showToast("请选择相关场次票面后提交!")
                }
            }
        })

        // The close handler is given the inner Dialog built here.
        ClickUtil.fastClick(view!!.findViewById<RelativeLayout>(R.id.rl_close), BuyTicketDialogCloseClick(builder))
        // Draws the initial quantity, unit price and total for the preselected tier.
        setViewAlpha()
        // The WebView is visible only when isDr is set, which matches loadWeb, since loadWeb loads
        // nothing otherwise.
        if (isDr) {
            AppUtil.viewVISIBLE(view!!.findViewById(R.id.webView))
        } else {
            AppUtil.viewGONE(view!!.findViewById(R.id.webView))
        }
        loadWeb(view!!.findViewById(R.id.webView))
    }

    //加载ticket说明
    private fun loadWeb(webView: WebView) {
        if (isDr) {
            for (row in ticket_desc) {
                // Loads every row whose concert_ticket_id equals the selected tier's id, so with
                // several matches the last one remains. With no match, the WebView keeps its
                // earlier content.
                if (mSelectConcertTicketsBean != null && row.concert_ticket_id.toLong() == mSelectConcertTicketsBean!!.id) {
                    webView.loadDataWithBaseURL("", row.content, "text/html", "UTF-8", "")
                }
            }
        }
    }

    ///设置界面上显示的UI
    @SuppressLint("SetTextI18n")
    private fun setViewAlpha() {
        // Recomputes everything from the selection. The resulting string is the unit price label,
        // and it is empty when no in-stock tier is selected.
        val str: String = if (mSelectConcertTimesBean != null && mSelectConcertTicketsBean != null && mSelectConcertTicketsBean!!.remain_num > 0) {
            // The checks run in this order, so with remain_num 1 and quantity 1 the minus button
            // is dimmed and the plus button stays fully opaque.
            if (shoppingNumber <= 1) {
                view!!.findViewById<TextView>(R.id.list_shopcart_btnDel).alpha = 0.5f
                view!!.findViewById<TextView>(R.id.list_shopcart_btnAdd).alpha = 1f
            } else {
                if (shoppingNumber >= mSelectConcertTicketsBean!!.remain_num) {
                    view!!.findViewById<TextView>(R.id.list_shopcart_btnDel).alpha = 1f
                    view!!.findViewById<TextView>(R.id.list_shopcart_btnAdd).alpha = 0.5f
                } else {
                    view!!.findViewById<TextView>(R.id.list_shopcart_btnDel).alpha = 1f
                    view!!.findViewById<TextView>(R.id.list_shopcart_btnAdd).alpha = 1f
                }
            }
            // Computes the total before discount; for example, price 12000 and quantity 2 give
            // 24000.
            mTotalPrice = mSelectConcertTicketsBean!!.price * shoppingNumber
            if (isDr) {
                //剧目
                PiceUtils.getPiceStr(mSelectConcertTicketsBean!!.price) + "元/份"
            } else {
                PiceUtils.getPiceStr(mSelectConcertTicketsBean!!.price) + "元/张"
            }
        } else {
            // Without an in-stock tier, the quantity and total are reset to 0 and both buttons are
            // dimmed, which also stops Next from navigating.
            shoppingNumber = 0
            mTotalPrice = 0
            view!!.findViewById<TextView>(R.id.list_shopcart_btnDel).alpha = 0.5f
            view!!.findViewById<TextView>(R.id.list_shopcart_btnAdd).alpha = 0.5f
            ""
        }
        view!!.findViewById<TextView>(R.id.tv_one_money).text = str
        if (mSelectConcertTicketsBean!=null){
            // Applies the discount per hundred; for example, 24000 with discount 80 shows
            // getPiceStr(19200). A selected tier without stock shows a total of 0.
            view!!.findViewById<TextView>(R.id.tv_shopcar_tvTotalPrice).text = PiceUtils.getPiceStr(mTotalPrice*mSelectConcertTicketsBean!!.discount/100)
        }else{
            view!!.findViewById<TextView>(R.id.tv_shopcar_tvTotalPrice).text = PiceUtils.getPiceStr(mTotalPrice)
        }
        // Shows the quantity, which is 0 whenever no in-stock tier is selected.
        view!!.findViewById<TextView>(R.id.tv_shopcart_etNum).text = shoppingNumber.toString() + ""
    }

    /**
     * Keeps a single listener, and a later call replaces it.
     */
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    //内部接口
    interface OnClick {
        fun onTurnUser()
        fun onTurnOrder()
    }
}
