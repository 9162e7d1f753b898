/*
 * Runs a keyword search screen: it shows suggested keywords and a locally saved history, then
 * swaps to a results view split into concerts, recommendations, actors and venues, where actors
 * can be followed or unfollowed. initView binds each RecyclerView to an adapter over a mutable
 * list owned here, so the data must be refreshed in place with clear and addAll and never
 * reassigned. Every search goes through loadSearchData, which asks the presenter with searchKeyStr
 * and records that key in history. Presenter callbacks then fill the lists through setDataView.
 * clickView dereferences the adapters with !!, so it relies on initView having created them first.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.SharedPreferencesUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.model.ActorsBean
import com.sx.bibo.mvp.model.IndexListRecommendBean
import com.sx.bibo.mvp.model.SearchBean
import com.sx.bibo.mvp.model.SearchKyStr
import com.sx.bibo.mvp.model.VenuesBean
import com.sx.bibo.mvp.presenter.SearchPresenter
import com.sx.bibo.ui.adapter.SeachActors2Adapter
import com.sx.bibo.ui.adapter.SearchActorsAdapter
import com.sx.bibo.ui.adapter.SearchKyAdapter
import com.sx.bibo.ui.adapter.SearchShowAdapter
import com.sx.bibo.ui.util.VerticalItemDecration
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity<SearchPresenter>(), com.sx.bibo.mvp.contract.SearchView.View {
    // Adapter for the saved history chips, backed by mSearchHistory.
    internal var mSearchHistoryAdapter: SearchKyAdapter? = null

    // Suggested keywords delivered by onKeyStrSuccess.
    private var mSearchKyStrList = arrayOf<SearchKyStr>().toMutableList()
    private var mRecommendList = arrayOf<IndexListRecommendBean>().toMutableList()
    private var mSearchList = arrayOf<IndexListRecommendBean>().toMutableList()
    internal var mActorsList = arrayOf<ActorsBean>().toMutableList()
    private var mVenuesList = arrayOf<VenuesBean>().toMutableList()
    // Search history, restored from SharedPreferences in initView and rewritten there on every
    // search.
    internal var mSearchHistory = arrayOf<SearchKyStr>().toMutableList()
    // The current query; refresh, result texts and history all read it, so it must be set before
    // loadSearchData runs.
    private var searchKeyStr = ""

    private var mSearchAdapter: SearchShowAdapter? = null
    private var mRecommendAdapter: SearchShowAdapter? = null
    private var mActorsAdapter: SearchActorsAdapter? = null
    private var mActors2Adapter: SeachActors2Adapter? = null
    var mSearchKyAdapter: SearchKyAdapter? = null

    // Attaching the view is what routes the presenter's success and failure callbacks back to this
    // activity.
    override fun initPresenter() {
        mPresenter = SearchPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        setTitleToober(toolbar, R.color.white, true)
        smartRefreshLayout.visibility = View.GONE
        ll_search_edit.visibility = View.VISIBLE
        // A row-direction flexbox lets keyword chips wrap onto new lines instead of scrolling in
        // one column.
        var flg = FlexboxLayoutManager(this)
        flg.flexDirection = FlexDirection.ROW
        rv_search_key.layoutManager = flg
        mSearchKyAdapter = SearchKyAdapter(this, mSearchKyStrList)
        rv_search_key.adapter = mSearchKyAdapter


        var flg2 = FlexboxLayoutManager(this)
        flg2.flexDirection = FlexDirection.ROW
        rv_search_history.layoutManager = flg2
        mSearchHistoryAdapter = SearchKyAdapter(this, mSearchHistory)
        rv_search_history.adapter = mSearchHistoryAdapter

        mSearchAdapter = SearchShowAdapter(mActivity!!, mSearchList)
        rc_search.layoutManager = LinearLayoutManager(mActivity)
        rc_search.adapter = mSearchAdapter

        mRecommendAdapter = SearchShowAdapter(mActivity!!, mRecommendList)
        rv_search_new.layoutManager = LinearLayoutManager(mActivity)
        rv_search_new.adapter = mRecommendAdapter

        mActorsAdapter = SearchActorsAdapter(mActivity!!, mActorsList)
        rv_actors.layoutManager = LinearLayoutManager(mActivity)
        rv_actors.adapter = mActorsAdapter

        mActors2Adapter = SeachActors2Adapter(mActivity!!, mVenuesList)
        rv_actors_2.layoutManager = LinearLayoutManager(mActivity)
        rv_actors_2.addItemDecoration(VerticalItemDecration(mActivity!!, 5))
        rv_actors_2.adapter = mActors2Adapter

        // Only the keyboard's search action is consumed (true); other actions return false and
        // keep their default handling.
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    hidesoftInput(et_search)
                    searchKeyDatas()
                    return true
                }
                return false
            }
        })

        // Restores the persisted history; the history block stays hidden when nothing was saved.
        val lsinfo = SharedPreferencesUtil.getListData(
            "search_history",
            SearchKyStr::class.java
        )
        if (lsinfo.size > 0) {
            mSearchHistory.clear()
            mSearchHistory.addAll(lsinfo)
            ll_history.visibility = View.VISIBLE
        } else {
            ll_history.visibility = View.GONE
        }
        mSearchHistoryAdapter!!.notifyDataSetChanged()
        // With type 1, or no extra, the edit view stays up and suggestions are fetched. Any other
        // type searches straight away with the "search" extra and shows the results view.
        var type = intent.getIntExtra("type", 1)
        if (type == 1) {
            mPresenter!!.search_keyword_str()
        } else {
            hidesoftInput(rv_actors_2)
            searchKeyStr = intent.getStringExtra("search").toString()
            if (!TextUtils.isEmpty(searchKeyStr)) {
                et_search.setText(searchKeyStr)
            }
            loadSearchData()
            smartRefreshLayout.visibility = View.VISIBLE
            ll_search_edit.visibility = View.GONE
            showLoading("")
        }
    }

    // Moves a keyword to the front without duplicates and persists the whole list. For example,
    // history [a, b, c] searched with "b" becomes [b, a, c], and a new "d" gives [d, b, a, c].
    private fun addHistoryKey(str: String) {
        val be = SearchKyStr(str, "")
        val iterator = mSearchHistory.iterator()
        while (iterator.hasNext()) {
            val stringToRemove = iterator.next()
            if (stringToRemove.keyword == str) {
                iterator.remove()
            }
        }
        mSearchHistory.add(0, be)
        SharedPreferencesUtil.putListData("search_history", mSearchHistory)
    }

    // Refills all four result sections from one response. A null or empty section hides its
    // container, and an empty concert list also turns the recommendation block's background grey.
    private fun setDataView(data: SearchBean) {
        mSearchList.clear()
        if (data.concerts != null && data.concerts.size > 0) {
            mSearchList.addAll(data.concerts)
            ll_rc_search.visibility = View.VISIBLE
            tv_search_no.visibility = View.GONE
            tv_search_data_tv.text = "“" + searchKeyStr + "”  的演出都在这里啦"
            ll_rc_search_new.setBackgroundResource(R.color.white)
        } else {
            ll_rc_search.visibility = View.GONE
            tv_search_no.visibility = View.VISIBLE
            tv_search_no.text = "暂时没有“" + searchKeyStr + "”  的相关演出"
            ll_rc_search_new.setBackgroundResource(R.color.color_F6F6F6)
        }
        mSearchAdapter?.notifyDataSetChanged()

        mRecommendList.clear()
        if (data.recommends != null && data.recommends.size > 0) {
            mRecommendList.addAll(data.recommends)
            ll_rc_search_new.visibility = View.VISIBLE
        } else {
            ll_rc_search_new.visibility = View.GONE
        }
        mRecommendAdapter?.notifyDataSetChanged()

        mActorsList.clear()
        if (data.actors != null && data.actors.size > 0) {
            mActorsList.addAll(data.actors)
            ll_actors.visibility = View.VISIBLE
        } else {
            ll_actors.visibility = View.GONE
        }
        mActorsAdapter?.notifyDataSetChanged()

        mVenuesList.clear()
        if (data.venues != null && data.venues.size > 0) {
            mVenuesList.addAll(data.venues)
            ll_venues.visibility = View.VISIBLE
        } else {
            ll_venues.visibility = View.GONE
        }
        mActors2Adapter?.notifyDataSetChanged()
    }

    // Uses the trimmed edit text. A blank entry only shows a toast and sends no request; otherwise
    // the key is stored and the view switches to results with a loading dialog.
    private fun searchKeyDatas() {
        val searchStr = et_search.text
        var searchStrg = searchStr.toString().trim()
        if (TextUtils.isEmpty(searchStrg)) {
            showToast("请输入您要搜索的内容！")
            return
        }
        searchKeyStr = searchStrg
        loadSearchData()
        smartRefreshLayout.visibility = View.VISIBLE
        ll_search_edit.visibility = View.GONE
        showLoading("")
    }

    // Wires every listener; it must run after initView because the adapters are dereferenced with
    // !!.
    override fun clickView() {
        ClickUtil.fastClick(rl_clear_history, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                ll_history.visibility = View.GONE
                mSearchHistory.clear()
                mSearchHistoryAdapter?.notifyDataSetChanged()
                // Clears the saved history as well as the in-memory list, so it stays empty on the
                // next launch.
                SharedPreferencesUtil.putData("search_history", "")
            }
        })
        ClickUtil.fastClick(iv_search_data, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                searchKeyDatas()
            }
        })
        ClickUtil.fastClick(tv_search_close, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        // Tapping a suggested keyword runs the same flow as a typed search but skips the
        // blank-text toast.
        mSearchKyAdapter!!.setOnClick(object : SearchKyAdapter.OnClick {
            override fun onItemClick(keyStr: String) {
                searchKeyStr = keyStr
                if (!TextUtils.isEmpty(searchKeyStr)) {
                    et_search.setText(searchKeyStr)
                }
                loadSearchData()
                smartRefreshLayout.visibility = View.VISIBLE
                ll_search_edit.visibility = View.GONE
                showLoading("")
            }
        })
        mSearchHistoryAdapter!!.setOnClick(object : SearchKyAdapter.OnClick {
            override fun onItemClick(keyStr: String) {
                searchKeyStr = keyStr
                if (!TextUtils.isEmpty(searchKeyStr)) {
                    et_search.setText(searchKeyStr)
                }
                loadSearchData()
                smartRefreshLayout.visibility = View.VISIBLE
                ll_search_edit.visibility = View.GONE
                showLoading("")
            }
        })
        // Both concert lists open the detail screen with the tapped position.
        mSearchAdapter!!.setOnClick(object : SearchShowAdapter.OnClick {
            override fun OnItemClick(position: Int) {
                ShowInfoActivity.nav(mContext!!,position)
            }
        })
        mRecommendAdapter!!.setOnClick(object : SearchShowAdapter.OnClick {
            override fun OnItemClick(position: Int) {
                ShowInfoActivity.nav(mContext!!,position)
            }
        })
        mActors2Adapter!!.setOnClick(SearchActivityVenueClick())
        mActorsAdapter!!.setOnClick(object : SearchActorsAdapter.OnClick {
            override fun onItemClick(actors: ActorsBean) {
                PersonalActivity.nav(mActivity!!,actors.id)
            }

            // Follow toggle: a logged-out user is sent to login first. A subscribe value of 1
            // means already followed, so the tap unfollows; any other value follows.
            override fun onGzClick(position: Int) {
                if (!UserBDUtil.isLogin()) {
                    LoginActivity.nav(mContext!!)
                    return
                }
                if (mActorsList[position].subscribe == 1) {
                    mPresenter?.delActor(mActorsList[position].id)
                } else {
                    mPresenter?.addActor(mActorsList[position].id)
                }
            }
        })

        // Pull-to-refresh repeats the last query, which also moves that key back to the top of the
        // history.
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                loadSearchData()
            }
        })
    }

    // Every search path, including refresh, passes through here, so each request also updates the
    // persisted history.
    private fun loadSearchData() {
        mPresenter!!.search(searchKeyStr)
        addHistoryKey(searchKeyStr)
    }

    // Replaces the suggestion list and reveals its block only once data has arrived.
    override fun onKeyStrSuccess(data: List<SearchKyStr>) {
        mSearchKyStrList.clear()
        mSearchKyStrList.addAll(data)
        mSearchKyAdapter!!.notifyDataSetChanged()
        ll_search_key.visibility = View.VISIBLE
    }

    // Both refresh and load-more are finished so that neither indicator keeps spinning, and the
    // results view replaces the empty-state view before the lists are filled.
    override fun onSearchSuccess(data: SearchBean) {
        AppUtil.viewVISIBLE(scv_search_data)
        AppUtil.viewGONE(ll_not_data)
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        setDataView(data)
    }


    // On failure the result lists keep their old contents but are hidden behind the empty-state
    // view.
    override fun onSearchFailure(error: String) {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        AppUtil.viewGONE(scv_search_data)
        AppUtil.viewVISIBLE(ll_not_data)
    }

    // Marks only the first actor with the returned id as followed and redraws the list. If no
    // entry matches, nothing changes apart from the toast.
    override fun onAddActorSuccess(id: Int) {
        showToast("关注成功")
        for (bean in mActorsList) {
            if (bean.id == id) {
                bean.subscribe = 1
                mActorsAdapter!!.notifyDataSetChanged()
                break
            }
        }
    }

    override fun onAddActorFailure(code: Int, msg: String) {
        showToast(msg)
    }

    // Mirror of onAddActorSuccess: the first actor with the matching id is set back to subscribe
    // 0.
    override fun onDelActorSuccess(id: Int) {
        showToast("取消关注成功")
        for (bean in mActorsList) {
            if (bean.id == id) {
                bean.subscribe = 0
                mActorsAdapter!!.notifyDataSetChanged()
                break
            }
        }
    }

    override fun onDelActorFailure(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_search
    }

    // Shows the shared timeout dialog; the position argument is not used.
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {

    }

    // Loading is shown as the base activity's spinning dialog, and dismissLoading closes that same
    // dialog.
    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

}
