/*
 * Shows the details of one ticket order: either a purchase (type 0) or a resale transfer (type 1).
 * nav puts the extras into the Intent, and initView reads them back. The cached mOrderDetailBean
 * is the shared state: when it is null, setDataView asks the presenter for the order and returns,
 * and onOrderDetailSuccess stores the result and calls setDataView again to fill the views. Button
 * actions go through the presenter, whose success callbacks patch the cached status locally.
 * EventBus subscribers and payment results either patch the bean or clear it, and clearing it
 * forces a fresh load.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.AppUtil.toMoney
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.ClickUtil.fastClick
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.OrderDetailView
import com.sx.bibo.mvp.model.OrderDetailBean
import com.sx.bibo.mvp.model.OrderDetailResaleTicketBean
import com.sx.bibo.mvp.presenter.OrderDetailPresenter
import com.sx.bibo.ui.adapter.OrderDetailTicketAdaptrer
import com.sx.bibo.ui.bus.OrderAddressBus
import com.sx.bibo.ui.bus.OrderBus
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.bus.TurnBus
import com.sx.bibo.ui.dialog.OrderPayDialog
import com.sx.bibo.ui.util.PiceUtils

import kotlinx.android.synthetic.main.activity_order_detail.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class OrderDetailActivity : BaseActivity<OrderDetailPresenter>(), OrderDetailView.View {
    override fun getLayoutResID(): Int {
        return R.layout.activity_order_detail
    }

    override fun onNotNet() {
    }

    /**
     * Creates the presenter and attaches this view. Every later mPresenter call depends on this
     * having run first.
     */
    override fun initPresenter() {
        setMPresenter(OrderDetailPresenter())
        mPresenter!!.attachView(this)
    }

    /**
     * 1：转票
     * 0：购票
     */
    internal var mType: Int = 0
    /**
     * The adapter is given mList both in its constructor and through setData. No code here adds
     * items to mList.
     */
    private var mAdapter: OrderDetailTicketAdaptrer? = null
    private val mList: MutableList<String> = mutableListOf()
    /**
     * The resale state passed by the caller. setTitleView only reacts to 1, 2 and 3, so the
     * default of 0 leaves the state views unchanged.
     */
    private var postion = 0
    internal var order_id = ""
    internal var resale_id = ""
    /**
     * A null value means the order is not loaded or is stale. Both loadData and setDataView use it
     * as their "need to fetch" signal.
     */
    internal var mOrderDetailBean: OrderDetailBean? = null

    /**
     * Reads the extras, chooses between the empty-state and data layouts, and sets up the ticket
     * list. It only starts a load when order_id is non-empty.
     */
    override fun initView() {
        mType = intent.getIntExtra("type", 0)
        // toString() turns a missing extra into a non-null String. This keeps order_id non-null
        // for every later comparison and conversion.
        order_id = intent.getStringExtra("order_id").toString()

        // Registered here and unregistered in onDestroy, so the @Subscriber methods only fire
        // while the activity is alive.
        EventBus.getDefault().register(this)

        // The empty page is only shown for a transfer opened without an order id. A purchase with
        // an empty id still gets the normal layout, but no load is started.
        if (mType == 1 && TextUtils.isEmpty(order_id)) { //空页面
            setTitleToober(title_view, R.color.white, true)
            title_view.setTitleText("订单详情", R.color.a222222)
            title_view.setLeftView(R.mipmap.img_back_black)
            ll_not_data.visibility = View.VISIBLE
            ll_data.visibility = View.GONE
        } else {//正常页面
            setTitleToober(title_view, R.color.color_FF4657, false)
            title_view.setTitleText("订单详情", R.color.white)
            title_view.setLeftView(R.mipmap.img_back_white)
            ll_not_data.visibility = View.GONE
            ll_data.visibility = View.VISIBLE
        }

        mAdapter = OrderDetailTicketAdaptrer(mActivity!!, mList)
        rv_ticket.layoutManager = LinearLayoutManager(mActivity!!)
        rv_ticket.adapter = mAdapter
        mAdapter!!.setData(mList)

        // postion and resale_id are only read for transfers. They are supplied by the
        // five-argument nav overload.
        if (mType == 1) {
            postion = intent.getIntExtra("postion", 0)
            resale_id = intent.getStringExtra("resale_id").toString()
        }

        if (!TextUtils.isEmpty(order_id)) loadData()
    }


    override fun clickView() {
        fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        //删除订单
        fastClick(tv_del_order, OrderDetailActivityDeleteClick(this))

        //确认收货
        fastClick(tv_sure, OrderDetailActivityConfirmReceiptClick(this))

        //取消转让
        fastClick(tv_cancel_turn, OrderDetailActivityCancelResaleClick(this))

        // Depending on status, tv_qp reads either as "cancel payment" or "pick up tickets", as set
        // by setTitleView. The listener class receives this activity to act on whichever applies.
        fastClick(tv_qp, OrderDetailActivityPickUpOrCancelPayClick(this))

        fastClick(tv_turn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // The !! means the button must not be tapped before the detail has loaded.
                var bean = mOrderDetailBean!!
                if (bean.status.equals("payed")) { //已支付  直接去转让
                    SelectOrderTurnOutActivity.nav(mContext!!)
                } else {//未支付 先支付
                    // order_id.toLong() throws if the id is not numeric. The dialog is stored so
                    // the payment-result paths can dismiss it later.
                    mOrderPayDialog = OrderPayDialog(this@OrderDetailActivity, mActivity!!, order_id.toLong(), bean.money, bean.expire_in)
                }
            }
        })
    }

    /**
     * Returns true only when a user is logged in and the detail is cached. Otherwise it either
     * opens the login screen or requests the detail, and returns false so the caller stops. The
     * request is answered asynchronously through onOrderDetailSuccess or onOrderDetailFailure.
     */
    internal fun loadData(): Boolean {
        if (!UserBDUtil.isLogin()) {
            LoginActivity.nav(mContext!!)
            return false
        }
        if (mOrderDetailBean == null) {
            mPresenter?.detail(order_id)
            return false
        }
        return true
    }

    override fun onOrderDetailSuccess(data: OrderDetailBean) {
        mOrderDetailBean = data
        setDataView()
    }

    /**
     * Guarded by loadData, so calling it with a null bean starts a fetch instead of rendering. The
     * real render happens when onOrderDetailSuccess calls back in.
     */
    private fun setDataView() {
        if (!loadData()) return

        // The countdown job is restarted on every render, so timing always follows the latest
        // bean.
        startRunTime()

        GlideUitl.loadImageNotCachePhotos(mContext, mOrderDetailBean!!.concert?.poster, iv_img)
        tv_order_title.text = StringBuilder().append(mOrderDetailBean!!.concert?.name).append("  -").append(mOrderDetailBean!!.concert?.city_name).toString()
        // start_at is multiplied by 1000 before formatting. The created_at values below are passed
        // to getDateTimeYMD_PHP without scaling. The !! throws if concert_time or start_at is
        // null.
        tv_time.text = UtilsTime.getDateTimeYMDB(mOrderDetailBean?.concert_time?.start_at!! * 1000)
        tv_address.text = mOrderDetailBean!!.venue?.addr

        if (mType == 1) {//转票详情

            //隐藏优惠字段
            AppUtil.viewGONE(ll_discounted_money)

            // Takes the first resale_ticket whose id, as text, equals resale_id. If nothing
            // matches, the ticket, price, count, total and time views keep their previous text,
            // and only the label below is set.
            var mRtb: OrderDetailResaleTicketBean? = null
            for (bean in mOrderDetailBean!!.resale_ticket) {
                if (bean.id.toString().equals(resale_id)) {
                    mRtb = bean
                    break
                }
            }
            if (mRtb != null) {
                //门票类型
                tv_ticket.text = mOrderDetailBean!!.concert_ticket?.name
                //门票价格
                tv_ticket_price.text = StringBuilder("（").append(toMoney(mRtb.price)).append("元）")
                //购票数量
                tv_num.text = StringBuilder("x ").append(mRtb.total).toString()
                //订单总钱数
                tv_money.text = StringBuilder("总计：").append(toMoney(mRtb.price * mRtb.total)).append("元").toString()
                //转出时间
                tv_order_time.text = UtilsTime.getDateTimeYMD_PHP("yyyy-MM-dd HH:mm", mRtb.created_at)
            }
            tv_order_time_t.text = "转出时间"

        } else {//订单详情

            // The discount row is only made visible when discounted_money is positive. This branch
            // never hides it, so a row shown earlier stays shown.
            if (mOrderDetailBean!!.discounted_money > 0) {
                //优惠金额
                AppUtil.viewVISIBLE(ll_discounted_money)
                //优惠金额
                tv_discounted_money.text = StringBuilder("-").append(PiceUtils.getPiceStrNumber(mOrderDetailBean!!.discounted_money)).append("元").toString()
            }
            //订单总钱数
            tv_money.text = StringBuilder("总计：").append(toMoney(mOrderDetailBean!!.money)).append("元").toString()
            //门票类型
            tv_ticket.text = mOrderDetailBean!!.concert_ticket?.name
            //门票价格
            tv_ticket_price.text = StringBuilder("（").append(toMoney(mOrderDetailBean!!.price)).append("元）").toString()
            //购票数量
            tv_num.text = StringBuilder("x ").append(mOrderDetailBean!!.num).toString()
            //下单时间
            tv_order_time.text = UtilsTime.getDateTimeYMD_PHP("yyyy-MM-dd HH:mm", mOrderDetailBean!!.created_at)
            tv_order_time_t.text = "下单时间"
        }
        // The logistics block is hidden in both modes.
        AppUtil.viewGONE(ll_logistics)
        //订单编号
        tv_order_id.text = mOrderDetailBean!!.out_trade_no
    }

    /**
     * 设置状态数据
     */
    internal fun setTitleView() {
        // Maps the order status (purchase mode) or postion (transfer mode) to the state texts and
        // to which action buttons are visible. Any status or postion not listed leaves the views
        // as they were.
        if (mType == 0) {
            var bean = mOrderDetailBean!!
            when (bean.status) {
                "lock" -> { //待支付

                    // A lock order whose remaining time is zero or less is shown the same as a
                    // cancelled order.
                    if (bean.expire_in <= 0) {//已结束，取消状态
                        tv_state.setText("订单已关闭")
                        tv_state_msg.setText("未在规定时间完成支付，订单已自动关闭")

                        AppUtil.viewGONE(tv_del_order)
                        AppUtil.viewGONE(tv_sure)
                        AppUtil.viewGONE(tv_cancel_turn)
                        AppUtil.viewGONE(ll_bottom) //隐藏底部
                    } else {
                        // Splits the remaining seconds into minutes and seconds, padding seconds
                        // to two digits. For example, expire_in 125 gives mM 2 and mS 5, so the
                        // text reads 2分05秒后自动取消; 130 gives 2分10秒.
                        var mM = bean.expire_in / 60
                        var mS = bean.expire_in % 60
                        tv_state.setText("待支付")
                        tv_state_msg.setText(StringBuilder().append(mM).append('分').append(if (mS > 9) mS else "0" + mS).append("秒后自动取消").toString())

                        AppUtil.viewGONE(tv_del_order)
                        AppUtil.viewGONE(tv_sure)
                        AppUtil.viewGONE(tv_cancel_turn)
                        AppUtil.viewVISIBLE(ll_bottom) //显示底部

                        tv_qp.text = "取消支付" //取消支付
                        tv_turn.text = "立即支付"//前往支付
                    }
                }
                "payed" -> { //已支付 可操作：取票与转票
                    // While a transfer is being applied for, pick-up is hidden. The tv_qp text is
                    // still set below, so it reads correctly once it is visible again.
                    if (bean.resale_status == "apply") { //转票申请中  提示文字不一样
                        tv_state.setText("待取票（转票中）")
                        AppUtil.viewVISIBLE(ll_bottom) //显示底部
                        AppUtil.viewGONE(tv_qp) //隐藏取票
                    } else {//未转票，可以取票
                        tv_state.setText("待取票")
                        AppUtil.viewVISIBLE(tv_qp)
                        AppUtil.viewVISIBLE(ll_bottom) //显示底部
                    }

                    tv_state_msg.setText("订单已支付，可进行取票或转票操作")
                    AppUtil.viewGONE(tv_del_order)
                    AppUtil.viewGONE(tv_sure)
                    AppUtil.viewGONE(tv_cancel_turn)
                    AppUtil.viewVISIBLE(ll_bottom) //显示底部

                    tv_qp.text = "我要取票" //我要取票
                    tv_turn.text = "立即转票"//立即转票
                }
                "delete" -> {
                    tv_state.setText("已删除")
                    tv_state_msg.setText("已删除")

                    AppUtil.viewGONE(tv_del_order)
                    AppUtil.viewGONE(tv_sure)
                    AppUtil.viewGONE(tv_cancel_turn)
                    AppUtil.viewGONE(ll_bottom) //隐藏底部

                }
                "cancel" -> {//已取消
                    tv_state.setText("订单已关闭")
                    tv_state_msg.setText("未在规定时间完成支付，订单已自动关闭")

                    AppUtil.viewGONE(tv_del_order)
                    AppUtil.viewGONE(tv_sure)
                    AppUtil.viewGONE(tv_cancel_turn)
                    AppUtil.viewGONE(ll_bottom) //隐藏底部
                }
                "geted" -> {//交易完成
                    tv_state.setText("交易成功")
                    tv_state_msg.setText("已取票成功，感谢您对该场演唱会的支持")

                    AppUtil.viewVISIBLE(tv_del_order)
                    AppUtil.viewGONE(tv_sure)
                    AppUtil.viewGONE(tv_cancel_turn)
                    AppUtil.viewGONE(ll_bottom) //隐藏底部
                }
                "shipped" -> {
                    tv_state.setText("待收货")
                    tv_state_msg.setText("门票已发出，请注意查收")

                    AppUtil.viewGONE(tv_del_order)
                    AppUtil.viewVISIBLE(tv_sure)
                    AppUtil.viewGONE(tv_cancel_turn)
                    AppUtil.viewGONE(ll_bottom) //隐藏底部
                }
            }
        } else if (mType == 1) { //转票详情

            when (postion) {
                1 -> { //进行中
                    tv_state.setText("转票中")
                    tv_state_msg.setText("转票中，请耐心等待转票结果")

                    AppUtil.viewGONE(tv_del_order)
                    AppUtil.viewGONE(tv_sure)
                    AppUtil.viewVISIBLE(tv_cancel_turn)
                    AppUtil.viewGONE(ll_bottom) //隐藏底部
                }
                2 -> { //已完成
                    tv_state.setText("转票成功")
                    tv_state_msg.setText("转票成功，订单金额可在余额进行提现")

                    AppUtil.viewVISIBLE(tv_del_order)
                    AppUtil.viewGONE(tv_sure)
                    AppUtil.viewGONE(tv_cancel_turn)
                    AppUtil.viewGONE(ll_bottom) //隐藏底部
                }
                3 -> { //已作废
                    tv_state.setText("已作废")
                    tv_state_msg.text = "订单作废，该场演唱会已过演出时间"

                    AppUtil.viewVISIBLE(tv_del_order)
                    AppUtil.viewGONE(tv_sure)
                    AppUtil.viewGONE(tv_cancel_turn)
                    AppUtil.viewGONE(ll_bottom) //隐藏底部
                }
            }
        }
    }

    /**
     * 定时任务
     */
    internal var timeRun: Job? = null

    private fun startRunTime() {
        timeRun?.cancel()
        // Cancelling first keeps at most one job from OrderDetailActivityCountdown running. The
        // job runs in GlobalScope, so onDestroy must cancel it as well.
        timeRun = GlobalScope.launch(block = OrderDetailActivityCountdown(this))
    }

    /**
     * Reports a timeout with the shared Constant.timeout message. The position argument is not
     * used.
     */
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    /**
     * 加载失败
     */
    override fun onOrderDetailFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    /**
     * Patches the cached status to match the server change and re-renders. It then posts
     * OrderBus(-1000) so other screens that subscribe to that event can refresh. Unknown statuses
     * skip the patch but still re-render and post.
     */
    override fun onOrderUpdateSuccess(order_id: String, status: String) {
        when (status) {

            "cancel" -> { //取消支付
                AppUtil.showToast("取消支付成功!")
                mOrderDetailBean?.status = "cancel"
            }
            "delete" -> { //删除订单
                AppUtil.showToast("删除成功!")
                mOrderDetailBean?.status = "delete"
            }
            "geted" -> { //已取票
                AppUtil.showToast("确认收货成功!")
                mOrderDetailBean?.status = "geted"
            }
        }
        setDataView()
        EventBus.getDefault().post(OrderBus(-1000)) //刷新
    }

    override fun onOrderUpdateFailure(code: Int, msg: String) {
        showToast(msg)
    }

    /**
     * Unlike onOrderUpdateSuccess, this does not re-render. It only hides the button just used,
     * then posts TurnBus(-1000).
     */
    override fun onResaleUpdateSuccess(status: String) {
        when (status) {
            "cancel" -> { //取消转票
                AppUtil.showToast("取消转票成功!")
                mOrderDetailBean?.status = "cancel"
                AppUtil.viewGONE(tv_cancel_turn)
            }
            "delete" -> { //删除订单
                AppUtil.showToast("删除转票成功!")
                mOrderDetailBean?.status = "delete"
                AppUtil.viewGONE(tv_del_order)
            }
        }
        EventBus.getDefault().post(TurnBus(-1000)) //刷新全部
    }

    override fun onResaleUpdateFailure(code: Int, msg: String) {
        showToast(msg)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    /**
     * The countdown job is cancelled and the EventBus registration dropped before the base class
     * tears down.
     */
    override fun onDestroy() {
        timeRun?.cancel()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * When another screen reports an address update for this same order id, the order is marked
     * geted locally and re-rendered, with no server fetch.
     */
    @Subscriber
    private fun updateAddress(data: OrderAddressBus) {
        if (mOrderDetailBean != null) {
            if (mOrderDetailBean!!.id.toString().equals(data.order_id)) { //订单一致
                mOrderDetailBean!!.status = "geted"
                setDataView()
            }
        }
    }

    internal var mOrderPayDialog: OrderPayDialog? = null

    /**
     * Any PayBus event clears the cache regardless of which order it concerns. setDataView then
     * fetches fresh detail.
     */
    @Subscriber
    private fun payOrder(data: PayBus) {
        mOrderPayDialog?.dismissDialog()
        mOrderDetailBean = null
        setDataView()
    }

    /**
     * Reads pay_result from the returned extras; the !! throws if a returned Intent carries no
     * extras. On success, the bean is cleared to force a reload. On fail or cancel, a message is
     * chosen. For success or any other value, msg stays empty when passed to showToast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        var msg = ""
        val bundle = data.extras!!
        var pay_result = bundle.getString("pay_result")
        if (pay_result.equals("success", true)) {

            mOrderPayDialog?.dismissDialog()
            mOrderDetailBean = null
            setDataView()
        } else if (pay_result.equals("fail", true)) {
            msg = "支付失败！"
        } else if (pay_result.equals("cancel", true)) {
            msg = "取消支付!"
        }
        showToast(msg)
    }

    companion object {

        /**
         * 1：转票
         * 0：购票
         */
        fun nav(context: Context, type: Int, order_id: String) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("order_id", order_id)
            context.startActivity(intent)
        }

        /**
         * The full form for transfers. postion selects the state branch in setTitleView, and
         * resale_id picks the matching entry in resale_ticket.
         */
        fun nav(context: Context, type: Int, order_id: String, postion: Int, resale_id: String) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("order_id", order_id)
            intent.putExtra("postion", postion)
            intent.putExtra("resale_id", resale_id)

            context.startActivity(intent)
        }
    }

    /**
     * Messages from the base handler are ignored on this screen.
     */
    override fun onHandlerMessage(msg: Message, mContext: Context) {

    }
}
