/*
 * Shows one tab of a paged list of AllChildBean items fetched through AllChildPresenter, with an
 * optional row of sub-type tabs, a no-data view listing open cities, and optional local sorting by
 * distance. Every load runs through setDt, which sends the current type, sub-type, sort, time
 * range and page to the presenter; results come back in onLoadSuccess or in the failure callbacks.
 * Pull-to-refresh sets mPage to 1 and mRefresh to true, load-more increments mPage, and the
 * callbacks use both fields to decide whether to replace or append and whether to roll back the
 * page. EventBus messages for a city change or a title/time change reset the filters and trigger a
 * refresh.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocation
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.AllChildView
import com.sx.bibo.mvp.model.AllBean
import com.sx.bibo.mvp.model.AllChildBean
import com.sx.bibo.mvp.model.AllTypeBean
import com.sx.bibo.mvp.model.AllTypeChildBean
import com.sx.bibo.mvp.model.SelectCity
import com.sx.bibo.mvp.presenter.AllChildPresenter
import com.sx.bibo.ui.activity.SelectCityActivity
import com.sx.bibo.ui.activity.ShowInfoActivity
import com.sx.bibo.ui.adapter.AllAdapter
import com.sx.bibo.ui.adapter.AllTab2Adapter
import com.sx.bibo.ui.adapter.OpenCityAdapter
import com.sx.bibo.ui.bus.AllTitleTimeBus
import com.sx.bibo.ui.bus.SelectCityBus
import com.sx.bibo.ui.util.HorizontalItemDecration
import com.sx.bibo.ui.util.TopVerticalItemDecration

import java.util.Collections

import kotlinx.android.synthetic.main.fragment_all_child.*
import kotlinx.coroutines.Job

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class AllChildFragment() : BaseFragment(),AllChildView.View {
    private var mAdapter: AllAdapter?=null
    private var mAllTab2Adapter: AllTab2Adapter?=null
    private var mOpenCityAdapter: OpenCityAdapter?=null
    /**
     * Currently selected sub-type tab; null means no sub-type filter, so setDt sends a null
     * sub-type id.
     */
    private var mSelelctType2: AllTypeChildBean?=null
    private var timeRun: Job?=null
    private var mList= mutableListOf<AllChildBean>()
    private var mTab2List= mutableListOf<AllTypeChildBean>()
    private var mOpenCityList= mutableListOf<SelectCity>()
    var mPage:Int=1
    var mRefresh:Boolean=true
    var sortStr:String="recent"//排序recent 推荐 distance 距离
    private val mPresenter: AllChildPresenter by lazy(AllChildFragmentPresenterFactory)

    /**
     * Set to false just before opening an item's detail screen so that the next onInvisible skips
     * its tab-row visibility update once.
     */
    private var isOnInvisible:Boolean=true
    private var typeBean: AllTypeBean?=null
    private var position: Int=0
    var start_at_rang:String?=null //时间范围
    private var mAMapLocation:AMapLocation?=null
    /**
     * Arguments are only kept in fields; if the fragment is created through the no-arg constructor
     * they stay at their defaults (position 0, sort "recent", no type).
     */
    constructor( typeBean: AllTypeBean, position:Int, sortStr:String, start_at_rang:String, mAMapLocation: AMapLocation?):this() {
        this.typeBean=typeBean
        this.position=position
        this.sortStr=sortStr
        this.start_at_rang=start_at_rang
        this.mAMapLocation=mAMapLocation
    }

    override fun layoutId(): Int {
        return R.layout.fragment_all_child
    }
    override fun initImmersionBar() {
    }


    override fun initView() {
        // The presenter must be attached before any load, and registering here is paired with the
        // unregister in onDestroy.
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
        rv_list.layoutManager=LinearLayoutManager(mActivity)
        mAdapter= AllAdapter(mActivity!!,position,mList)
        rv_list.addItemDecoration(TopVerticalItemDecration(mActivity!!, AppUtil.dp2px(15F)))

        rv_list.adapter=mAdapter
        // Only tabs after the first take their type's children as sub-type tabs; position 0 always
        // keeps an empty sub-type list.
        if(position>0){
            if(typeBean?.children!=null&&typeBean?.children!!.size>0){
                mTab2List.clear()
                mTab2List.addAll(typeBean?.children!!)
            }
        }

        rv_tab_2.layoutManager=LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        mAllTab2Adapter= AllTab2Adapter(mActivity!!,mTab2List,mSelelctType2)
        rv_tab_2.addItemDecoration(HorizontalItemDecration(mActivity,10 ))
        rv_tab_2.adapter= mAllTab2Adapter

        mOpenCityAdapter= OpenCityAdapter(mActivity!!,mOpenCityList)
        val layoutManager = FlexboxLayoutManager(mActivity)
        layoutManager.flexDirection = FlexDirection.ROW
        rv_open_city.layoutManager=layoutManager
        rv_open_city.adapter= mOpenCityAdapter


        mAllTab2Adapter!!.setOnClick(object :AllTab2Adapter.OnClick{
            override fun OnItemClick(typeChild: AllTypeChildBean?) {
                // Tapping the selected sub-type again clears the filter, and tapping any other one
                // selects it; the refresh that follows reloads from page 1.
                if(mSelelctType2!=null){
                    if(mSelelctType2!!.id==typeChild?.id){
                        mSelelctType2=null
                    }else{
                        mSelelctType2=typeChild
                    }
                }else {
                    mSelelctType2=typeChild
                }
                mAllTab2Adapter?.setSelectData(mSelelctType2)
                firstLoadData()
            }

        })
    }

    override fun onVisible() {
        super.onVisible()
        mIsVisible=true
        if(position>0){
            if(mTab2List.size>0){
                ll_tab_2?.visibility= VISIBLE
            }else{
                ll_tab_2?.visibility= GONE
            }
        }else {
            ll_tab_2?.visibility= GONE
        }

        // Loads only when nothing is shown yet. Status 3 is what onLoadSuccess sets after a
        // refresh that returned no items, so an empty result is not fetched again on every
        // visibility change.
        if(mList.size<1){
            if( loading_layout?.status!=3){
                loading_layout?.status=2
                mPage=1
                mRefresh=true
                setDt()
            }
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        mIsVisible=false
        // The first onInvisible after an item click only resets the flag and leaves the tab row as
        // it is.
        if(!isOnInvisible){
            isOnInvisible=true
            return
        }
        // Position 0 shows the tab row and position 1 hides it; any other position shows it only
        // if it has sub-type tabs.
        if(position==0){
            ll_tab_2?.visibility= VISIBLE
        }else if(position==1){
            ll_tab_2?.visibility= GONE
        }else{
            if(mTab2List.size>0){
                ll_tab_2?.visibility=VISIBLE
            }else{
                ll_tab_2?.visibility= GONE
            }
        }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun viewClick() {
        (mAdapter as AllAdapter).setOnClick(object : AllAdapter.OnClick {
            override fun onLoveClick() {
            }

            override fun OnItemClick(id:Int) {
                isOnInvisible=false
                ShowInfoActivity.nav(mActivity!!,id)
            }

        })
        // A refresh restarts from page 1 and marks the result as a replacement of mList.
        smartRefreshLayout?.setOnRefreshListener {
            mPage=1
            mRefresh=true
            setDt()
        }
        // Load-more asks for the next page and appends; if the request fails, closeRefreshLayout
        // steps mPage back.
        smartRefreshLayout?.setOnLoadMoreListener {
            mPage++
            mRefresh=false
            setDt()
        }
        ClickUtil.fastClick(tv_choose_city) {
            hidesoftInput(it)
            mIntent= Intent(mActivity!!,SelectCityActivity::class.java)
            startActivityIntent(mIntent!!)
        }
        // Uses the lazily created presenter handed in through mAdapter's first data path.
        mOpenCityAdapter?.setOnClick(AllChildFragmentOpenCityClick())
    }

    private fun firstLoadData() {
        smartRefreshLayout?.autoRefresh()
    }
    /**
     * The type id is sent only for positions above 0 with a type set, so position 0 always queries
     * without a type; mSelelctType2 adds the sub-type id when present.
     */
    private fun setDt() {
        mPresenter.loadData(
            if (position<=0||typeBean==null)
                null
            else
                typeBean?.id
            ,
            mSelelctType2?.id
            , sortStr
            , start_at_rang
            , mPage
        )
    }

    /**
     * Sets each item's distanceNumber from the current location to its venue's coordinates, but
     * only when both the venue and the location exist; other items keep their old value. The list
     * is then sorted in place by AllChildBean's own ordering and returned as the same object.
     */
    private fun distanceList(list: MutableList<AllChildBean>): List<AllChildBean> {

        list.forEach { bean ->
            bean?.venue?.let { venue ->
                mAMapLocation?.let {
                    val mAMapLatLng = DPoint(mAMapLocation!!.latitude, mAMapLocation!!.longitude)
                    val mLatLng = DPoint(venue.latitude, venue.longitude)
                    bean.distanceNumber =
                        CoordinateConverter.calculateLineDistance(mAMapLatLng, mLatLng)
                }
            }

        }
        Collections.sort(list)
        return list
    }

    override fun onLoadSuccess(data: AllBean) {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // With concert_none set, the no-data view is filled with the app's open-city list and the
        // method returns before mList or load-more are touched.
        if(data.concert_none){
            AppUtil.viewVISIBLE(rl_not_data)
            mOpenCityAdapter?.setData(MyAppliaction.openCityList)
            return
        }else{
            AppUtil.viewGONE(rl_not_data)
        }
        if(mRefresh) mList.clear()
        // Load-more is switched off after an empty page, and also for distance sort, where the
        // order is computed only over the items already received.
        if(data.concert_list.size<1){
            smartRefreshLayout?.setEnableLoadMore(false)
        }else if(sortStr.equals("distance")){
            smartRefreshLayout?.setEnableLoadMore(false)
        }else{
            smartRefreshLayout?.setEnableLoadMore(true)
        }


        // The append and the adapter update are posted to the handler, so mList changes after this
        // method returns.
        mHandlerHelper!!.post {
            if(sortStr=="distance"){
                mList.addAll(distanceList(data.concert_list))
            }else {
                mList.addAll(data.concert_list)
            }

            // Status 3 is set only for a refresh that ends empty. For example, an empty page 2
            // with 20 items already shown sets status 1.
            if(mRefresh&&mList.size==0){
                loading_layout?.status=3
            }else{
                loading_layout?.status=1
            }
            mAdapter!!.setData(mList)
        }
    }

    override fun onLoadFailure(code: Int, msg: String?) {
        closeRefreshLayout()
    }

    private fun closeRefreshLayout() {
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.finishRefresh()
        // Example: if page 3 fails, mPage goes back to 2, so the next load-more requests page 3
        // again; page 1 is never decremented.
        if(mPage>1) mPage--
        if(mRefresh) loading_layout?.status=4
    }

    override fun onNotNet() {
        closeRefreshLayout()
    }

    override fun onOutTime(position: Int) {
        closeRefreshLayout()
        // The timeout dialog appears only while the tab is visible, but the refresh state is
        // cleaned up either way.
        if(mIsVisible) showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    /**
     * A city change empties the shown list right away and sets the loading status before the
     * refresh refetches from page 1.
     */
    @Subscriber
    private fun updateSelectCity(city: SelectCityBus) {
        mList.clear()
        mAdapter?.notifyDataSetChanged()
        loading_layout?.status=2
        firstLoadData()
    }

    /**
     * Replaces the sort, the time range and the location used for distance sorting, then refreshes
     * from page 1.
     */
    @Subscriber
    private fun allTitleTime(data: AllTitleTimeBus) {
        sortStr= data.sortStr
        start_at_rang=data.start_at_rang
        mAMapLocation=data.aMapLocation
        firstLoadData()
    }

    override fun onDestroy() {
        // Unregisters from EventBus to match the registration in initView.
        EventBus.getDefault().unregister(this)
        timeRun?.cancel()
        super.onDestroy()
    }
}
