/*
 * Shows one tab of ticket resale records, chosen by postion: 1 is "applying", 2 is "over" and 3 is
 * "invalid". initView registers for EventBus events, attaches the presenter, builds the adapter
 * and requests page 1. Pull-to-refresh and load-more send further requests through the presenter.
 * The presenter answers through the TurnView callbacks, and the shared page and mRefresh fields
 * decide whether results replace or extend mList. A successful delete or cancel posts a TurnBus so
 * the other tabs refresh themselves.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Message

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.base.BaseView
import com.sx.basemodule.util.AppUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.TurnView
import com.sx.bibo.mvp.model.OldTurnListBean
import com.sx.bibo.mvp.presenter.TurnPresenter
import com.sx.bibo.ui.activity.OrderDetailActivity
import com.sx.bibo.ui.adapter.TurnAdapter
import com.sx.bibo.ui.bus.OrderBus
import com.sx.bibo.ui.bus.TurnBus
import com.sx.bibo.ui.dialog.NewDialogDelOrder

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class TurnFragment(var postion: Int = 0) : BaseFragment(), TurnView.View {
    /**
     * The position is also kept in the arguments so onCreate can restore it after the fragment is
     * recreated.
     */
    init { arguments = Bundle().apply { putInt("postion", postion) } }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postion = requireArguments().getInt("postion")
    }
    var mPresernter = TurnPresenter()
    private var mAdapter: TurnAdapter? = null
    private var mList = mutableListOf<OldTurnListBean>()
    /**
     * One-based number of the last requested page. It is raised before a load-more request and
     * lowered again by closeRefreshLayout if the request fails.
     */
    private var page: Int = 1

    override fun layoutId(): Int {
        return R.layout.fragment_turn
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun initImmersionBar() {

    }

    /**
     * True when the next result should replace the list, which covers the first load and
     * pull-to-refresh. False when a load-more result should be appended.
     */
    var mRefresh = true
    override fun initView() {
        EventBus.getDefault().register(this)
        mPresernter.attachView(this)
        mAdapter = TurnAdapter(mActivity!!, mList, postion)
        requireView().findViewById<RecyclerView>(R.id.rv_turn).layoutManager = LinearLayoutManager(mActivity!!)
        requireView().findViewById<RecyclerView>(R.id.rv_turn).adapter = mAdapter
        page = 1
        mRefresh = true
        // Any other postion sends no request, so the list stays empty and the spinner is never
        // finished.
        when (postion) {
            1 -> mPresernter.resale_status_list(1, "applying")
            2 -> mPresernter.resale_status_list(1, "over")
            3 -> mPresernter.resale_status_list(1, "invalid")
        }
    }

    override fun viewClick() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener {
            page = 1
            mRefresh = true
            when (postion) {
                1 -> mPresernter.resale_status_list(page, "applying")
                2 -> mPresernter.resale_status_list(page, "over")
                3 -> mPresernter.resale_status_list(page, "invalid")
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnLoadMoreListener {
            // For example, if page goes from 2 to 3 and the request fails, closeRefreshLayout sets
            // it back to 2, so the next load-more asks for page 3 again.
            page++
            mRefresh = false
            when (postion) {
                1 -> mPresernter.resale_status_list(page, "applying")
                2 -> mPresernter.resale_status_list(page, "over")
                3 -> mPresernter.resale_status_list(page, "invalid")
            }
        }

        mAdapter!!.setOnClick(object : TurnAdapter.OnClick {
            override fun OnItemClick(data: OldTurnListBean) {
                // A record with order_id 0 opens the detail page only in the applying tab while
                // its status is "apply", and it passes an empty order id. Every other record
                // passes its own order id.
                if (data.order_id == 0) {
                    if (postion == 1 && data.status == "apply") {
                        OrderDetailActivity.nav(mActivity!!, 1, "", postion, data.id.toString())
                    }
                } else {
                    OrderDetailActivity.nav(mActivity!!, 1, data.order_id.toString(), postion, data.id.toString())
                }
            }

            override fun OnDel(resale_id: Int) {
                NewDialogDelOrder(mActivity!!, 3).setOnClick(object : NewDialogDelOrder.OnClick {
                    override fun OnSureClick() {
                        // The outcome of this call arrives in onUpdateTurnCancelSuccess or
                        // onUpdateTurnCancelFailure.
                        mPresernter.resale_update(resale_id, "delete")
                    }

                    override fun OnCancalClick() {

                    }

                })
            }

            override fun OnCancelTurn(resale_id: Int) {
                NewDialogDelOrder(mActivity!!, 2).setOnClick(object : NewDialogDelOrder.OnClick {
                    override fun OnSureClick() {
                        mPresernter.resale_update(resale_id, "cancel")
                    }
                    override fun OnCancalClick() {
                    }
                })
            }
        })
    }

    /**
     * Ends whichever spinner is running. An empty page turns load-more off and keeps the items
     * already shown. The adapter only gets new data when the list is not empty; otherwise the
     * no-data view replaces the list.
     */
    override fun onTurnSuccess(data: List<OldTurnListBean>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        if (mRefresh) mList.clear()
        if (data.size < 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(true)
        }
        mList.addAll(data)
        if (mList.size == 0) {
            AppUtil.viewGONE(requireView().findViewById(R.id.rv_turn))
            AppUtil.viewVISIBLE(requireView().findViewById(R.id.ll_not_data))
        } else {
            AppUtil.viewGONE(requireView().findViewById(R.id.ll_not_data))
            AppUtil.viewVISIBLE(requireView().findViewById(R.id.rv_turn))
            mAdapter?.setData(mList)
        }
    }

    override fun onTurnFailure(code: Int, msg: String) {
        closeRefreshLayout()
        showDialogSure(msg)
    }

    override fun onUpdateTurnCancelSuccess(resale_id: Int, status: String) {
        // Finds the first record whose id matches. If none matches, nothing is removed, but the
        // adapter is still notified and the TurnBus is still posted.
        var bean: OldTurnListBean? = null
        for (item: OldTurnListBean in mList) {
            if (item.id == resale_id) {
                bean = item
                break
            }
        }
        when (status) {
            "cancel" -> {
                AppUtil.showToast("取消转票成功!")
                if (bean != null)
                    mList.remove(bean)
                EventBus.getDefault().post(OrderBus(-1000))
            }
            "delete" -> {
                AppUtil.showToast("删除转票成功!")
                if (bean != null)
                    mList.remove(bean)
            }
        }
        mAdapter?.notifyDataSetChanged()
        // Every other registered TurnFragment receives this in loadData and auto-refreshes. This
        // instance ignores the event because the position matches its own.
        EventBus.getDefault().post(TurnBus(postion))
    }

    override fun onUpdateTurnCancelFailure(code: Int, msg: String) {
        AppUtil.showToast(msg)
    }

    private fun closeRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        // Only steps back when above 1, so page never drops below 1.
        if (page > 1) page--
    }

    override fun onNotNet() {
        closeRefreshLayout()
    }

    override fun onOutTime(position: Int) {
        closeRefreshLayout()
        showDialogSure(Constant.timeout)
    }


    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    @Subscriber
    private fun loadData(data: TurnBus) {
        // Uses view?. because an event can arrive after the view is destroyed but before onDestroy
        // unregisters this fragment.
        if (postion != data.position) {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
