/*
 * Shows a paged, pull-to-refresh list of UserNeedsBean items from QpingPresenter's `user_needs`,
 * with row actions that open detail or modify screens or cancel an entry after confirmation.
 * `page` and `mList` are shared by the refresh and load-more listeners and the presenter
 * callbacks. A refresh starts again at page 1, and each load-more requests the next page.
 * Successful results are appended to `mList`, which the adapter also holds. A successful cancel or
 * any TurnInModifyEventBus post triggers an automatic refresh. EventBus registration in initView
 * is undone in onDestroy, which also empties the list.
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
import com.sx.bibo.mvp.contract.QpingView
import com.sx.bibo.mvp.model.UserNeedsBean
import com.sx.bibo.mvp.presenter.QpingPresenter
import com.sx.bibo.ui.activity.QpDetailActivity
import com.sx.bibo.ui.activity.TurnInModifyActivity
import com.sx.bibo.ui.adapter.QpingAdapter
import com.sx.bibo.ui.bus.TurnInModifyEventBus
import com.sx.bibo.ui.dialog.NewDialogDelOrder

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class QpingFragment :BaseFragment(),QpingView.View{
    private var mAdapter:QpingAdapter?=null
    /**
     * Both the presenter and the list are internal, so other code in the same module can reach
     * them.
     */
    internal val mPresenter= QpingPresenter()
    internal var mList:MutableList<UserNeedsBean> = mutableListOf()
    private var page = 1
    override fun layoutId(): Int {
        return R.layout.fragment_qping
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        mPresenter.attachView(this);
        mAdapter=QpingAdapter(mActivity!!,mList)
        requireView().findViewById<RecyclerView>(R.id.rv_qp).layoutManager= LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_qp).adapter=mAdapter
        // Initial load of page 1; the listeners in viewClick handle every later request.
        mPresenter.user_needs(page)
    }

    override fun viewClick() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page=1
                mList.clear()
                mAdapter?.setData(mList)
                // Turning load-more back on reverses the state left by a previous empty page.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
                mPresenter.user_needs(page)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Increments before requesting, so `page` already names the page in flight when
                // the callbacks run.
                mPresenter.user_needs(++page)
            }
        })
        // The call is null-safe, so the listener is attached only if initView has already created
        // the adapter.
        mAdapter?.setOnClick(object :QpingAdapter.OnClick{
            override fun onItemClick(position: Int) {
                QpDetailActivity.nav(mActivity!!,mList[position].id.toString())
            }

            override fun onCancelClick(position: Int) {
                // `resale_update` is sent only after the dialog's confirm button is pressed; the
                // cancel button does nothing.
                NewDialogDelOrder(mActivity!!,4).setOnClick(object :NewDialogDelOrder.OnClick{
                    override fun OnSureClick() {
                       mPresenter.resale_update(mList[position].id)
                    }

                    override fun OnCancalClick() {
                    }
                })
            }
            override fun onModifyClick(position: Int) {
                TurnInModifyActivity.nav(mActivity!!,mList[position].id.toString())
            }
        })
    }

    override fun onNeedSuccess(data: List<UserNeedsBean>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        // An empty page disables load-more. If it is the first page, the empty-state layout is
        // shown instead of the list.
        if (data.size==0){
            if (page==1){
                AppUtil.viewGONE(requireView().findViewById<RecyclerView>(R.id.rv_qp))
                AppUtil.viewVISIBLE(requireView().findViewById<LinearLayout>(R.id.ll_not_data))
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
            return
        }
        AppUtil.viewGONE(requireView().findViewById<LinearLayout>(R.id.ll_not_data))
        AppUtil.viewVISIBLE(requireView().findViewById<RecyclerView>(R.id.rv_qp))
        // A page-1 result replaces the current contents; later pages are appended.
        if (page==1){
            mList.clear()
        }
        mList.addAll(data)
        mAdapter?.setData(mList)
    }

    override fun onNeedFailure(code: Int, msg: String) {
        // Undoes the increment from onLoadMore, so a failed page 4 request leaves `page` at 3 and
        // the next load-more retries page 4.
        if (page > 1) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        showDialogSure(msg)
    }

    override fun onUpdateTurnCancelSuccess() {
        // autoRefresh runs the refresh listener, which clears the list and reloads from page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onUpdateTurnCancelFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }
    override fun onHandlerMessage(message: Message, mContext: Context) {
    }
    @Subscriber
    private fun upDate(data: TurnInModifyEventBus) {
        // Refreshes on every TurnInModifyEventBus post without checking its contents. The
        // null-safe lookup skips the refresh when the view is gone.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }
    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The list is emptied and pushed to the adapter after unregistering, so the adapter is
        // left with no rows.
        mList.clear()
        mAdapter?.setData(mList)
    }

    override fun initImmersionBar() {
    }

    override fun onNotNet() {
    }

    override fun onOutTime(position: Int) {
    }
}
