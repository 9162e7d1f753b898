/*
 * Shows a paged message list in one of two modes, chosen by the "isSystemMsg" intent extra, which
 * sets the type string sent with every presenter request. initView requests page 1.
 * Pull-to-refresh clears the shared mList and asks for page 1 again. Load-more asks for the next
 * page. The presenter answers through onSystemMsgSuccess, which appends to mList and steps page
 * back when a later page is empty, or through onSystemMsgFailure, which also steps it back. Both
 * send handler message 0 to stop the spinners, and tapping an item marks it read and opens a
 * screen picked by its jump_type.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.SystemMsgView
import com.sx.bibo.mvp.model.PushMsgBean
import com.sx.bibo.mvp.model.SystemMsgBean
import com.sx.bibo.mvp.presenter.SystemMsgPresenter
import com.sx.bibo.ui.adapter.MessageAdapter
import kotlinx.android.synthetic.main.activity_system_msg.*

/**
 * 系统消息和为你推荐
 */
class SystemMsgActivity : BaseActivity<SystemMsgPresenter>(), SystemMsgView.View {


    private var mAdapter: MessageAdapter? = null
    private var mList: MutableList<SystemMsgBean> = mutableListOf()
    // The page number starts at 1. It is raised before a load-more request and lowered again when
    // that page comes back empty or fails, so the next load-more asks for the same page again.
    private var page = 1
    // When the extra is missing, the screen uses the system-message mode.
    private var isSystemMsg = true
    // This is the type key sent on every request. It is set in initView before the first request
    // goes out.
    private var type=""


    override fun initPresenter() {
        setMPresenter(SystemMsgPresenter())
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        isSystemMsg = intent.getBooleanExtra("isSystemMsg", true)
        setTitleToober(title_view, R.color.white, true)
        if (isSystemMsg) {
            type="system_msg"
            title_view.setTitleText("系统消息", R.color.a222222)
        } else {
            type="recommend2you"
            title_view.setTitleText("为你推荐", R.color.a222222)
        }
        title_view.setLeftView(R.mipmap.img_back_black)
        mAdapter = MessageAdapter(mActivity!!, mList,isSystemMsg)
        rv_system.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mActivity)
        rv_system.adapter = mAdapter
        mPresenter?.system_msg(type, page)
    }

    override fun clickView() {

        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }

        })

        mAdapter!!.setOnclicl(object : MessageAdapter.OnClick {
            override fun onItenClick(data: PushMsgBean,position:Int) {
                // The read status is sent to the server, and the item is marked read (status 1)
                // locally right away, without waiting for the reply, so the row changes at once.
                mPresenter?.read_push_msg(data.id.toString(),"update")

                // The position indexes mList directly, so adapter positions must match the order
                // of mList.
                mList[position].status=1
                mAdapter?.setData(mList,position)

                when (data.jump_type) {
                    "need_detail" -> {
                        QpDetailActivity.nav(mActivity!!,data.to_val)

                    }
                    "resale_detail" -> {
                        TurnDetailActivity.nav(mActivity!!,data.to_val)

                    }
                    "resale_square" -> {
                        mIntent = Intent(mActivity!!, MainActivity::class.java)
                        mIntent?.putExtra("type",1)
                        startActivity(mIntent)
                    }
                    "resale_list" -> {
                        mIntent = Intent(mActivity!!, NewTurnActivity::class.java)
                        startActivity(mIntent)
                    }
                    "order_detail" -> {
                        OrderDetailActivity.nav(mActivity!!,0,data.to_val)

                    }
                    "concert_detail" -> {
                        // to_val is a string here. Any value that is not a number falls back to
                        // show id 0.
                        try {
                            ShowInfoActivity.nav(mActivity!!,data.to_val.toInt())
                        }catch (e:NumberFormatException){
                            ShowInfoActivity.nav(mActivity!!,0)
                        }
                    }
                    "order_list" -> {
                        mIntent = Intent(mActivity!!, OrderActivity::class.java)
                        startActivity(mIntent)

                    }
                    "daren" -> {
                        mIntent = Intent(mActivity!!, NewDrActivity::class.java)
                        startActivity(mIntent)

                    }
                    "webview" -> {
                        WebActivity.nav(mActivity!!,"网页",data.to_val)
                    }
                    "handle" -> {
                        try {
                            // to_val is used as a fully qualified activity class name. If no class
                            // has that name, the tap does nothing.
                            mIntent= Intent(mActivity!!,Class.forName(data.to_val))
                            startActivity(mIntent)
                        }catch (e:ClassNotFoundException){
                        }
                    }
                }
            }


        })

        smartRefreshLayout.setOnRefreshListener {
            // The list is cleared before the request, so the refreshed results replace the old
            // ones instead of adding to them.
            page = 1
            mList.clear()
            mAdapter?.setData(mList)
            mPresenter?.system_msg(type, page)
        }

        smartRefreshLayout.setOnLoadMoreListener {
            page++
            mPresenter?.system_msg(type, page)
        }

    }

    override fun onHandlerMessage(msg: Message?, mContext: Context) {
        // Message 0 is the only one handled. It stops both the refresh and load-more indicators,
        // whichever one is running.
        when (msg?.what) {
            0 -> {
                smartRefreshLayout?.finishRefresh()
                smartRefreshLayout?.finishLoadMore()
            }
        }

    }

    private var isDown = false
    override fun onSystemMsgSuccess(data: List<SystemMsgBean>) {
        mHandlerHelper?.sendEmptyMessage(0)


        // Null and empty data are treated the same way. For example, if page 3 comes back empty,
        // page goes back to 2, a toast is shown and mList stays as it was. On page 1 there is no
        // toast, and the empty view appears if mList is empty.
        if (data == null) {
            if (page != 1) {
                page--
                AppUtil.showToast(Constant.ISDOWN)
            }
            isDown = true
        } else {
            if (data.size == 0) {
                if (page != 1) {
                    page--

                    AppUtil.showToast(Constant.ISDOWN)

                }
                isDown = true
            }
        }

        if (data != null) {
            mList.addAll(data)
        }


        // The list and the no-data view are swapped based on the total item count, not on the size
        // of this page.
        if (mList.size == 0) {
            AppUtil.viewGONE(rv_system)
            AppUtil.viewVISIBLE(ll_not_data)
        } else {
            AppUtil.viewGONE(ll_not_data)
            AppUtil.viewVISIBLE(rv_system)
            mAdapter!!.setData(mList)
        }
    }


    override fun onSystemMsgFailure(code: Int, msg: String) {
        // The guard keeps page from dropping below 1 when the first-page request fails.
        if (page > 1) page--
        mHandlerHelper?.sendEmptyMessage(0)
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

    override fun getLayoutResID(): Int {
        return R.layout.activity_system_msg
    }

    override fun onNotNet() {

    }

}
