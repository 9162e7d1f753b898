/*
 * Lists the user's coupons page by page through the presenter's coupon_list, using pull-to-refresh
 * to reload page 1 and load-more to fetch the next page. Success and failure callbacks update the
 * shared list, page counter and loading layout, then hand the list, the server time and the
 * current selection to DiscountAdapter. When opened with source 1, a confirm button in the title
 * bar posts the selected coupon as a SelectDiscountBus event and closes the page. The nav
 * companion function builds the intent extras that initView reads.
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
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.DiscountView
import com.sx.bibo.mvp.model.DiscountBean
import com.sx.bibo.mvp.model.NetDiscountBean
import com.sx.bibo.mvp.presenter.DiscountPresenter
import com.sx.bibo.ui.adapter.DiscountAdapter
import com.sx.bibo.ui.bus.SelectDiscountBus

import kotlinx.android.synthetic.main.activity_discounts.*

import org.simple.eventbus.EventBus

/**
 *    @desc   : 优惠券
 */
class DiscountActivity : BaseActivity<DiscountPresenter>(), DiscountView.View {
    private var mAdapter: DiscountAdapter? = null
    private var mList: MutableList<DiscountBean> = mutableListOf()
    /**
     * Starts as the device clock, but each successful response replaces it with the server's
     * now_at before it is given to the adapter.
     */
    private var mNowTime: Long = System.currentTimeMillis()
    /**
     * The page counter is incremented before a load-more request and rolled back on failure, so a
     * failed page 2 is requested again on the next load-more.
     */
    private var mPage = 1
    /**
     * True when the current request should replace the list (page 1) and false when it should
     * append to it.
     */
    private var mRefresh = true
    private var mSource = 0
    private var type_id: Long = 0
    private var type_sub_id: Long = 0
    private var condition: Long = 0
    /**
     * Starts from the "selectDiscountBean" extra and is then updated by adapter item clicks; it
     * may be null.
     */
    private var mSelectDiscountBean: DiscountBean? = null


    override fun initPresenter() {
        mPresenter = DiscountPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        mSource = intent.getIntExtra("source", 0)
        type_id = intent.getLongExtra("type_id", 0)
        type_sub_id = intent.getLongExtra("type_sub_id", 0)
        condition = intent.getLongExtra("condition", 0)
        mSelectDiscountBean =
            intent.getSerializableExtra("selectDiscountBean") as DiscountBean?
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("我的优惠券", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        // type_id, type_sub_id and condition are only passed through to the adapter.
        mAdapter = DiscountAdapter(
            mActivity!!,
            mList,
            mSource,
            mNowTime,
            type_id,
            type_sub_id,
            condition,
            mSelectDiscountBean
        )
        rv_discount.layoutManager = LinearLayoutManager(mActivity)
        rv_discount.adapter = mAdapter
        // Only source 1 adds the confirm text to the title bar.
        if (mSource==1){
            title_view.setRightView("确定", R.color.a222222)
        }
        mAdapter!!.setOnClick(object : DiscountAdapter.OnClick{
            override fun onItemClick(selectDiscountBestBean: DiscountBean?) {
                mSelectDiscountBean = selectDiscountBestBean
            }
        })
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        ClickUtil.fastClick(title_view.getRightView(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // Posts whatever is currently selected, including null, then closes the page.
                EventBus.getDefault().post(SelectDiscountBus(mSelectDiscountBean))
                finish()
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
                mPage++
                mRefresh = false
                setDt()
            }
        })
        // The first load runs as a refresh of page 1 as soon as listeners are set.
        mPage = 1
        mRefresh = true
        setDt()
    }


    override fun getLayoutResID(): Int {
        return R.layout.activity_discounts
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun onSuccess(data: NetDiscountBean) {
        // Both indicators are stopped, because the response does not say which gesture triggered
        // it.
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // A null list leaves the data and the loading layout untouched.
        if (data.list != null) {
            if (mRefresh) {
                mList.clear()
            }
            // An empty page turns load-more off; e.g. an empty page 3 keeps the items from pages
            // 1–2 and stops further paging.
            if (data.list.size < 1) {
                smartRefreshLayout?.setEnableLoadMore(false)
            } else {
                smartRefreshLayout?.setEnableLoadMore(true)
            }
            mList.addAll(data.list)

            // Status 3 is set only when a refresh returned nothing; an empty appended page still
            // gets status 1.
            if (mRefresh && mList.size == 0) {
                loading_layout?.setStatus(3)
            } else {
                loading_layout?.setStatus(1)
            }
            mNowTime = data.now_at
            mAdapter!!.setData(mList, mNowTime,mSelectDiscountBean)
        }
    }

    override fun onFailure(code: Int, msg: String?) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // Page 1 is never decremented, so a failed refresh stays on page 1.
        if (mPage > 1) {
            mPage--
        }
        // Only a failed refresh changes the loading layout, while a failed load-more keeps the
        // current list visible.
        if (mRefresh)
            loading_layout?.setStatus(4)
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

    /**
     * 请求优惠券列表（页码、来源）
     * */
    private fun setDt() {
        // Sends the current page and source; whether the result replaces or extends the list
        // depends on mRefresh at callback time.
        mPresenter!!.coupon_list(
            mPage,
            mSource
        )
    }

    companion object {
        /**
         * Starts the activity from any context with the extras that initView reads back under the
         * same keys.
         */
        fun nav(
            context: Context,
            source: Int,
            type_id: Long,
            type_sub_id: Long,
            condition: Long,
            selectDiscountBean: DiscountBean?
        ) {
            val intent = Intent(context, DiscountActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("type_id", type_id)
            intent.putExtra("type_sub_id", type_sub_id)
            intent.putExtra("condition", condition)
            intent.putExtra("selectDiscountBean", selectDiscountBean)
            context.startActivity(intent)
        }
    }
}
