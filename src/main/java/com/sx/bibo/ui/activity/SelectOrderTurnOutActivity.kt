/*
 * Shows the user's orders that still have tickets available for resale, lets them tick orders and
 * ticket counts, shows the running total, and submits the chosen orders for resale. clickView
 * wires every listener and then starts the first page load through the presenter's status_list.
 * The presenter answers through onOrderSuccess or onOrderFailure, which fill or roll back the
 * shared mList. Submitting calls order_resale, whose success swaps the list panel for a
 * confirmation panel. mList is the same list instance the adapter renders, and mPage/mRefresh
 * carry paging state between a request and its callback.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.SelectOrderTurnOutView
import com.sx.bibo.mvp.model.OrderBean
import com.sx.bibo.mvp.model.OrdersTurnPostBean
import com.sx.bibo.mvp.presenter.SelectOrderTurnOutPresenter
import com.sx.bibo.ui.adapter.SelectOrderTurnAdapter
import com.sx.bibo.ui.bus.OrderBus
import com.sx.bibo.ui.bus.TurnBus
import com.sx.bibo.ui.util.PiceUtils

import kotlinx.android.synthetic.main.activity_select_order_turn_out.*

import org.simple.eventbus.EventBus

/**
 *    desc   : 选中转票
 */
class SelectOrderTurnOutActivity : BaseActivity<SelectOrderTurnOutPresenter>(), SelectOrderTurnOutView.View {
    companion object {
        /**
         * Starts the screen with only a context and passes no extras.
         */
        fun nav(context: Context) {
            context.startActivity(Intent(context, SelectOrderTurnOutActivity::class.java))
        }
    }


    private var mAdapter: SelectOrderTurnAdapter? = null
    /**
     * Passed by reference to the adapter, so clear/addAll here change what the adapter shows once
     * it is refreshed.
     */
    private var mList = mutableListOf<OrderBean>()
    var mPage = 1
    /**
     * True when the pending request is page 1 and should replace the list; false when it should
     * append.
     */
    var mRefresh = true
    override fun initPresenter() {
        mPresenter = SelectOrderTurnOutPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("选择订单", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        mAdapter = SelectOrderTurnAdapter(mActivity!!, mList)
        rv_list.layoutManager = LinearLayoutManager(mActivity)
        rv_list.adapter = mAdapter
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_submit_ok, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                EventBus.getDefault().post(TurnBus(-1000))
                EventBus.getDefault().post(OrderBus(-1000))
                finish()
            }
        })
        ClickUtil.fastClick(ll_all_cb, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mList.size < 1) {
                    return
                }
                // The new state is the opposite of the checkbox's current state, so each tap
                // toggles every loaded order at once.
                val isSel = !shopcar_cbAll.isChecked
                for (item in mList) {
                    item.isChecked = isSel
                }
                shopcar_cbAll.isChecked = isSel
                mAdapter?.notifyDataSetChanged()
                setAllMoneyView()
            }
        })
        //结算
        ClickUtil.fastClick(shopcar_btnAccount, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mList.size < 1) {
                    return
                }
                val mOrdersList = mutableListOf<OrdersTurnPostBean>()
                for (item in mList) {
                    // Only orders with tickets left count, e.g. num 3 and resale_num 3 leaves 0,
                    // so that order is skipped even if it is ticked.
                    if (item.isChecked && item.num - item.resale_num > 0) {
                        // The amount sent is the unit resale price times the chosen count, e.g.
                        // 5000 × 2 = 10000, passed through PiceUtils.getPiceStrNumber.
                        mOrdersList.add(OrdersTurnPostBean(item.id, item.selectNum, PiceUtils.getPiceStrNumber((item.concert_ticket.resale_price * item.selectNum))))
                    }
                }
                if (mOrdersList.size > 0) {
                    mPresenter?.order_resale(mOrdersList)
                } else {
                    showToast("请选择订单转票!")
                }
            }
        })
        // The adapter calls OnOrderPiceRefresh after an item's tick or count changes, so the total
        // and the select-all box stay in step with the rows.
        mAdapter!!.setOnClick(object : SelectOrderTurnAdapter.OnClick {
            override fun OnItemClick() {
            }

            override fun OnOrderPiceRefresh() {
                setAllMoneyView()
                setAllMoneySeletView()
            }
        })
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                mRefresh = true
                setDt()
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onOrderFailure steps it back so the
                // next load-more retries the same page.
                mPage++
                mRefresh = false
                setDt()
            }
        })
        // 2: loading
        loading_layout.setStatus(2)
        // The first load runs only after all listeners are registered, as a page-1 refresh.
        mPage = 1
        mRefresh = true
        setDt()
    }


    private fun setDt() {
        // Every load requests the current mPage with the fixed status argument "2resale".
        mPresenter!!.status_list(mPage, "2resale")
    }

    //设置总金额
    private fun setAllMoneyView() {
        var allMoney: Long = 0
        for (item in mList) {
            if (item.isChecked) {
                // Ticked orders whose selectNum is 0 add nothing. A null concert_ticket throws
                // here.
                allMoney += (item.concert_ticket!!.resale_price * item.selectNum)
            }
        }
        shopcar_tvTotalPrice.text = PiceUtils.getPiceStr(allMoney)
    }

    //选中状态切换时的监听
    private fun setAllMoneySeletView() {
        // On an empty list, all returns true, so the select-all box ends up checked.
        val isSelAll = mList.all { item -> item.isChecked }
        shopcar_cbAll.isChecked = isSelAll
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_select_order_turn_out
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {
    }

    override fun onOrderSuccess(data: List<OrderBean>) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        if (mRefresh) {
            mList.clear()
        }
        // Load-more stays enabled until a page comes back empty, so one extra request is always
        // made past the last page.
        if (data.size < 1) {
            smartRefreshLayout?.setEnableLoadMore(false);
        } else {
            smartRefreshLayout?.setEnableLoadMore(true);
        }
        for (item in data) {
            if (item.num - item.resale_num > 0) {
                // Orders with tickets left start at a count of 1 and the rest at 0. All incoming
                // orders start unticked.
                item.selectNum = 1
            } else {
                item.selectNum = 0
            }
            item.isChecked = false
        }
        mList.addAll(data)
        // 3: empty, 1: content
        if (mRefresh && mList.size == 0) {
            loading_layout?.setStatus(3)
        } else {
            loading_layout?.setStatus(1)
        }
        mAdapter!!.setData()
    }

    override fun onOrderFailure(code: Int, msg: String) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // The page is rolled back only when above 1, so a failed refresh leaves it at 1.
        if (mPage > 1) {
            mPage--
        }
        // 4: error
        if (mRefresh) {
            loading_layout?.setStatus(4)
        }
    }

    override fun onOrderResaleSuccess() {
        title_view.setTitleText("发布转票", R.color.a222222)
        // After a successful resale the list panel is hidden and the confirmation panel with the
        // done button is shown.
        AppUtil.viewGONE(ll_data)
        AppUtil.viewVISIBLE(ll_ok)
    }

    override fun onOrderResaleFailure(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onHandlerMessage(msg: Message, mContext: Context) {
    }
}
