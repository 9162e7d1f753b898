/*
 * Shows a home-page ticket screen with two tab-switched feeds, resale and wanted tickets, each
 * paged through MainTurnPresenter, plus a header banner and shortcuts to search, messages, city
 * choice and turn-in and turn-out screens. initView attaches the presenter, registers with
 * EventBus and builds both adapters and the tabs, while viewClick wires the refresh, paging and
 * click handlers. Each feed keeps its own page number and end-of-data flag, which the presenter's
 * success and failure callbacks adjust before closing the refresh animations. The resale feed and
 * the banner load when the fragment becomes visible, while the wanted feed loads only when its tab
 * is first opened with an empty list.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.MainTurnView
import com.sx.bibo.mvp.model.AdDataBean
import com.sx.bibo.mvp.model.NeedBean
import com.sx.bibo.mvp.model.ResaleBean
import com.sx.bibo.mvp.presenter.MainTurnPresenter
import com.sx.bibo.net.exception.NetException
import com.sx.bibo.ui.activity.LoginActivity
import com.sx.bibo.ui.activity.MessageActivity
import com.sx.bibo.ui.activity.NewDrActivity
import com.sx.bibo.ui.activity.NewTurnActivity
import com.sx.bibo.ui.activity.QpDetailActivity
import com.sx.bibo.ui.activity.SearchActivity
import com.sx.bibo.ui.activity.SelectCityActivity
import com.sx.bibo.ui.activity.ShowInfoActivity
import com.sx.bibo.ui.activity.TurnDetailActivity
import com.sx.bibo.ui.activity.TurnInActivity
import com.sx.bibo.ui.activity.WebActivity
import com.sx.bibo.ui.adapter.MainTurnNewAdapter
import com.sx.bibo.ui.bus.SelectCityBus
import com.sx.bibo.ui.bus.StartTurnBus

import kotlinx.android.synthetic.main.fragment_main_turn_child.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 主页转票
 */
class MainRurnChildFragment : BaseFragment(), MainTurnView.View {
    private val mPresenter = MainTurnPresenter()
    /**
     * Index of the selected tab: 0 means the resale feed and 1 the wanted feed. Refresh, load-more
     * and the success callbacks all branch on it.
     */
    private var mSelectType = 0
    /**
     * Last page requested for the resale feed, starting at 1. Load-more raises it before the
     * request, and a failure or an empty page lowers it back.
     */
    private var resale_page = 1
    /**
     * Set once a resale page comes back empty. While it is true, load-more only shows a toast and
     * sends no request, until a refresh clears it.
     */
    private var resale_isdown: Boolean = false
    /**
     * Both adapters receive these same two lists, so appending here and then calling setResaleData
     * or setNeedData is how new rows reach the screen.
     */
    internal var resaleList: MutableList<ResaleBean> = mutableListOf()
    private var need_page = 1
    private var need_isdown: Boolean = false
    internal var needList: MutableList<NeedBean> = mutableListOf()
    internal var mResaleAdapter: MainTurnNewAdapter? = null
    internal var mNeedAdapter: MainTurnNewAdapter? = null
    /**
     * Banner settings from the last ad response. It stays null until onAdSuccess, and while it is
     * null onVisible asks for the ad again.
     */
    internal var mAdDataBean: AdDataBean? = null
    private val tabArray = arrayOf("转票广场", "求票广场")

    override fun layoutId() = R.layout.fragment_main_turn_child

    override fun initView() {
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
        setSelectCityText()
        // The two adapters share both lists and differ only in the last argument: 0 for resale
        // rows and 1 for wanted rows, matching mSelectType.
        mResaleAdapter = MainTurnNewAdapter(mActivity!!, resaleList, needList, 0)
        mNeedAdapter = MainTurnNewAdapter(mActivity!!, resaleList, needList, 1)
        rv_list.layoutManager = LinearLayoutManager(mActivity)
        rv_list.adapter = mResaleAdapter
        GlideUitl.loadImageNotCache(mContext, "", iv_head_img)
        ClickUtil.fastClick(ll_main_turn_in, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (!UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, TurnInActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        ClickUtil.fastClick(ll_main_turn_out, MainRurnChildFragmentTurnOutClick(this))
        tabLayout.removeAllTabs()
        for (t in tabArray.indices) {
            tabLayout.addTab(
                tabLayout.newTab().setText(tabArray[t])
            )
        }
        tabLayout.isTabIndicatorFullWidth = false
        // The tab listener is added only further down, so it is not running when the first tab is
        // selected here. The bold custom label for that tab is therefore built by hand next.
        tabLayout.getTabAt(0)?.select()

        // 选中的标签使用加大加粗的自定义文本
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_textview, null)
        val textView = view as TextView
        textView.textSize = 18f
        textView.text = tabLayout.getTabAt(0)?.text
        textView.setTextColor(AppUtil.getColors(R.color.a222222))
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tabLayout.getTabAt(0)?.customView = textView
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val view = LayoutInflater.from(mContext).inflate(R.layout.view_textview, null)
                val textView = view as TextView
                textView.textSize = 18f
                textView.text = tab?.text
                textView.setTextColor(AppUtil.getColors(R.color.a222222))
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tab?.customView = textView
                // Switching tabs only swaps the adapter. The other feed's list, page and end flag
                // are left as they were, so returning to a tab shows its earlier rows.
                mSelectType = tab!!.position
                if (mSelectType == 0) {
                    rv_list.adapter = mResaleAdapter
                } else {
                    rv_list.adapter = mNeedAdapter
                    // The wanted feed is fetched lazily. The first time its tab opens with no
                    // rows, autoRefresh fires the refresh listener, which requests page 1.
                    if (needList.size < 1) {
                        smartRefreshLayout?.autoRefresh()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Removing the custom view returns the unselected tab to its plain text, so only
                // the selected tab shows the large bold label.
                tab?.customView = null
            }
        })
    }


