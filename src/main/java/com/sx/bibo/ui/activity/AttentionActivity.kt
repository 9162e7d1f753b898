/*
 * Shows a paged, pull-to-refresh list of followed actors and lets the user follow or unfollow each
 * row. AttentionPresenter is created and attached in initPresenter, initView builds the adapter
 * and requests page 1, and the presenter answers through the onActor, onAddActor and onDelActor
 * callbacks. The page counter and isDown flag are shared between the refresh and load-more
 * listeners and the result callbacks, which roll page back when a request returns nothing or
 * fails.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.AttentionView
import com.sx.bibo.mvp.model.AttentionBean
import com.sx.bibo.mvp.presenter.AttentionPresenter
import com.sx.bibo.ui.adapter.AttentionAdapter
import kotlinx.android.synthetic.main.activity_attention.*

class AttentionActivity: BaseActivity<AttentionPresenter>(), AttentionView.View {
    private var mList: MutableList<AttentionBean> = mutableListOf()
    private var mAdapter: AttentionAdapter? = null
    // Incremented before a load-more request and decremented after an empty or failed one, so it
    // tracks the last page that returned data.
    private var page = 1
    // Set once a page comes back empty; it blocks further load-more requests until a refresh
    // clears it.
    private var isDown = false
    override fun initPresenter() {
        mPresenter = AttentionPresenter().apply {
            attachView(this@AttentionActivity)
        }
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("关注的艺人", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        mAdapter = AttentionAdapter(mActivity!!, mList)
        rv_attention.layoutManager = LinearLayoutManager(mActivity)
        rv_attention.adapter = mAdapter
        mPresenter?.actor(page)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(),object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
               finish()
            }
        })
        // Refresh clears the page counter, end flag and list before asking for page 1; otherwise
        // the fresh page would be appended to the old rows.
        smartRefreshLayout.setOnRefreshListener {
            isDown = false
            page = 1
            mList.clear()
            mAdapter?.setData(mList)
            mPresenter?.actor(page)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            if (!isDown){
                // Pre-increment: with page 3 loaded this requests page 4, and if page 4 is empty
                // onActorSuccess puts page back to 3.
                mPresenter?.actor(++page)
            }else{
                // Both indicators are finished even though no request is made, so the spinner
                // stops.
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
                showToast(Constant.ISDOWN)
            }

        }
        mAdapter?.setOnClick(object : AttentionAdapter.OnClick{
            override fun OnItemClick(pos: Int) {
                PersonalActivity.nav(mActivity!!,pos)
            }

            override fun OnAttention(data: AttentionBean) {
                // A row with isDeleteAttention set has been unfollowed, so tapping it follows
                // again via addActor; otherwise it unfollows via delActor.
                if (data.isDeleteAttention){
                    mPresenter?.addActor(data.id)
                }else{
                    mPresenter?.delActor(data.id)
                }
            }

        })
    }

    override fun onActorSuccess(data: List<AttentionBean>) {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        mList.addAll(data)
        // An empty page turns off load-more and marks the end; the toast appears only past page 1,
        // since an empty first page shows the no-data view below instead.
        if (data.size == 0) {
            smartRefreshLayout.setEnableLoadMore(false)
            if (page != 1) {
                page--
            }
            isDown = true
            if (page != 1) {
                showToast(Constant.ISDOWN)
            }
        } else {
            smartRefreshLayout.setEnableLoadMore(true)
        }
        // The view choice uses the whole accumulated list, not just this page.
        if (mList.size == 0) {
            AppUtil.viewGONE(rv_attention)
            AppUtil.viewVISIBLE(ll_not_data)
        } else {
            AppUtil.viewGONE(ll_not_data)
            AppUtil.viewVISIBLE(rv_attention)
            mAdapter?.setData(mList)
        }
    }

    override fun onActorFailure(code: Int, msg: String?) {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        // A failed page 2 request returns page to 1, so the next load-more asks for page 2 again.
        if (page != 1) {
            page--
        }
        showDialogSure(msg)
    }

    override fun onDelActorSuccess(id: Int) {
       // Only the first row with a matching id is flagged, then every row is redrawn.
       for (data in mList){
           if (data.id == id){
               data.isDeleteAttention = true
               break
           }
       }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDelActorFailure(code: Int, msg: String?) {
        showDialogSure(msg)
    }

    override fun onAddActorSuccess(id: Int) {
        for (data in mList){
               if (data.id == id){
                 data.isDeleteAttention = false
                    break
               }
     }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onAddActorFailure(code: Int, msg: String?) {
        showDialogSure(msg)
    }

    override fun onHandlerMessage(msg: Message, mContext: Context) {

    }

    override fun onNotNet() {

    }

    override fun onOutTime(flag: Int) {
        showDialogSure(Constant.timeout)

    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_attention

    }
}
