/*
 * Shows a paged list of recommended items for one category, chosen by the integer "type" extra
 * that nav puts into the intent. initView maps that number to a category string and binds the
 * adapter to mList. clickView wires pull-to-refresh and load-more, then fetches page 1. Both
 * gestures go through setDt to the presenter. The result arrives either in onSuccess, where
 * mRefresh decides whether mList is replaced or appended to, or in onFailure, which undoes a
 * failed page step.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.NewTopView
import com.sx.bibo.mvp.model.IndexListRecommendBean
import com.sx.bibo.mvp.presenter.NewTopPresenter
import com.sx.bibo.ui.adapter.NewTopAdapter
import kotlinx.android.synthetic.main.activity_new_top.*

class NewTopActivity : BaseActivity<NewTopPresenter>(), NewTopView.View {

    private var mAdapter: NewTopAdapter? = null

    // Same list instance handed to the adapter, so clearing and appending here change what it
    // shows once setDate is called.
    private var mList = arrayOf<IndexListRecommendBean>().toMutableList()

    private var mPage = 1

    // Default kept only when the type extra is outside 0..5, e.g. 7; a missing extra reads as 0
    // and becomes "hot".
    private var mTypeStr = "recent"

    // True when the next result should replace the list (first load or refresh), false when it
    // should be appended (load more).
    private var mRefresh = true

    override fun getLayoutResID(): Int {
        mIsImmersive = false
        return R.layout.activity_new_top
    }

    override fun initPresenter() {
        mPresenter = NewTopPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .fullScreen(false)
                .statusBarView(view_temp)
                .keyboardEnable(true)
                .init()

        when (intent.getIntExtra("type", 0)) {
            0 -> mTypeStr = "hot"
            1 -> mTypeStr = "new"
            2 -> mTypeStr = "bikan"
            3 -> mTypeStr = "day7"
            4 -> mTypeStr = "chosen"
            5 -> mTypeStr = "recommend"
        }

        mAdapter = NewTopAdapter(mActivity!!, mList)
        rv_new.layoutManager = LinearLayoutManager(mActivity)
        rv_new.adapter = mAdapter
        mAdapter!!.setOnClick(object : NewTopAdapter.OnClick {
            override fun onItemClick(position: Int) {
                // Passes the tapped row's position, not the item itself.
                ShowInfoActivity.nav(mActivity!!, position)
            }

        })
    }

    override fun clickView() {
        ClickUtil.fastClick(rl_back, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        smartRefreshLayout.setOnRefreshListener {
            mPage = 1
            mRefresh = true
            setDt()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Advances the page before the request; onFailure steps it back so a retry asks for
            // the same page.
            mPage++
            mRefresh = false
            setDt()
        }
        mPage = 1
        mRefresh = true
        showLoading("")
        setDt()
    }

    private fun setDt() {
        mPresenter!!.index_category(mTypeStr, mPage)
    }

    override fun onSuccess(data: List<IndexListRecommendBean>) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        if (mRefresh) {
            mList.clear()
        }
        // An empty page means no more data, so load-more is switched off until a later non-empty
        // result turns it back on.
        if (data.size < 1) {
            smartRefreshLayout?.setEnableLoadMore(false)
        } else {
            smartRefreshLayout?.setEnableLoadMore(true)
        }
        mList.addAll(data)
        mAdapter!!.setDate(mList)
    }

    override fun onFailure(code: Int, msg: String) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // Never drops below 1, so a failed refresh leaves page 1 in place, while a failed page 3
        // returns to 2.
        if (mPage > 1) {
            mPage--
        }
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {

    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    companion object {

        fun nav(context: Context, type: Int) {
            val intent = Intent(context, NewTopActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
