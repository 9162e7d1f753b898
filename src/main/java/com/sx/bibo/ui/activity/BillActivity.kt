/*
 * Shows one month's money log entries as a paged list, filtered by all, expenditure or income,
 * with the month's totals above the list. initView binds the adapter to mList and calls
 * autoRefresh, which runs the refresh listener for the first load. A refresh resets page to 1,
 * clears mList and asks the presenter for that page; load-more asks for the next page unless
 * isDown is set. Replies arrive in onBillSuccess or onBillFailure, which stop both loading
 * indicators and adjust page and isDown. The filter dialog and the month picker change type or
 * month and then start a refresh, so every new query restarts from page 1.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Message
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.TimeUtils
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.BillView
import com.sx.bibo.mvp.model.BillBean
import com.sx.bibo.mvp.model.BillListBean
import com.sx.bibo.mvp.presenter.BillPresenter
import com.sx.bibo.ui.adapter.BillAdapter
import com.sx.bibo.ui.dialog.ChooseBankDialog
import kotlinx.android.synthetic.main.activity_bill.*

import java.util.Calendar
import java.util.Date

class BillActivity : BaseActivity<BillPresenter>(), BillView.View {
    private var mAdapter: BillAdapter? = null
    var pvTime: TimePickerView? = null
    /**
     * Values follow the order of typeList, because the filter dialog's position is assigned
     * straight to type; requests map 0, 1 and 2 to "all", "expenditure" and "income".
     */
    var type = 0//0 全部  1支出 2收入
    /**
     * The one list shared with the adapter: a refresh clears it and each successful reply appends
     * its page to it.
     */
    private var mList: MutableList<BillListBean> = mutableListOf()
    /**
     * The 1-based page last requested; it is raised before a load-more request and lowered again
     * when that request fails or returns no rows.
     */
    private var page = 1
    /**
     * Sent with every request; after a pick in the month picker it holds the "yyyy-MM" form of the
     * chosen date.
     */
    var month = ""
    var typeList: MutableList<String> = mutableListOf()
    override fun getLayoutResID(): Int {
        return R.layout.activity_bill
    }

    override fun initPresenter() {
        mPresenter = BillPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("我的账单", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        mAdapter = BillAdapter(mContext!!, mList)
        rv_bill.layoutManager = LinearLayoutManager(mActivity)
        rv_bill.adapter = mAdapter
        month = UtilsTime.currentTimeYYMM()
        tv_time.text = UtilsTime.currentTimeYYMMZH()
        typeList.add("全部")
        typeList.add("支出")
        typeList.add("收入")
        // autoRefresh triggers the refresh listener, so this performs the first request.
        smartRefreshLayout.autoRefresh()
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        smartRefreshLayout.setOnRefreshListener {
            page = 1
            // Clearing the end-of-data flag lets load-more request pages again after an earlier
            // empty page.
            isDown=false
            mList.clear()
            mAdapter?.setData(mList)
            when (type) {
                0 -> {
                    mPresenter?.money_logs(month, "all", page)
                }
                1 -> {
                    mPresenter?.money_logs(month, "expenditure", page)
                }
                2 -> {
                    mPresenter?.money_logs(month, "income", page)
                }
            }
        }

        smartRefreshLayout.setOnLoadMoreListener {
            // Once an empty page has been seen, a toast is shown instead of asking for more.
            if(isDown){
                smartRefreshLayout?.finishLoadMore()
                smartRefreshLayout?.finishRefresh()
                showToast(Constant.ISDOWN)
            }else {
                when (type) {
                    0 -> {
                        // The prefix increment raises page before the call, so the first load-more
                        // asks for page 2.
                        mPresenter?.money_logs(month, "all", ++page)
                    }
                    1 -> {
                        mPresenter?.money_logs(month, "expenditure", ++page)
                    }
                    2 -> {
                        mPresenter?.money_logs(month, "income", ++page)
                    }
                }
            }
        }
        ClickUtil.fastClick(tv_choose, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                ChooseBankDialog(mActivity!!, typeList!!)
                    .setOnClick(object : ChooseBankDialog.OnClick {
                        override fun onClick(name: String, position: Int) {
                            // The chosen index becomes the filter, and the refresh reloads from
                            // page 1 with it.
                            type = position
                            smartRefreshLayout.autoRefresh()
                        }
                    })
            }
        })
        ClickUtil.fastClick(tv_time, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // The picker is built on the first tap only and reused on later taps.
                if (pvTime == null) {
                    val selectedDate = Calendar.getInstance()
                    val startDate = Calendar.getInstance()
                    val endDate = Calendar.getInstance()
                    pvTime = TimePickerBuilder(
                        this@BillActivity,
                        object : OnTimeSelectListener {
                            override fun onTimeSelect(date: Date?, v: View?) {
                                tv_time.text = TimeUtils.formatDate("yyyy年MM月", date)
                                // The same date is kept twice: the Chinese year-month text for the
                                // label and the "yyyy-MM" string for requests.
                                month = TimeUtils.formatDate("yyyy-MM", date).toString()
                                smartRefreshLayout.autoRefresh()
                            }
                        })
                        .setType(booleanArrayOf(true, true, false, false, false, false))
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setTitleSize(30)
                        .setTitleText("")
                        .setOutSideCancelable(true)
                        .isCyclic(false)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(AppUtil.getColors(R.color.a5C9AF7))
                        .setCancelColor(AppUtil.getColors(R.color.a5C9AF7))
                        .setTitleBgColor(AppUtil.getColors(R.color.white))
                        .setBgColor(AppUtil.getColors(R.color.white))
                        .setDate(selectedDate)
                        .setRangDate(null, endDate)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .isDialog(false)
                        .setDecorView(window.decorView.findViewById(android.R.id.content) as ViewGroup)
                        .build()
                }
                pvTime!!.show()
            }
        })
    }

    override fun onHandlerMessage(msg: Message, mContext: Context) {

    }

    /**
     * Fills the totals line for the current filter, appends the page's rows, switches between the
     * list and the empty view, and uses an empty page to mark the end of data.
     */
    override fun onBillSuccess(data: BillBean) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        when (type) {
            0 -> {
                // The "-" characters are removed from the expenditure string before toLong, so for
                // example "-1500" is passed on as 1500.
                tv_money.setText(
                    "支出 ¥${AppUtil.toMoney(data!!.money_count.expenditure.replace("-","").toLong())} 收入 ¥${AppUtil.toMoney(
                        data!!.money_count.income
                    )}"
                )
            }
            1 -> {
                tv_money.setText("支出 ¥${AppUtil.toMoney(data!!.money_count.expenditure.replace("-","").toLong())}")
            }
            2 -> {
                tv_money.setText("收入 ¥${AppUtil.toMoney(data!!.money_count.income)}")
            }
        }
        // After a refresh mList starts empty, so a first page with no rows leaves size 0 and shows
        // the empty view.
        mList!!.addAll(data.list)
        if (mList.size==0) {
            AppUtil.viewGONE(ll_list)
            AppUtil.viewVISIBLE(ll_not_data)
        } else {
            AppUtil.viewGONE(ll_not_data)
            AppUtil.viewVISIBLE(ll_list)
        }
        // An empty page ends paging: load-more is disabled and isDown is set. On a later page the
        // counter is stepped back, for example from 3 to 2, so it names the last page that held
        // rows.
        if (data.list!!.size == 0) {
            smartRefreshLayout.setEnableLoadMore(false)
            isDown=true
            if(page!=1){
                page--
                showToast(Constant.ISDOWN)
            }
        } else {
            smartRefreshLayout.setEnableLoadMore(true)
            AppUtil.viewGONE(ll_not_data)
            AppUtil.viewVISIBLE(ll_list)
            // The adapter is refreshed only when the reply brought new rows.
            mAdapter?.setData(mList)
        }
    }

    /**
     * Set by an empty page and cleared by each refresh; while it is set, load-more only shows a
     * toast.
     */
    private var isDown = false
    override fun onBillFailure(code: Int, msg: String) {
        // This undoes the load-more increment: if page 2 fails, page returns to 1, and the next
        // load-more asks for page 2 again.
        if (page > 1) page--
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        showDialogSure(msg)
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun onNotNet() {

    }
}
