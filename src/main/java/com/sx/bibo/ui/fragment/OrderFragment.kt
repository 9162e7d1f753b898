/*
 * Shows one tab of an order list, where the constructor position (0–4) picks the status string
 * sent with a page number to OrderPresenter.status_list. Results come back through the
 * OrderView.View callbacks: onOrderSuccess merges pages into mList for the adapter, while the
 * failure paths end the refresh spinners and roll back the page counter. Pull-to-refresh restarts
 * at page 1 and load-more moves to the next page, with mRefresh telling onOrderSuccess whether to
 * clear the list first. EventBus registration in initView is paired with unregistration in
 * onDestroy, which also cancels the countdown job started only for position 3. Balance payment
 * goes through pay, and onBalanceFailure branches on result codes to ask for an invite code, open
 * a pay dialog or show the message.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Message

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.util.AppUtil.showToast
import com.sx.basemodule.util.AppUtil.viewGONE
import com.sx.basemodule.util.AppUtil.viewVISIBLE
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.OrderView
import com.sx.bibo.mvp.model.OrderBean
import com.sx.bibo.mvp.presenter.OrderPresenter
import com.sx.bibo.ui.activity.OrderDetailActivity
import com.sx.bibo.ui.adapter.OrderAdapter
import com.sx.bibo.ui.bus.OrderAddressBus
import com.sx.bibo.ui.bus.OrderBus
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.dialog.OrderPayDialog
import com.sx.bibo.ui.dialog.PutInviteCodeDialog

import kotlinx.android.synthetic.main.fragment_order.*

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class OrderFragment(var postion: Int = 0) : BaseFragment(),OrderView.View {
    /**
     * The position is copied into the arguments Bundle so that a fragment rebuilt by the system
     * through the no-argument constructor (default 0) gets its real tab back in onCreate.
     */
    init { arguments = Bundle().apply { putInt("postion", postion) } }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postion = requireArguments().getInt("postion")
    }
    private var isDown = false
    internal var mAdapter:OrderAdapter?=null
    internal var positions:Int = 0//界面点击的位置的具体订单
    internal var timeRun: Job? =null//定时器
    internal var mList:MutableList<OrderBean> = mutableListOf()
    /**
     * Page numbers start at 1; load-more raises this before asking, and closeRefreshLayout lowers
     * it again on failure.
     */
    private var page=1
    internal var mPresenter = OrderPresenter()
    /**
     * Sent with every balance payment; PutInviteCodeDialog fills it when the server answers code
     * 2010.
     */
    internal var invite_code=""
    internal var balance_passwd=""
    internal var mOrderPayDialog:OrderPayDialog?=null
    internal var orderId:Long=0
    /**
     * True for a first load or refresh, which replaces the list; false for load-more, which
     * appends to it.
     */
    var mRefresh=true
    override fun initView() {
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
        mAdapter= OrderAdapter(mActivity!!,mList,postion)
        rv_order.layoutManager=LinearLayoutManager(mActivity!!)
        rv_order.adapter=mAdapter

        page=1
        mRefresh=true
        // A position outside 0–4 matches no branch, so no request is made and the list stays
        // empty.
        when (postion) {
            0 -> mPresenter.status_list(page,"payed")

            1 -> mPresenter.status_list(page,"shipped")

            2 -> mPresenter.status_list(page,"geted")

            3 -> mPresenter.status_list(page,"lock")

            4 -> mPresenter.status_list(page,"2resale")
        }


    }

    override fun layoutId(): Int {
        return   R.layout.fragment_order
    }

    override fun initImmersionBar() {
    }

    override fun viewClick() {
        smartRefreshLayout?.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                page=1
                mRefresh=true
                when (postion) {
                    0 -> mPresenter.status_list(page,"payed")

                    1 -> mPresenter.status_list(page,"shipped")

                     2-> mPresenter.status_list(page,"geted")

                     3 -> mPresenter.status_list(page,"lock")

                     4 -> mPresenter.status_list(page,"2resale")
                }
            }
        })
        smartRefreshLayout?.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Example: if page 3 fails, closeRefreshLayout sets page back to 2, so the next
                // load-more asks for page 3 again.
                page++
                mRefresh=false
                when (postion) {
                    0 -> mPresenter.status_list(page,"payed")

                    1 -> mPresenter.status_list(page,"shipped")

                    2 -> mPresenter.status_list(page,"geted")

                    3 -> mPresenter.status_list(page,"lock")

                    4 -> mPresenter.status_list(page,"2resale")
                }
            }
        })
        mAdapter!!.setOnClick(OrderFragmentOrderItemClick(this))
    }

    private fun startRunTime() {
       // Cancelling the old job first keeps repeated successful loads from running several
       // countdowns at once.
       timeRun?.cancel()
       // A GlobalScope job is not bound to the fragment's lifecycle, so onDestroy must cancel it.
       timeRun= GlobalScope.launch(block = OrderFragmentCountdown(this))

    }

    override fun onDestroy() {
        timeRun?.cancel()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
        if (message.what==0) {
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }
    }

    //订单列表获取成功
    override fun onOrderSuccess(data: List<OrderBean>) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()

        // Only a refresh drops the old rows; a load-more result is appended to them.
        if (mRefresh) mList.clear()

        // An empty page turns off load-more until a later load returns data; e.g. if page 4 brings
        // 0 orders, no further pages are requested.
        if (data.size<1) {
            smartRefreshLayout?.setEnableLoadMore(false)
        }else{
            smartRefreshLayout?.setEnableLoadMore(true)
        }
        mList.addAll(data)
        // The empty state depends on the merged list, so an empty load-more page still leaves
        // earlier rows visible.
        if (mList.size==0) {
            viewGONE(rv_order)
            viewVISIBLE(ll_not_data)
        }else{
            viewGONE(ll_not_data)
            viewVISIBLE(rv_order)
            mAdapter?.setData(mList)
        }
        if (postion==3) {
            startRunTime()
        }
    }


    override fun onOrderFailure(code: Int, msg: String) {
        closeRefreshLayout()
    }

    private fun closeRefreshLayout() {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // Page never drops below 1, so a failed first page stays at 1.
        if (page>1) {
            page--
        }
        // The loading layout status is changed only for a refresh, not for a failed load-more.
        if (mRefresh) {
            loading_layout?.setStatus(4)
        }
    }

    override fun onOrderUpdateSuccess(order_id: String, status: String) {
        var bean:OrderBean?=null
        // Linear search; order_id is parsed to Int to match the bean's id, and bean stays null if
        // no row matches.
        for (i in mList) {
            if (i.id==order_id.toInt()) {
                bean=i
                break
            }
        }
        // A status other than these three shows no toast and removes nothing, but the adapter is
        // still notified and the bus event still sent.
        when (status) {
            "cancel" -> {
                showToast("取消支付成功!")
                bean?.let { mList.remove(it) }
            }
            "geted" -> {
                showToast("确认收货成功!")
                bean?.let { mList.remove(it) }
            }
            "delete" -> {
                showToast("删除成功!")
                bean?.let { mList.remove(it) }
            }
        }

        mAdapter?.notifyDataSetChanged()
        // Other tabs refresh on this event, because loadData ignores an event carrying its own
        // position.
        EventBus.getDefault().post(OrderBus(postion))
    }

    override fun onOrderUpdateFailure(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onBalanceSuccess() {
        smartRefreshLayout.autoRefresh()
        showToast("支付成功")
        // The order detail screen opens with orderId after a balance payment succeeds.
        OrderDetailActivity.nav(mActivity!!,0,orderId.toString())
    }

    override fun onBalanceFailure(code: Int, msg: String,money:Long) {
        when (code) {
            2012 -> {
                AllDialog().confirm_dialog(mActivity!!,msg, object : AllDialog.OnCheckDialog{
                    override fun onCancelClick() {
                    }
                    override fun onSureClick() {
                    }
                })
            }
            2010 -> {
                // After an invite code is entered, the same order is paid again with that code.
                PutInviteCodeDialog(mActivity!!)
                    .setOnClick(object :PutInviteCodeDialog.OnClick{
                        override fun onCodeStr(code: String) {
                            invite_code=code
                            pay(orderId)
                        }
                    })
            }
            2015 -> { //余额不足，弹出订单支付弹窗
                // The pay dialog gets the part still owed: e.g. an order of 500 with 300 covered
                // by balance passes 200; positions must point at a row still in mList.
                mOrderPayDialog=OrderPayDialog(mContext!!,mActivity!!,orderId,( mList[positions].money-money),mList[positions].expire_in)
            }
            else -> {
                showDialogSure(msg)
            }
        }
    }

    override fun onNotNet() {
        closeRefreshLayout()
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
        closeRefreshLayout()
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }
    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    //关闭界面展示最新的
    @Subscriber
    private fun loadData(data:OrderBus) {
        data.run {
            // Only a different tab reacts, so the tab that sent the event does not refresh itself
            // again.
            if (postion!=data.position) {
                mOrderPayDialog?.dismissDialog()
                smartRefreshLayout?.autoRefresh()
            }
        }
    }

    //修改地址后移除或刷新订单
    @Subscriber
    private fun updateAddress(data:OrderAddressBus) {
        // In tab 0 the order is dropped from the list directly; every other tab reloads from the
        // server instead.
        if (postion==0) {
                for (i in mList) {
                    if (data.order_id==i.id.toString()) {
                        mList.remove(i)
                        break
                    }
                }
                mAdapter!!.notifyDataSetChanged()
            }else{
            smartRefreshLayout?.autoRefresh()
        }
    }

    //支付成功
    @Subscriber
    private fun payOrder(data: PayBus) {
        // A finished payment closes any open pay dialog and reloads the list.
        mOrderPayDialog?.dismissDialog()
        smartRefreshLayout?.autoRefresh()
    }

    fun pay(order_id:Long){
        // Sends the current invite_code and balance_passwd; the result comes back through
        // onBalanceSuccess or onBalanceFailure.
        mPresenter.unifiedorder_balance(order_id,invite_code,balance_passwd)
    }
}
