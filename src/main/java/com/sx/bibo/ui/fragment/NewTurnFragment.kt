/*
 * Shows one status tab of a paged ticket-transfer list that the presenter fetches by state. The
 * page number and the refresh flag are set by initView, pull-to-refresh or load-more, and the
 * presenter then reports back through onTurnSuccess or one of the failure callbacks. Those
 * callbacks either replace the shared mList or append to it, then swap between the list and the
 * empty view. Row actions open the detail or logistics screens, or confirm a cancel through the
 * presenter. EventBus registration starts in initView and ends in onDestroy, and matching
 * TurnEventBus events trigger a refresh.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.NewTurnView
import com.sx.bibo.mvp.model.TurnListBean
import com.sx.bibo.mvp.presenter.NewTurnPresenter
import com.sx.bibo.ui.activity.EditLogisticsActivity
import com.sx.bibo.ui.activity.TurnDetailActivity
import com.sx.bibo.ui.adapter.NewTurnAdapter
import com.sx.bibo.ui.bus.OrderBus
import com.sx.bibo.ui.bus.TurnBus
import com.sx.bibo.ui.bus.TurnEventBus
import com.sx.bibo.ui.dialog.NewDialogDelOrder

import kotlinx.android.synthetic.main.fragment_new_turn.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class NewTurnFragment(var state:String="",var type:Int=0) : BaseFragment(),NewTurnView.View {
    /**
     * The constructor values are copied into the arguments bundle so that onCreate can read state
     * and type back from it when the framework recreates the fragment.
     */
    init { arguments = Bundle().apply { putString("state", state); putInt("type", type) } }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state = requireArguments().getString("state")!!
        type = requireArguments().getInt("type")
    }
     /**
      * True means the next successful response replaces mList, and false means it is appended to
      * mList.
      */
     var mRefresh=true
     private var mList:MutableList<TurnListBean> = arrayOf<TurnListBean>().toMutableList()
     private var mAdapter:NewTurnAdapter?=null
     private var mPresernter=NewTurnPresenter()
    /**
     * This is the page the last request asked for, starting at 1.
     */
    private  var page = 1


    override fun layoutId(): Int  = R.layout.fragment_new_turn

    override fun initImmersionBar() {

    }

    override fun initView() {
        EventBus.getDefault().register(this);
        mPresernter.attachView(this)
        // The adapter is built from mList, which onTurnSuccess and onUpdateTurnCancelSuccess later
        // change in place.
        this.mAdapter = NewTurnAdapter(mContext = mActivity!!, mList = mList,type = type)
        rv_turn.layoutManager= LinearLayoutManager(mActivity!!)
        rv_turn.adapter=mAdapter
        page=1
        mRefresh=true
        mPresernter.resale_status_list(1,state)
    }

    override fun viewClick() {
        smartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
           override fun onRefresh(it: RefreshLayout) {
                page = 1
                mRefresh=true
                mPresernter.resale_status_list(page, state)
            }

        })
        smartRefreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page is raised before the request, so a failure must lower it again, which
                // closeRefreshLayout does.
                page++
                mRefresh=false
                mPresernter.resale_status_list(page, state)
            }

        })
        this.mAdapter!!.setOnClick(object : NewTurnAdapter.OnClick{
            override fun OnItemClick(data: TurnListBean) {
                // Only an instance whose type is 1 opens the detail screen on a row tap.
                if(type==1){
                    TurnDetailActivity.nav(mActivity!!, data.resale_ticket.resale_apply_id.toString())
                }
            }

            override fun OnSureShip(position:Int) {
             mIntent= Intent(mActivity!!, EditLogisticsActivity::class.java)
             mIntent!!.putExtra("resale_apply_id", mList[position].resale_ticket.resale_apply_id.toString())
                startActivity(mIntent)
            }

            override fun OnCancelTurn(position:Int) {
             // The position is captured when the row is clicked, but the list is indexed only
             // after the user confirms in the dialog.
             NewDialogDelOrder(mActivity!!,2).setOnClick(object :NewDialogDelOrder.OnClick{
                 override fun OnSureClick() {
                     mPresernter.resale_update(mList[position].id,"cancel")
                 }

                 override fun OnCancalClick() {

                 }

             })
            }

        })
    }
    override fun onTurnSuccess(data: List<TurnListBean>) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // A refresh drops the old rows only once new data has arrived, so a failed refresh keeps
        // the previous list on screen.
        if (mRefresh) {
            mList.clear()
        }
        // An empty page turns load-more off. For example, if page 3 returns 0 items, the rows
        // already shown stay and no further page is requested until a refresh returns data.
        if(data.size<1){
            smartRefreshLayout?.setEnableLoadMore(false)
        }else{
            smartRefreshLayout?.setEnableLoadMore(true)
        }
        mList.addAll(data)
        if(mList.size==0){
            AppUtil.viewGONE(rv_turn)
            AppUtil.viewVISIBLE(ll_not_data)
        }else{
            AppUtil.viewGONE(ll_not_data)
            AppUtil.viewVISIBLE(rv_turn)
            this.mAdapter?.setData(mList)
        }

    }

    override fun onTurnFailure(code: Int, msg: String) {
        closeRefreshLayout()
        showDialogSure(msg)
    }

    override fun onUpdateTurnCancelSuccess(resale_id: Int, status: String) {
        // The first row whose id equals resale_id is taken. If none matches, nothing is removed,
        // but the adapter is still notified.
        var bean:TurnListBean?=null
        for (it in mList) {
            if(it.id==resale_id){
                bean=it
                break
            }
        }
        when(status){
            "delete"-> {
                AppUtil.showToast("删除转票成功!")
                bean?.let {
                    mList.remove(it)
                }
            }
            "cancel"-> {
                AppUtil.showToast("取消转票成功!")
                bean?.let {
                    mList.remove(it)
                }
                // A cancel also posts an OrderBus event with -1000 so that other subscribers can
                // react.
                EventBus.getDefault().post(OrderBus(-1000))
            }
        }
        mAdapter?.notifyDataSetChanged()
    }
    override fun onUpdateTurnCancelFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    private fun closeRefreshLayout() {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // This rolls back the increment made by load-more. For example, if page 3 fails, page
        // becomes 2 and the next load-more asks for 3 again. Page 1 is never lowered.
        if (page > 1) {
            page--
        }
    }

    override fun onNotNet() {
        closeRefreshLayout()
    }

    override fun onOutTime(position: Int) {
       closeRefreshLayout()
       showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }
    @Subscriber
    private fun loadData(data: TurnBus) {


    }
    @Subscriber
    private fun upData(data: TurnEventBus) {
        // Several instances can be subscribed at once, and only those whose type matches refresh.
        // autoRefresh goes through the same refresh listener that resets page to 1.
        if (data.type==type){
            smartRefreshLayout?.autoRefresh()
        }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onDestroy() {
        // This pairs with the register call in initView, so subscribers stop receiving events once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy()
    }
}