    override fun viewClick() {
        ClickUtil.fastClick(ll_location, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                hidesoftInput(view)
                mIntent = Intent(mActivity!!, SelectCityActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        ClickUtil.fastClick(ll_search, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                hidesoftInput(view)
                mIntent = Intent(mActivity!!, SearchActivity::class.java)
                mIntent?.putExtra("type",1)
                startActivityIntent(mIntent!!)
            }
        })
        ClickUtil.fastClick(iv_notice, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                hidesoftInput(view)
                if (UserBDUtil.isLogin()) {
                    mIntent = Intent(mActivity!!, MessageActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
        // A refresh restarts only the visible feed. It resets the page to 1, clears the end flag
        // and empties the list before requesting page 1, so the success callback appends onto an
        // empty list.
        smartRefreshLayout.setOnRefreshListener {
            if (mSelectType == 0) {
                resale_page = 1
                resale_isdown = false
                resaleList.clear()
                mPresenter.resale_square(resale_page)
            } else {
                need_page = 1
                need_isdown = false
                needList.clear()
                mPresenter.need_square(need_page)
            }
        }
        smartRefreshLayout.setOnLoadMoreListener {
            if (mSelectType == 0) {
                // Both animations are closed here because, once the end has been reached, no
                // request is sent and no callback will arrive to close them.
                if (resale_isdown) {
                    AppUtil.showToast(Constant.ISDOWN)
                    smartRefreshLayout.finishLoadMore()
                    smartRefreshLayout.finishRefresh()
                    return@setOnLoadMoreListener
                } else {
                    // The page is raised before the request. If the request fails, onResaleFailure
                    // steps it back, so the next load-more asks for the same page again.
                    resale_page++
                    mPresenter.resale_square(resale_page)
                }
            } else {
                if (need_isdown) {
                    AppUtil.showToast(Constant.ISDOWN)
                    smartRefreshLayout.finishLoadMore()
                    smartRefreshLayout.finishRefresh()
                    return@setOnLoadMoreListener
                } else {
                    need_page++
                    mPresenter.need_square(need_page)
                }
            }
        }
        ClickUtil.fastClick(iv_head_img, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // The banner action depends on the jump_type string from the ad response. A null
                // banner or an unmatched type falls through every branch, and the click does
                // nothing.
                when (mAdDataBean?.jump_type) {
                    "resale_square" -> {
                        EventBus.getDefault().post(StartTurnBus())
                    }
                    "resale_detail" -> {
                        if (UserBDUtil.isLogin()) {
                            mIntent = Intent(mActivity, NewTurnActivity::class.java)
                            startActivityIntent(mIntent!!)
                        } else {
                            mIntent = Intent(mActivity!!, LoginActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }
                    }
                    "concert_detail" -> {
                        // For concert details, jump_value must hold a number, because it is
                        // converted with toInt.
                        ShowInfoActivity.nav(mActivity!!, mAdDataBean?.jump_value!!.toInt())
                    }
                    "web_url" -> {
                        WebActivity.nav(mActivity!!, "", mAdDataBean?.jump_value!!)
                    }
                    "handle" -> {
                        try {
                            // For the "handle" type, jump_value is used as the name of the class
                            // to open. If no such class exists, the exception is caught and
                            // nothing opens.
                            mIntent = Intent(mActivity, Class.forName(mAdDataBean!!.jump_value))
                            startActivity(mIntent)
                        } catch (e: ClassNotFoundException) {
                        }
                    }
                    "daren" -> {
//                        跳转达人堂
                        mIntent = Intent(mActivity, NewDrActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }
                }

            }
        })
        mResaleAdapter?.setOnClick(object : MainTurnNewAdapter.OnClick {
            override fun mainTurnIn() {
            }

            override fun tabLayoutSelected(position: Int) {
            }

            override fun mainTurnOut() {
            }

            override fun onItemClick(position: Int) {
                // The position indexes the shared resaleList, and the row's id is passed as text
                // to the detail screen.
                TurnDetailActivity.nav(mActivity!!, resaleList[position].id.toString())
            }

        })
        mNeedAdapter?.setOnClick(object : MainTurnNewAdapter.OnClick {
            override fun mainTurnIn() {
            }

            override fun tabLayoutSelected(position: Int) {
            }

            override fun mainTurnOut() {
            }

            override fun onItemClick(position: Int) {
                QpDetailActivity.nav(mActivity!!, needList[position].id.toString())
            }

        })
    }



    private fun setSelectCityText() {
        // Falls back to the fixed label when no city is stored.
        tv_location.text = if (SelectCityDBUtil.getCity() != null) {
            SelectCityDBUtil.getCity()?.name
        } else {
            "定位"
        }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!
            .titleBar(toolbar)
            .fullScreen(false)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.a333333)
            .statusBarDarkFont(true, 0.2f)
            .init()
        toolbar.setBackgroundColor(AppUtil.getColors(R.color.white))
    }

    /**
     * Called through EventBus when a SelectCityBus event is posted, so the label follows a city
     * chosen elsewhere. It receives events only while the registration made in initView is active.
     */
    @Subscriber
    private fun updateSelectCity(city: SelectCityBus) {
        setSelectCityText()
    }

    override fun onDestroy() {
        // This unregister matches the register in initView, so events stop reaching the fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResaleFailure(exception: NetException) {
        // Undoes the increment made by load-more without going below 1. Example: load-more moves
        // the page from 2 to 3, the call fails, the page returns to 2, and the next load-more
        // requests 3 again.
        if (resale_page > 1) resale_page--
        closeRefreshLayout()
        showDialogSure(exception.errorMsg)
    }

    override fun onNeedFailure(exception: NetException) {
        if (need_page > 1) need_page--
        closeRefreshLayout()
        showDialogSure(exception.errorMsg)
    }

    override fun onNeedSuccess(data: List<NeedBean>) {
        closeRefreshLayout()
        if (data.isEmpty()) {
            // An empty page means the request went past the end. Example: pages 1 to 3 held rows
            // and page 4 comes back empty, so need_page drops back to 3 and need_isdown blocks
            // further requests. An empty page 1 leaves the count at 1.
            if (need_page != 1) {
                need_page--
            }
            need_isdown = true
            mNeedAdapter?.setNeedData(needList)
            return
        }
        needList.addAll(data)
        mNeedAdapter?.setNeedData(needList)
        // The adapter is reattached only while the wanted tab is showing, so an answer arriving
        // after a tab switch does not replace the resale list on screen.
        if (mSelectType == 1) {
            rv_list?.adapter = mNeedAdapter
        }
    }

    override fun onResaleSuccess(data: List<ResaleBean>) {
        closeRefreshLayout()
        if (data.isEmpty()) {
            if (resale_page != 1) {
                resale_page--
            }
            resale_isdown = true
            mResaleAdapter?.setResaleData(resaleList)
            return
        }
        resaleList.addAll(data)
        mResaleAdapter?.setResaleData(resaleList)
        if (mSelectType == 0) {
            rv_list?.adapter = mResaleAdapter
        }
    }

    /**
     * Ends both animations whichever one was running, so every callback can call it without
     * knowing whether a refresh or a load-more started the request.
     */
    private fun closeRefreshLayout() {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun onAdFailure(code: Int, msg: String) {
    }

    override fun onAdSuccess(data: AdDataBean) {
        mAdDataBean = data
        // Storing the bean is what gives the banner click its jump_type and jump_value.
        GlideUitl.loadImageNotCache(mContext, data.img, iv_head_img)
    }

    override fun onNotNet() {
        closeRefreshLayout()
    }

    override fun onVisible() {
        super.onVisible()
        // Runs on every visible pass but requests only while the resale list is empty. This
        // happens on the first showing, or after a refresh cleared the list and its request
        // failed.
        if (resaleList.size <1){
            mPresenter.resale_square(resale_page)
        }
        // The ad is requested on every visible pass until one response succeeds, because
        // onAdFailure leaves the bean null.
        if (mAdDataBean ==null){
            mPresenter.ad_config_resale_square()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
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
}
