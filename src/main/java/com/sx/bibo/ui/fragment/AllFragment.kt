/*
 * Shows a tab bar of activity categories over a view pager with one AllChildFragment per category,
 * plus controls for search, city, sort type and time filtering. On initView the presenter is
 * attached, the fragment registers on EventBus, a location helper is created and the type list is
 * requested; onTypesListSuccess prepends an "全部" entry and calls setViewPageData to build the
 * pages and tabs. EventBus subscribers select tabs, pause or resume app bar state tracking and
 * refresh the city label. The offset listener writes mAppBarType, which AllFragmentAppBarSnap
 * reads later, and onDestroy unregisters and stops everything started here.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.amap.api.location.AMapLocationListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.Constant
import com.sx.basemodule.amap.AMapLocation
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.AllView
import com.sx.bibo.mvp.model.AllTypeBean
import com.sx.bibo.mvp.presenter.AllPresenter
import com.sx.bibo.ui.activity.SearchActivity
import com.sx.bibo.ui.activity.SelectCityActivity
import com.sx.bibo.ui.adapter.HomeAllFragment
import com.sx.bibo.ui.bus.AllTitleTimeBus
import com.sx.bibo.ui.bus.AllTypeBus
import com.sx.bibo.ui.bus.AppBarStartScrollBus
import com.sx.bibo.ui.bus.AppBarStopScrollBus
import com.sx.bibo.ui.bus.SelectCityBus
import com.sx.bibo.ui.dialog.SelectTimeDialog

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.fragment_all.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class AllFragment : BaseFragment(), AllView.View, AMapLocationListener {

    /**
     * Built once in setViewPageData from mList.
     */
    private var mAdapter: HomeAllFragment? = null

    internal var aMap: AMapLocation? = null
    /**
     * Null until onLocationChanged gets a fix with errorCode 0; children created before that
     * receive null.
     */
    internal var mAMapLocation: com.amap.api.location.AMapLocation? = null

    /**
     * Empty means types are not loaded yet, and the click handlers and onVisible use that to
     * retry; once loaded, its indexes match the tabs and mList.
     */
    internal var mTypeList: MutableList<AllTypeBean> = mutableListOf()

    /**
     * One child fragment per entry in mTypeList, in the same order.
     */
    private var mList: MutableList<BaseFragment> = mutableListOf()

    var tv_time_str = "全部时间"
    var tv_type_str = "近期热门"
    var start_at_rang = ""
    /**
     * Sort key and time range are copied into each child when it is created; "distance" also makes
     * onLocationChanged forward new fixes.
     */
    var sortStr = "recent"
    /**
     * Tab selected when the pager is first built, taken from a pending typeBean if one arrived
     * early.
     */
    private var mSelectTabLayoutPosition = 0
    internal val mPresenter: AllPresenter by lazy { AllPresenter() }

    override fun layoutId(): Int = R.layout.fragment_all

    override fun showLoading(msg: String) = showRevolveDialog(msg)

    override fun dismissLoading() = dismissRevolveDialog()

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fullScreen(false)
            .statusBarView(view_temp)
            .keyboardEnable(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.a333333)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun initView() {
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
        setSelectCityText()
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // While tracking is paused mAppBarType keeps its last value, so the delayed snap
                // acts on the state from before the pause.
                if (!mScrollAppBar) return
                val maxScroll = appBarLayout.totalScrollRange
                // With totalScrollRange 200: offset 0 gives 0, -200 gives 1, -150 (at least 100)
                // gives 3, and -50 gives 4.
                mAppBarType = when {
                    verticalOffset == 0 -> {
                        //展开状态
                        0
                    }
                    Math.abs(verticalOffset) >= maxScroll -> {
                        //关闭状态
                        1
                    }
                    Math.abs(verticalOffset) >= maxScroll / 2 -> {
                        //从展开变成折叠
                        3
                    }
                    else -> {
                        //从折叠到展开
                        4
                    }
                }
            }
        })
        tv_type.text = tv_type_str
        tv_time.text = tv_time_str
        // Location results come back through onLocationChanged, which stops the helper after the
        // first successful fix.
        aMap = AMapLocation(
            mActivity,
            this
        )
        // The result arrives in onTypesListSuccess or onTypesListFailure.
        mPresenter.get_types()
    }

    override fun viewClick() {
        //搜索
        ClickUtil.fastClick(
            ll_search,
            object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View) {
                    hidesoftInput(view)
                    // Until types load, a tap retries the request instead of opening search.
                    if (mTypeList.size < 1) {
                        mPresenter.get_types()
                    } else {
                        mIntent = Intent(mActivity!!, SearchActivity::class.java)
                        mIntent?.putExtra("type", 1)
                        startActivityIntent(mIntent!!)
                    }
                }
            })
        //定位
        ClickUtil.fastClick(
            ll_location,
            object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View) {
                    if (mTypeList.size < 1) {
                        mPresenter.get_types()
                    } else {
                        hidesoftInput(view)
                        mIntent =
                            Intent(mActivity!!, SelectCityActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }
                }
            })
        //更多
        ClickUtil.fastClick(
            ll_more,
            AllFragmentMoreTypesClick(this)
        )
        //热门类型
        ClickUtil.fastClick(
            tv_type,
            AllFragmentSortClick(this)
        )
        //时间排序
        ClickUtil.fastClick(
            tv_time,
            AllFragmentTimeFilterClick(this)
        )
    }

    /**
     * indexOf relies on AllTypeBean equality; an unknown bean gives -1, getTabAt returns null and
     * nothing is selected.
     */
    internal fun setTabLayoutTabAt(typeBean: AllTypeBean) {
        val indexOf = mTypeList.indexOf(typeBean)
        val tabAt = tabLayout.getTabAt(indexOf)
        tabAt?.select()
    }

    /**
     * mSelectTabLayoutPosition 当前选中的tab的索引，如果要改变当前选中，需要改这个值
     */
    private fun setViewPageData() {
        // Sort, time range and location are passed by their value at this moment, and later
        // changes are not pushed through here.
        for (i in 0 until mTypeList.size) mList.add(
            AllChildFragment(
                mTypeList[i],
                i,
                sortStr,
                start_at_rang,
                mAMapLocation
            )
        )
        //添加Fragment适配器
        mAdapter = HomeAllFragment(childFragmentManager, mList)
        viewPager.adapter = mAdapter
        // setupWithViewPager rebuilds the tabs from the adapter, so titles are assigned only after
        // it.
        tabLayout.setupWithViewPager(viewPager)
        //赋值tab
        for (i in 0 until mTypeList.size)
            // The !! assumes the adapter produced exactly one tab per type.
            tabLayout.getTabAt(i)!!.text = mTypeList[i].name
        tabLayout.isTabIndicatorFullWidth = false
        //显示tab文字
        tabLayout.getTabAt(mSelectTabLayoutPosition)?.select()
        var mTextView = LayoutInflater.from(mActivity!!)
            .inflate(R.layout.view_textview, null) as TextView
        mTextView.textSize = 18f
        mTextView.text = tabLayout.getTabAt(mSelectTabLayoutPosition)?.text
        mTextView.setTextColor(AppUtil.getColors(R.color.a222222))
        mTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tabLayout.getTabAt(mSelectTabLayoutPosition)?.customView = mTextView
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Dropping the custom view returns the tab to the default TabLayout text style.
                tab?.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                var mTextView = LayoutInflater.from(mActivity!!)
                    .inflate(R.layout.view_textview, null) as TextView
                mTextView.textSize = 18f
                mTextView.text = tab?.text
                mTextView.setTextColor(AppUtil.getColors(R.color.a222222))
                mTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tab?.customView = mTextView
            }
        })
    }

    override fun onVisible() {
        super.onVisible()
        // Retries the type request each time the fragment becomes visible while the list is still
        // empty.
        if (mTypeList.size < 1) mPresenter.get_types()
    }

    @Subscriber
    private fun selectViewPage(allTypeBus: AllTypeBus) {
        // If the pager exists the tab is selected now; otherwise the bean is kept for
        // onTypesListSuccess to turn into mSelectTabLayoutPosition.
        if (mList.size > 0) {
            setTabLayoutTabAt(allTypeBus.typeBean)
        } else {
            typeBean = allTypeBus.typeBean
        }
    }

    @Subscriber
    private fun stopAppBar(data: AppBarStopScrollBus) {
        // Pauses state tracking and schedules the delayed snap, which AllFragmentAppBarSnap
        // carries out from the saved state.
        mScrollAppBar = false
        timeRun = GlobalScope.launch(block = AllFragmentAppBarSnapDelay(this))
    }

    @Subscriber
    private fun startAppBar(data: AppBarStartScrollBus) {
        // Scrolling started again, so any pending snap is dropped before tracking resumes.
        timeRun?.cancel()
        mScrollAppBar = true
    }

    @Subscriber
    private fun updateSelectCity(city: SelectCityBus) {
        setSelectCityText()
    }

    private fun setSelectCityText() {
        // Falls back to "定位" when no city has been stored.
        tv_location.text = if (SelectCityDBUtil.getCity() != null) SelectCityDBUtil.getCity()?.name else "定位"
    }

    override fun onDestroy() {
        // Undoes the registration, location helper and coroutine started by this fragment before
        // the base cleanup.
        EventBus.getDefault().unregister(this)
        aMap?.stopGPS()
        timeRun?.cancel()
        super.onDestroy()
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {}

    override fun onTypesListSuccess(data: List<AllTypeBean>) {
        // Pages are built at most once per fragment, so repeated successes are ignored.
        if (mTypeList.size > 0) return
        mTypeList.clear()
        // An empty response leaves mTypeList empty, so the next visit or tap asks again.
        if (data.size > 0) {
            // The synthetic "全部" entry at index 0 shifts every server type one tab to the right.
            mTypeList.add(AllTypeBean("全部", -1000, "", "", 1, null, 1, 1))
            mTypeList.addAll(data)
            typeBean?.let {
                mSelectTabLayoutPosition = mTypeList.indexOf(it)
                // A pending selection is used once and then cleared.
                typeBean = null
            }
            setViewPageData()
        }
    }

    /**
     * Selection that arrived through AllTypeBus before the tabs existed.
     */
    private var typeBean: AllTypeBean? = null

    override fun onTypesListFailure(code: Int, msg: String?) {}

    override fun onLocationChanged(aMapLocation: com.amap.api.location.AMapLocation?) {
        // Any callback, successful or not, closes the loading dialog.
        dismissLoading()
        if (aMapLocation != null) {
            if (aMapLocation.errorCode == 0) {
                //停止定位
                aMap?.stopGPS()
                mAMapLocation = aMapLocation
                val city = aMapLocation.city
                LogUtil.e(city)
                // Only distance sorting needs the fix, so only then is it broadcast to the
                // children.
                if (sortStr == "distance")  //距离排序
                    EventBus.getDefault()
                        .post(AllTitleTimeBus(sortStr, start_at_rang, mAMapLocation))
            }
        }
    }

    /**
     * False until AppBarStartScrollBus arrives; while false, offset changes are ignored.
     */
    internal var mScrollAppBar = false

    /**
     * Written by the offset listener and read by AllFragmentAppBarSnap.
     */
    internal var mAppBarType = 0 //0展开状态,1关闭状态,3.从展开变成折叠,4.当前从折叠到展开

    internal var mSelectTimeDialog: SelectTimeDialog? = null

    /**
     * Pending snap coroutine, cancelled on a new scroll start or on destroy.
     */
    private var timeRun: Job? = null

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale.
     */
    fun formatDate(format: String, date: Date): String =
        SimpleDateFormat(format).format(date)

}
