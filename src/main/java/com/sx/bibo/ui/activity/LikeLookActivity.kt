/*
 * Shows a paged list of performances the user wants to see. Pages are loaded with concert(page)
 * and appended in onConcertSuccess. page holds the last page requested, and isDown marks that an
 * empty page came back. Pull-to-refresh resets both and empties mList, while load-more asks for
 * the next page. A successful delete reloads from page 1 the same way, and an empty-state view
 * replaces the list when nothing is left.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.LikeLookView
import com.sx.bibo.mvp.model.LikeLookBean
import com.sx.bibo.mvp.presenter.LikeLooKPresenter
import com.sx.bibo.ui.adapter.LikeLookAdapter
import kotlinx.android.synthetic.main.activity_like_look.*

/*
* 想看演出Activiy
*
* mvp
* */
class LikeLookActivity:BaseActivity<LikeLooKPresenter>(), LikeLookView.View{
    private var mAdapter: LikeLookAdapter? = null
    // Shared with the adapter; results are appended, and the list is cleared only on refresh or
    // after a delete.
    private var mList = arrayOf<LikeLookBean>().toMutableList()
    private var page = 1
    // Set once a page returns no items; from then on load-more stops before calling the presenter
    // until a refresh or delete resets it.
    private var isDown = false
    override fun initPresenter() {
        setMPresenter(LikeLooKPresenter())
        mPresenter!!.attachView(this)
    }

    override fun getLayoutResID(): Int {
      return R.layout.activity_like_look
    }

    override fun initView() {
        setTitleToober(title_view,R.color.white,true)
        title_view.setTitleText("想看的演出",R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        mAdapter = LikeLookAdapter(mActivity!!,mList)
        rv_like.layoutManager = LinearLayoutManager(mActivity)
        rv_like.adapter = mAdapter
        //获取数据
        mPresenter?.concert(page)
    }

    override fun onNotNet() {
       //没有网络
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(),object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })
        smartRefreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                isDown = false
                page = 1
                mList.clear()
                // The adapter gets the emptied list before the request, so the old items vanish
                // while page 1 loads.
                mAdapter?.setDate(mList)
                mPresenter?.concert(page)
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                if (isDown){
                    //到底了
                    smartRefreshLayout.finishRefresh()
                    smartRefreshLayout.finishLoadMore()
                    showToast("到底了")
                    return
                }
                // page goes up before the request; both onConcertFailure and an empty result step
                // it back.
                mPresenter?.concert(++page)
            }
        })
        mAdapter?.setOnClick(object :LikeLookAdapter.OnClick{
            // The item and its buy button both open ShowInfoActivity with the same int.
            override fun onItemClick(i: Int) {
                ShowInfoActivity.nav(mActivity!!,i)
            }

            override fun onBugClick(i: Int) {
                ShowInfoActivity.nav(mActivity!!,i)
            }

        })
    }

    override fun onConcertSuccess(data: List<LikeLookBean>) {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        mList.addAll(data)
        // An empty page ends paging. For example, if page 3 comes back empty, page drops to 2,
        // load-more is disabled and isDown is set; if page 1 is empty, page stays 1.
        if (data.size==0){
            smartRefreshLayout.setEnableLoadMore(false)
            if (page != 1){
                page--
                showToast("到底了")
            }
            isDown = true
        }else{
            smartRefreshLayout.setEnableLoadMore(true)
        }
        // mList rather than data decides the empty state, so an empty later page still leaves the
        // earlier items on screen.
        if (mList.isEmpty()){
            AppUtil.viewGONE(rv_like)
            AppUtil.viewVISIBLE(ll_not_data)

        }else{
            AppUtil.viewGONE(ll_not_data)
            AppUtil.viewVISIBLE(rv_like)
            mAdapter?.setDate(mList)
        }

    }

    override fun onConcertFailure(code: Int, msg: String?) {
        // Undoes the increment from onLoadMore so a retry asks for the same page; page never goes
        // below 1.
        if (page != 1){
            page--
        }
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        showDialogSure(msg)
    }

    override fun onDelConcertSuccess() {
        isDown = false
        page = 1
        // The adapter is not told about the cleared list here, so the old items stay visible until
        // onConcertSuccess hands over the reloaded list.
        mList.clear()
        mPresenter?.concert(page)
    }

    override fun onDelConcertFailure(code: Int, msg: String?) {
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
}
