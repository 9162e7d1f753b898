/*
 * Shows one paged list of QpListBean records, filtered by the state string and type number passed
 * into the fragment, inside a pull-to-refresh layout that also loads more pages. initView builds
 * the adapter and requests page 1 through QpPresenter, and viewClick wires the refresh, load-more
 * and row listeners. The presenter answers through the QpView callbacks, which append rows or show
 * the empty placeholder. The fragment and adapter share mList, and page tracks the last page
 * requested. A QpEventBus event with a matching type reloads the list.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Bundle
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
import com.sx.bibo.mvp.contract.QpView
import com.sx.bibo.mvp.model.QpListBean
import com.sx.bibo.mvp.presenter.QpPresenter
import com.sx.bibo.ui.activity.TuiHuoActivity
import com.sx.bibo.ui.activity.TurnOrderDetailActivity
import com.sx.bibo.ui.adapter.QpAdapter
import com.sx.bibo.ui.bus.QpEventBus

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class QpFragment(var state:String="",var type:Int=0):BaseFragment(),QpView.View {
    /**
     * The constructor values are copied into arguments so that onCreate can read them back even
     * when the fragment is recreated with the default values.
     */
    init { arguments = Bundle().apply { putString("state", state); putInt("type", type) } }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state = requireArguments().getString("state")!!
        type = requireArguments().getInt("type")
    }
    private var mAdapter:QpAdapter?=null
    private val mPresenter= QpPresenter()
    /**
     * Pages start at 1; load-more raises it before sending the request.
     */
    private var page = 1
    private var mList:MutableList<QpListBean> = mutableListOf()
    override fun layoutId(): Int {
        return R.layout.fragment_qp
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        mPresenter.attachView(this);
        // The adapter receives the same mList instance, so row positions in the click callbacks
        // index that list.
        mAdapter=QpAdapter(mActivity!!,mList,type)
        requireView().findViewById<RecyclerView>(R.id.rv_qp).layoutManager=LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_qp).adapter=mAdapter
        mPresenter.personal_resales(state,page)
    }

    override fun viewClick() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A refresh goes back to page 1, empties the shown rows, and turns load-more back
                // on in case an earlier empty page turned it off.
                page=1
                mList.clear()
                mAdapter?.setData(mList)
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
                mPresenter.personal_resales(state,page)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The prefix increment requests the next page: if page is 2, page 3 is requested
                // and page becomes 3.
                mPresenter.personal_resales(state,++page)
            }
        })
        mAdapter?.setOnClick(object : QpAdapter.OnClick {
            override fun onItemClick(position: Int) {
               TurnOrderDetailActivity.nav(mActivity!!,mList[position].id.toString())
            }
            override fun onTp(position: Int) {
                TuiHuoActivity.nav(mActivity!!,mList[position].resale_apply.id.toString(),mList[position].id.toString())
            }
            override fun onSureSh(position: Int) {
               // Confirms receipt of this row's record; onGetedSuccess then reloads the list.
               mPresenter.geted(mList[position].id.toString())
            }
        })
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onQpSuccess(data: List<QpListBean>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        // An empty first page shows the no-data view, while an empty later page keeps the rows
        // already shown; in both cases load-more is turned off.
        if (data.size==0){
            if (page==1){
                AppUtil.viewGONE(requireView().findViewById<RecyclerView>(R.id.rv_qp))
                AppUtil.viewVISIBLE(requireView().findViewById<LinearLayout>(R.id.ll_not_data))
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
            return
        }
        // Page 1 replaces the list rather than appending to it.
        if (page==1){
            mList.clear()
        }
        AppUtil.viewGONE(requireView().findViewById<LinearLayout>(R.id.ll_not_data))
        AppUtil.viewVISIBLE(requireView().findViewById<RecyclerView>(R.id.rv_qp))
        mList.addAll(data)
        mAdapter?.setData(mList)
    }
    override fun onQpFailure(code: Int, msg: String) {
        // Steps page back after a failed load-more, so a failure on page 3 sets it to 2 and the
        // next load-more asks for page 3 again.
        if (page > 1) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
        showDialogSure(msg)
    }

    override fun onGetedSuccess() {
        AppUtil.showToast("收货成功！")
        // autoRefresh runs the refresh listener, which reloads from page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onGetedFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }
    @Subscriber
    private fun upData(data:QpEventBus) {
        // Only the fragment whose type matches the event reloads; view may be null when no view
        // exists, and the call is then skipped.
        if (data.type==type){
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
        }
    }
    override fun initImmersionBar() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }

    override fun onNotNet() {
    }

    override fun onOutTime(position: Int) {
    }

    override fun showLoading(msg: String) {
    }

    override fun dismissLoading() {
    }
}
