/*
 * Shows paged DaRenBean records from IncomePresenter in a RecyclerView inside a
 * SmartRefreshLayout. A refresh clears the list and asks for page 1, and load-more asks for the
 * next page. onSuccess appends each page and switches between the list and the no-data view, while
 * onFailure rolls the page counter back.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Message

import androidx.recyclerview.widget.LinearLayoutManager

import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.IncomeView
import com.sx.bibo.mvp.model.DaRenBean
import com.sx.bibo.mvp.presenter.IncomePresenter
import com.sx.bibo.ui.adapter.IncomeAdapter

import kotlinx.android.synthetic.main.fragment_income.*

class IncomeFragment  : BaseFragment() ,IncomeView.View{
    // Attached to this view in initView; it reports results back through onSuccess or onFailure.
    private val mPresenter = IncomePresenter()
    private var mAdapter: IncomeAdapter? = null
    // The same list instance is handed to the adapter and grows with every page returned.
    private var mList: MutableList<DaRenBean> = mutableListOf()
    // Number of the most recently requested page, starting at 1.
    private var page = 1

    override fun layoutId(): Int {
        return R.layout.fragment_income
    }

    override fun initImmersionBar() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        mAdapter = IncomeAdapter(mActivity!!,mList)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        smartRefreshLayout?.autoRefresh()
    }

    override fun viewClick() {
        smartRefreshLayout?.setOnRefreshListener {
            // An empty page may have switched load-more off, so a refresh turns it back on before
            // restarting from page 1.
            smartRefreshLayout?.setEnableLoadMore(true)
            mList.clear()
            mAdapter?.setData(mList)
            page = 1
            //请求接口
            mPresenter.order_list(page)
        }
        smartRefreshLayout?.setOnLoadMoreListener {
            //请求接口
            mPresenter.order_list(++page)
        }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }


    override fun showLoading(msg: String) {

    }

    override fun dismissLoading() {

    }

    override fun onSuccess(data: List<DaRenBean>) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // An empty page means no more data, so load-more stays off until the next refresh.
        if(data.size==0){
            smartRefreshLayout?.setEnableLoadMore(false)
        }
        mList.addAll(data)
        // The list is empty only if no page has returned items, e.g. page 1 returns [], so the
        // no-data view shows.
        if (mList.size == 0) {
            AppUtil.viewGONE(recyclerView)
            AppUtil.viewVISIBLE(ll_not_data)
        } else {
            AppUtil.viewGONE(ll_not_data)
            AppUtil.viewVISIBLE(recyclerView)
            mAdapter?.setData(mList)
        }
    }

    override fun onFailure(code: Int, msg: String) {
        // Undoes the load-more increment so a retry asks for the same page; page 1 is never
        // decremented.
        if (page > 1) page--
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        showDialogSure(msg)
    }

    override fun onOutTime(position: Int) {

    }

    override fun onNotNet() {

    }
}
