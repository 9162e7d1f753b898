/*
 * Shows the user's saved addresses page by page through the presenter and lets the user add, edit,
 * delete or mark one as default. When opened with type 1, it also sends the tapped address back
 * over EventBus and closes. initView builds the adapter around mList, and clickView then attaches
 * listeners to that adapter and starts the first load, so clickView must run after initView. Each
 * list result arrives in onLoadSuccess or onLoadFailure, which read mPage and mRefresh to choose
 * between replacing and appending. A successful delete, a successful default change or an
 * AddressUpdateBus event restarts the list from page 1.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.AddressManagerView
import com.sx.bibo.mvp.model.AddressBean
import com.sx.bibo.mvp.presenter.AddressManagerPresenter
import com.sx.bibo.ui.adapter.AddressAdapter
import com.sx.bibo.ui.bus.AddressSelectBus
import com.sx.bibo.ui.bus.AddressUpdateBus

import kotlinx.android.synthetic.main.activity_address_manager.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * @Description: 地址管理
 */
class AddressManagerActivity : BaseActivity<AddressManagerPresenter>(), AddressManagerView.View {


    /**
     * A value of 1 puts the screen in pick mode, where item taps and OnChoose post
     * AddressSelectBus; any other value only manages the list.
     */
    var mType = 0
    private var mAdapter: AddressAdapter? = null
    /**
     * The adapter shares this list, and the edit, delete and choose callbacks look addresses up in
     * it by position, so its order must match what is displayed.
     */
    var mList = arrayOf<AddressBean>().toMutableList()
    /**
     * mPage is the page to request next; mRefresh being true means the next result replaces mList
     * instead of being appended.
     */
    private var mPage = 1
    private var mRefresh = true

    companion object {
        /**
         * Pass 1 to pick an address; other values open plain management.
         */
        fun nav(context: Context, type: Int) {
            val intent = Intent(context, AddressManagerActivity::class.java)
            intent.putExtra("type", type) //1,选择地址
            context.startActivity(intent)
        }
    }


    override fun initPresenter() {
        mPresenter = AddressManagerPresenter()
        mPresenter!!.attachView(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_address_manager
    }

    override fun initView() {
        // A missing extra gives 0, which is management mode.
        mType = intent.getIntExtra("type", 0)
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("地址管理", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // This registration is what lets updateData receive events; onDestroy undoes it.
        EventBus.getDefault().register(this)
        mAdapter = AddressAdapter(mContext!!, mList)
        rv_address.layoutManager = LinearLayoutManager(mActivity)
        rv_address.adapter = mAdapter

    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        ClickUtil.fastClick(tv_add_address, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // Mode 0 with no address opens the form for a new address.
                AddAddressActivity.nav(mActivity!!,0,null)
            }
        })
        ClickUtil.fastClick(tv_small_add_address, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                AddAddressActivity.nav(mActivity!!,0,null)
            }
        })

        mAdapter?.setOnClick(object : AddressAdapter.OnClick {
            override fun OnItemClick(data: AddressBean) {
                if (mType == 1) {
                    EventBus.getDefault().post(AddressSelectBus(data))
                    finish()
                }
            }

            override fun OnEdit(position: Int) {
                // Mode 1 opens the form with the address at this position for editing.
                AddAddressActivity.nav(mActivity!!,1,mList[position])
            }

            override fun OnDel(position: Int) {
                AllDialog().confirm_dialog(mActivity!!,"确认删除吗?",object :AllDialog.OnCheckDialog{
                    override fun onSureClick() {
                        // The outcome comes back through onDelSuccess or onDelFailure.
                        this@AddressManagerActivity.mPresenter!!.addr_del(mList[position].id)
                    }
                    override fun onCancelClick() {

                    }
                })

            }

            // In pick mode this posts the selection without closing the screen. It then sends a
            // default request only when is_default is 0, and onUpdateSuccess reloads the list.
            override fun OnChoose(position: Int) {
                val bean = mList[position]
                if (mType == 1) {
                    EventBus.getDefault().post(AddressSelectBus(bean))
                }

                if (bean.is_default==0){
                    this@AddressManagerActivity.mPresenter!!.addr_submit(bean.id,1)
                }


            }
        })
        smartRefreshLayout.setOnRefreshListener { firstLoadData() }
        smartRefreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request is made; onLoadFailure rolls it back.
            mPage++
            mRefresh = false
            setDt()
        }
        firstLoadData()
    }

    private fun firstLoadData() {
        mPage = 1
        mRefresh = true
        setDt()
    }

    override fun onLoadSuccess(data: List<AddressBean>) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // For example, a refresh returning 3 items replaces the list, and a page 2 returning 2
        // items then appends to make 5.
        if (mRefresh) {
            mList.clear()
        }
        // Load-more is switched off only by an empty page; a short but non-empty page leaves it
        // on.
        if (data.size < 1) {
            smartRefreshLayout?.setEnableLoadMore(false)
        } else {
            smartRefreshLayout?.setEnableLoadMore(true)
        }
        mList.addAll(data)
        // The empty view appears only after a refresh; an empty later page keeps the existing list
        // visible.
        if (mRefresh && mList.size == 0) {
            AppUtil.viewGONE(rv_address)
            AppUtil.viewGONE(ll_view)
            AppUtil.viewVISIBLE(ll_not_data)
        } else {
            AppUtil.viewGONE(ll_not_data)
            AppUtil.viewVISIBLE(rv_address)
            AppUtil.viewVISIBLE(ll_view)
        }
        mAdapter!!.setData(mList)
    }

    override fun onLoadFailure(code: Int, msg: String?) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // For example, if page 3 fails the counter drops back to 2, so the next load-more asks for
        // page 3 again; page 1 is never decremented.
        if (mPage > 1) {
            mPage--
        }
        // Only refresh failures show a toast; load-more failures are silent.
        if (mRefresh) {
            showToast(msg)
        }
    }

    override fun onDelSuccess() {
        showToast("删除地址成功!")
        firstLoadData()
    }

    override fun onDelFailure(code: Int, msg: String?) {
        showToast(msg)
    }

    override fun onUpdateSuccess() {
        firstLoadData()
    }

    override fun onUpdateFailure(code: Int, msg: String?) {
        showToast(msg)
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


    private fun setDt() {
        // If no presenter is attached, no request is made and neither load callback runs.
        mPresenter?.addr_list(mPage)
    }



    @Subscriber
    private fun updateData(data: AddressUpdateBus) {
        // Any address change elsewhere reloads the list from page 1.
        firstLoadData()
    }




    override fun onHandlerMessage(msg: Message?, mContext: Context) {

    }


    override fun onDestroy() {
        // Unregisters before the base teardown so no further events reach this destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


}
