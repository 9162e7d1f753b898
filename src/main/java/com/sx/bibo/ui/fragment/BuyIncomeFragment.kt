/*
 * Shows a paged list of spending and income entries in a RecyclerView inside a SmartRefreshLayout.
 * A refresh resets page to 1, clears the list and requests that page. Load-more requests the next
 * page. onSuccess appends results and swaps between the list and the empty view. onFailure rolls
 * the page back so the same page can be retried.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Message
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.BuyIncomeView
import com.sx.bibo.mvp.model.BuyIncomeBean
import com.sx.bibo.mvp.presenter.BuyIncomePresenter
import com.sx.bibo.ui.adapter.BuyIncomeAdapter

/**
 * 消费收入
 */
class BuyIncomeFragment : BaseFragment(), BuyIncomeView.View {
    /**
     * This one list is handed to the adapter and refilled in place, so clearing and appending here
     * change what the adapter shows.
     */
    private var mList = emptyList<BuyIncomeBean>().toMutableList()
    private var mAdapter: BuyIncomeAdapter? = null
    private var buyIncomePresenter = BuyIncomePresenter()
    /**
     * The 1-based page number last requested from order_list.
     */
    private var page=1
    override fun showLoading(msg: String) {

    }

    override fun dismissLoading() {

    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onNotNet() {

    }

    override fun onOutTime(position: Int) {

    }

    override fun layoutId(): Int {
        return R.layout.fragment_buy_income
    }

    override fun initImmersionBar() {

    }

    override fun initView() {
        buyIncomePresenter.attachView(this)
        // The presenter is attached before the refresh starts, so the first order_list call has a
        // view to report to.
        mAdapter = BuyIncomeAdapter(mActivity!!,mList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(mActivity))
        // Adapter and layout manager are set before autoRefresh, which fires the refresh listener
        // registered in viewClick.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
        //进入刷新
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun viewClick() {
        //刷新
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A refresh starts over at page 1 and turns load-more back on, in case an empty
                // page had turned it off.
                page=1
                //重新加载
                mList.clear()
                mAdapter?.setData(mList)
                requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.setEnableLoadMore(true)
                buyIncomePresenter.order_list(page)
            }
        })
        //上拉加载
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page is raised before the request, so a second scroll asks for page 3 after
                // page 2.
                buyIncomePresenter.order_list(++page)
            }
        })
    }

    override fun onSuccess(data: List<BuyIncomeBean>) {
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishRefresh()
        // Results are appended to the existing list, because a refresh has already cleared it.
        mList.addAll(data)
        // An empty page is taken as the end of the data, so load-more is disabled until the next
        // refresh.
        if(data.size==0){
            //不让再加载
            requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        }
        // The visibility check uses the whole list rather than this page. An empty later page
        // keeps the earlier rows on screen.
        if (mList.size == 0) {
            AppUtil.viewGONE(requireView().findViewById<RecyclerView?>(R.id.recyclerView))
            AppUtil.viewVISIBLE(requireView().findViewById<LinearLayout>(R.id.ll_not_data))
        } else {
            AppUtil.viewGONE(requireView().findViewById<LinearLayout>(R.id.ll_not_data))
            AppUtil.viewVISIBLE(requireView().findViewById<RecyclerView?>(R.id.recyclerView))
            mAdapter?.setData(mList)
        }

    }

    override fun onFailure(code: Int, msg: String) {
        // A failed page is rolled back, for example from 3 to 2, so the next load-more asks for 3
        // again. Page 1 is never lowered.
        if (page > 1) page--
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.finishRefresh()
        showDialogSure(msg)
    }
}
