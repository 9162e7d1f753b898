/*
 * Shows a paged list of share-income records fetched through ShareIncomePresenter. Pull-to-refresh
 * restarts at page 1 and load-more asks for the next page. The presenter answers through onSuccess
 * or onFailure, which stop the refresh animations. mList gathers the pages and is handed to
 * ShareIncomeAdapter, and page holds the last requested page so that a failed load-more can be
 * retried.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Message

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.base.BaseView
import com.sx.basemodule.util.AppUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.ShareIncomeView
import com.sx.bibo.mvp.model.ShareIncomeBean
import com.sx.bibo.mvp.presenter.ShareIncomePresenter
import com.sx.bibo.ui.adapter.ShareIncomeAdapter

class ShareIncomeFragment : BaseFragment(), ShareIncomeView.View {
    private val mPresenter = ShareIncomePresenter()
    private var mAdapter: ShareIncomeAdapter? = null
    /**
     * The same list instance is given to the adapter; onSuccess only appends to it, so clearing is
     * left to the refresh listener.
     */
    private var mList = mutableListOf<ShareIncomeBean>()
    /**
     * Last page requested; it starts at 1 and is reset to 1 on every refresh.
     */
    private var page: Int = 1

    override fun layoutId(): Int {
        return R.layout.fragment_share_income
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun initImmersionBar() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        mAdapter = ShareIncomeAdapter(mActivity!!, mList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // No request is made directly here; the first load comes from the refresh listener
        // registered in viewClick, which this auto refresh triggers.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun viewClick() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener {
            // Load-more is turned back on because an earlier empty page may have turned it off.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(true)
            // Cleared before the request because onSuccess appends, so without this the page-1
            // results would land after the old rows.
            mList.clear()
            mAdapter?.setData(mList)
            page =1
            mPresenter.share(page)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnLoadMoreListener {
            // Pre-increment, so the request already uses the new page, e.g. page 1 becomes 2 and
            // page 2 is requested.
            mPresenter.share(++page)
        }
    }

    override fun onSuccess(data: List<ShareIncomeBean>) {
        // Both finish calls are made because this one callback serves both refresh and load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        // An empty page means there is nothing further, so load-more stays off until the next
        // refresh turns it back on.
        if (data.size == 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        }
        mList.addAll(data)
        // The placeholder shows only when no rows have been gathered at all, not merely when the
        // latest page was empty.
        if (mList.size == 0) {
            AppUtil.viewGONE(requireView().findViewById(R.id.recyclerView))
            AppUtil.viewVISIBLE(requireView().findViewById(R.id.ll_not_data))
        } else {
            AppUtil.viewGONE(requireView().findViewById(R.id.ll_not_data))
            AppUtil.viewVISIBLE(requireView().findViewById(R.id.recyclerView))
            mAdapter?.setData(mList)
        }
    }

    override fun onFailure(code: Int, msg: String) {
        // Rolls back the load-more increment so a retry asks for the same page, e.g. a failed page
        // 3 leaves page at 2; a failed page 1 stays at 1.
        if (page > 1) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        showDialogSure(msg)
    }

    override fun onOutTime(position: Int) {

    }

    override fun dismissLoading() {
    }

    override fun showLoading(msg: String) {
    }

    override fun onNotNet() {
    }
}
