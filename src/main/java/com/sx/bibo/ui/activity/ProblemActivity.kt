/*
 * Shows a paged list of common questions. `initPresenter` creates and attaches a
 * `ProblemPresenter`. `initView` binds the adapter to `mList` and requests page 1. Results come
 * back through `onSuccess`, `onFailure` and `onOutTime`. Pull-to-refresh resets the page, the end
 * flag and the list. Load-more requests the next page until an empty page sets `isDown`. Tapping
 * an item opens `ProblemDteailActivity`.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.ProblemView
import com.sx.bibo.mvp.model.ProblemBean
import com.sx.bibo.mvp.presenter.ProblemPresenter
import com.sx.bibo.ui.adapter.ProblemAdapter
import kotlinx.android.synthetic.main.activity_problem.*

class ProblemActivity : BaseActivity<ProblemPresenter>(), ProblemView.View {

    private var mAdapter: ProblemAdapter?=null
    // The same list instance is shared with the adapter and passed to `setData` after each change.
    // Only a refresh clears it, so loaded pages accumulate.
    private var mList:MutableList<ProblemBean> = arrayOf<ProblemBean>().toMutableList()
    // This is the last page requested. It starts at 1, goes up before each load-more, and goes
    // back down when that page comes back empty.
    private var page:Int =1
    // Set once an empty page arrives; a refresh clears it.
    private var isDown:Boolean =false

    override fun initPresenter() {
        mPresenter = ProblemPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("常见问题", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)


        // `initPresenter` must already have set `mPresenter`; otherwise the safe call below
        // silently skips the first request.
        mAdapter =ProblemAdapter(mActivity!!,mList)
        rv_problem.layoutManager =LinearLayoutManager(mActivity)
        rv_problem.adapter =mAdapter

        mPresenter?.common_problem(page)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(),object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })


        // `mAdapter` is created in `initView`. If `clickView` ran earlier, this safe call would
        // register no listener.
        mAdapter?.setOnClick(object : ProblemAdapter.OnClick{
            override fun OnItemClick(i: Int) {

                mIntent = Intent(mActivity!!,ProblemDteailActivity::class.java)
                // The integer the adapter reports is forwarded unchanged under the "id" key.
                mIntent?.putExtra("id",i)
                startActivityIntent(mIntent!!)
            }
        })

        smartRefreshLayout.setOnLoadMoreListener {
            // Everything has been loaded already: just close the loading indicators
            if (isDown){
                showToast(Constant.ISDOWN)
                smartRefreshLayout.finishLoadMore()
                smartRefreshLayout.finishRefresh()
                return@setOnLoadMoreListener
            }else{

                // For example, with pages 1 to 3 loaded this requests page 4. If page 4 is empty,
                // `onSuccess` sets `page` back to 3.
                page +=1
                mPresenter?.common_problem(page)
            }
        }
        smartRefreshLayout.setOnRefreshListener {
            // The list is cleared before the request, so the adapter shows nothing until page 1
            // arrives.
            page =1
            isDown =false
            mList.clear()
            mAdapter?.setData(mList)
            mPresenter?.common_problem(page)
        }
    }

    override fun onSuccess(data: List<ProblemBean>) {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()

        // The `page != 1` guard keeps an empty first page from pushing `page` down to 0.
        if (data.size ==0){
            smartRefreshLayout.setEnableLoadMore(false)
            if (page !=1){page -=1}
            isDown =true
            showToast(Constant.ISDOWN)
            return
        }
        // This turns load-more back on after a refresh, because an earlier empty page may have
        // disabled it.
        smartRefreshLayout.setEnableLoadMore(true)
        mList.addAll(data)
        mAdapter?.setData(mList)
    }

    override fun onFailure(code: Int, msg: String) {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        // The refresh and load-more indicators are stopped before the dialog, so the list stays
        // usable after an error.
        showDialogSure(msg)
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun getLayoutResID(): Int = R.layout.activity_problem

    override fun onHandlerMessage(msg: Message, mContext: Context) {}

    override fun onNotNet() {}

    // The presenter calls this pair to show and hide a spinner dialog while a request is running.
    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }
}
