/*
 * Lists the user's withdrawal records page by page in a RecyclerView inside a SmartRefreshLayout.
 * initView loads page 1. Pull-to-refresh resets the list and the page counter, and load-more asks
 * for the next page. Results arrive in onSuccess, which appends them to the shared mList and
 * switches between the list and an empty placeholder, while onFailure rolls the page counter back.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sx.basemodule.View.MyTitleView
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.MyMoneyGetLogView
import com.sx.bibo.mvp.model.TransferLogsBean
import com.sx.bibo.mvp.presenter.MyMoneyGetLogPresenter
import com.sx.bibo.ui.adapter.MyMoneyGetLogAdapter

class MyMoneyGetLogActivity : BaseActivity<MyMoneyGetLogPresenter>(), MyMoneyGetLogView.View {
    override fun getLayoutResID(): Int {
        return R.layout.activity_mymoney_get_log
    }

    override fun onNotNet() {

    }

    private var mAdapter: MyMoneyGetLogAdapter? = null
    private var mList: MutableList<TransferLogsBean> = mutableListOf()
    /**
     * Number of the last requested page, starting at 1. It is advanced before a load-more request
     * and rolled back on failure.
     */
    private var page = 1

    override fun initPresenter() {
        setMPresenter(MyMoneyGetLogPresenter())
        mPresenter?.attachView(this)
    }

    override fun initView() {
        setTitleToober(findViewById(R.id.title_view), R.color.white, true)
        findViewById<MyTitleView>(R.id.title_view).setTitleText("提现记录", R.color.a222222)
        findViewById<MyTitleView>(R.id.title_view).setLeftView(R.mipmap.img_back_black)

        mAdapter = MyMoneyGetLogAdapter(this, mList)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mPresenter?.transfer_logs(page)

    }

    override fun clickView() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(true)
            // Clearing before the request means the new page 1 is appended to an empty list in
            // onSuccess, and the adapter drops the old rows at once. Load-more is re-enabled
            // because an earlier empty page may have turned it off.
            mList.clear()
            mAdapter?.setData(mList)
            page = 1
            mPresenter?.transfer_logs(page)
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnLoadMoreListener {
            mPresenter?.let {
                // The counter moves first so that the request asks for the next page, for example
                // going from 2 to 3.
                page++
                it.transfer_logs(page)
            }
        }
    }

    override fun onSuccess(data: List<TransferLogsBean>) {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        // An empty page is treated as the end of the records and turns load-more off until the
        // next refresh.
        if (data.size == 0) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        }

        mList.addAll(data)

        // After appending, an empty mList means nothing has been loaded at all, so the placeholder
        // replaces the list.
        if (mList.size == 0) {

            AppUtil.viewGONE(findViewById(R.id.recyclerView))
            AppUtil.viewVISIBLE(findViewById(R.id.ll_not_data))
        } else {

            AppUtil.viewGONE(findViewById(R.id.ll_not_data))
            AppUtil.viewVISIBLE(findViewById(R.id.recyclerView))
            mAdapter?.setData(mList)
        }
    }

    override fun onFailure(code: Int, msg: String) {
        // Undoes the load-more increment so the same page is requested again. A failed request for
        // page 3 sets the counter back to 2, and the next load-more retries page 3. Page 1 is
        // never lowered.
        if (page > 1) page--
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        showDialogSure(msg)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun onOutTime(position: Int) {

    }
}
