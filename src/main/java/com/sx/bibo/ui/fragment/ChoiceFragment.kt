/*
 * Drives the home screen: a pull-to-refresh page whose search keywords, banner, type grid,
 * horizontal content rows, concert tab strip, ad slots and two-column recommendation feed are all
 * filled from one HomeBean by setData. On start it first shows a cached HomeBean if the cache's
 * versionCode matches AppUtil.sdkVersion, then auto-refreshes through ChoicePresenter, whose
 * results come back through the ChoiceView.View callbacks implemented here. A location fix is
 * turned into a city code and compared with the stored city; accepting a switch writes
 * SelectCityDBUtil and posts SelectCityBus, which this fragment also receives and answers with a
 * new refresh. The selected banner page's bg_color tints the toolbar, status bar and header views,
 * and banner autoplay follows visibility and scroll depth.
 */
package com.sx.bibo.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.amap.api.location.AMapLocationListener
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.sx.basemodule.Constant
import com.sx.basemodule.amap.AMapLocation
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.LogUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R
import com.sx.bibo.db.db.SelectCityDb
import com.sx.bibo.db.util.CacheDBUtil
import com.sx.bibo.db.util.HomeDialogConfigBDUtil
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.ChoiceView
import com.sx.bibo.mvp.model.AdBean
import com.sx.bibo.mvp.model.AllBean
import com.sx.bibo.mvp.model.AllChildBean
import com.sx.bibo.mvp.model.AllTypeBean
import com.sx.bibo.mvp.model.AllTypeChildBean
import com.sx.bibo.mvp.model.BannerBean
import com.sx.bibo.mvp.model.HomeBean
import com.sx.bibo.mvp.model.IndexListBikanBean
import com.sx.bibo.mvp.model.IndexListChosenBean
import com.sx.bibo.mvp.model.IndexListDayBean
import com.sx.bibo.mvp.model.IndexListHotBean
import com.sx.bibo.mvp.model.IndexListNewBean
import com.sx.bibo.mvp.model.IndexListRecommendBean
import com.sx.bibo.mvp.model.MainCityBean
import com.sx.bibo.mvp.model.PopUpAdIndexBean
import com.sx.bibo.mvp.model.SearchKyStr
import com.sx.bibo.mvp.model.SelectCity
import com.sx.bibo.mvp.model.VersionBean
import com.sx.bibo.mvp.presenter.ChoicePresenter
import com.sx.bibo.mvp.presenter.PayConfig
import com.sx.bibo.ui.activity.LoginActivity
import com.sx.bibo.ui.activity.MessageActivity
import com.sx.bibo.ui.activity.NewDrActivity
import com.sx.bibo.ui.activity.NewTopActivity
import com.sx.bibo.ui.activity.NewTurnActivity
import com.sx.bibo.ui.activity.SearchActivity
import com.sx.bibo.ui.activity.SelectCityActivity
import com.sx.bibo.ui.activity.ShowInfoActivity
import com.sx.bibo.ui.activity.UpgradeActivity
import com.sx.bibo.ui.activity.VideoActivity
import com.sx.bibo.ui.activity.WebActivity
import com.sx.bibo.ui.adapter.AllTab2Adapter
import com.sx.bibo.ui.adapter.ChoiceBannerAdapter
import com.sx.bibo.ui.adapter.ChoiceBiKanAdapter
import com.sx.bibo.ui.adapter.ChoiceDay7Adapter
import com.sx.bibo.ui.adapter.ChoiceHotAdapter
import com.sx.bibo.ui.adapter.ChoiceNewAdapter
import com.sx.bibo.ui.adapter.ChoiceSearchAdapter
import com.sx.bibo.ui.adapter.ChoiceTypeAdapter
import com.sx.bibo.ui.adapter.ChoiceYchAdapter
import com.sx.bibo.ui.adapter.ChosenAdapter
import com.sx.bibo.ui.adapter.NewChoiceRecommendAdapter
import com.sx.bibo.ui.adapter.OpenCityAdapter
import com.sx.bibo.ui.bus.AllTypeBus
import com.sx.bibo.ui.bus.SelectCityBus
import com.sx.bibo.ui.bus.StartTurnBus
import com.sx.bibo.ui.dialog.AllTypeDialog
import com.sx.bibo.ui.dialog.DialogDrInvite
import com.sx.bibo.ui.dialog.SwitchCityDialog
import com.sx.bibo.ui.util.HorizontalItemDecration
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

import kotlinx.android.synthetic.main.fragment_choice.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Acts as the presenter's view, the banner's page listener and the AMap location listener at once,
 * so presenter results, page changes and location fixes all arrive as calls on this one object.
 */
class ChoiceFragment : BaseFragment(), ChoiceView.View, OnPageChangeListener, AMapLocationListener {
    /**
     * Wrapper created in initView with this fragment as listener; onLocationChanged and onDestroy
     * both stop it.
     */
    private var aMap: AMapLocation? = null

    /**
     * City reported by location while a refresh was still running; kept so setData can offer the
     * switch once that refresh has drawn its data.
     */
    private var changeCity: MainCityBean? = null
    /**
     * Set only when a city switch had to be postponed because the refresh layout was in the
     * Refreshing state; cleared by either button of the postponed dialog.
     */
    private var isChangeCity = false


    //地址筛选
    private var mOpenCityAdapter: OpenCityAdapter? = null

    /**
     * Keywords shown as chips under the search box; the same list object is handed to its adapter,
     * so it is cleared and refilled in place rather than replaced.
     */
    private var choiceSearchList: MutableList<SearchKyStr> = mutableListOf()
    private var choiceSearchAdapter: ChoiceSearchAdapter? = null

    private var mTypeList: MutableList<AllTypeBean> = mutableListOf()  //首页显示分类
    /**
     * Full type list from the last HomeBean, handed to AllTypeDialog when the appended "all" entry
     * of the grid is tapped; mTypeList holds only the subset shown in the grid.
     */
    private var mTypeAllList: MutableList<AllTypeBean> = mutableListOf()
    private var mTypeAdapter: ChoiceTypeAdapter? = null

    private var chosenList: MutableList<IndexListChosenBean> = mutableListOf()
    private var chosenAdapter: ChosenAdapter? = null

    private var newList: MutableList<IndexListNewBean> = mutableListOf()
    private var newAdapter: ChoiceNewAdapter? = null
    private var biKanList: MutableList<IndexListHotBean> = mutableListOf()  //热点
    private var biKanAdapter: ChoiceBiKanAdapter? = null

    private var day7List: MutableList<IndexListDayBean> = mutableListOf()
    private var day7Adapter: ChoiceDay7Adapter? = null
    private var hotList: MutableList<IndexListBikanBean> = mutableListOf()  //动态
    private var hotAdapter: ChoiceHotAdapter? = null

    private var mTab2List: MutableList<AllTypeChildBean> = mutableListOf()
    private var mAllTab2Adapter: AllTab2Adapter? = null
    /**
     * Second-level type picked in rl_tab_2; its id (null until a pick) is sent with ychId to
     * loadData, and it is passed to AllTab2Adapter as its initial selection.
     */
    private var mSelelctType2: AllTypeChildBean? = null

    private var ychList: MutableList<AllChildBean> = mutableListOf()
    private var choiceYchAdapter: ChoiceYchAdapter? = null

    private var recommendList: MutableList<IndexListRecommendBean> = mutableListOf()
    private var recommendAdapter: NewChoiceRecommendAdapter? = null

    /**
     * Type whose name equals the fixed string checked in setData; tv_ych_all posts it on
     * AllTypeBus, and nothing is posted while it is still null.
     */
    private var ychBean: AllTypeBean? = null

    /**
     * Id of that same type, used as the first argument of loadData; it stays 0 until a matching
     * type has been seen.
     */
    private var ychId = 0

    /**
     * Index of the banner page last selected while visible; initImmersionBar reads its bg_color
     * from allBannerData at this index.
     */
    private var bannerPosition = 0
    /**
     * Filled once from the display height in initView; the scroll listener stops the banner once
     * the page has scrolled further than this.
     */
    private var countHeight = 0  //屏幕全高

    private val choicePresenter: ChoicePresenter = ChoicePresenter()
    private var adBean: AdBean? = null

    /**
     * Banner items shared by the banner adapter, the banner click handler and the colour code; it
     * is refilled in place by setData.
     */
    private var allBannerData: MutableList<BannerBean> = mutableListOf()

    override fun layoutId(): Int {
        return R.layout.fragment_choice
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    /**
     * created_at of the HomeBean last drawn; onSuccess redraws only when the new created_at
     * differs, and -1 (set by setSelectCityText) forces the next response to be drawn.
     */
    private var cachetime = -1

    /**
     * Wires presenter and event bus first so later callbacks and bus events have a registered
     * receiver, then binds each RecyclerView to its adapter over the list fields above.
     */
    override fun initView() {
        choicePresenter.attachView(this)
        EventBus.getDefault().register(this)

        // Screen height in pixels from the window's default display, stored for the banner
        // start/stop rule in the scroll listener.
        var wm = mActivity!!.windowManager
        countHeight = wm.defaultDisplay.height

        choiceSearchAdapter = ChoiceSearchAdapter(mActivity!!, choiceSearchList)
        rv_search_key.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_search_key.addItemDecoration(HorizontalItemDecration(mActivity, 10))
        rv_search_key.adapter = choiceSearchAdapter

        mTypeAdapter = ChoiceTypeAdapter(mActivity!!, mTypeList)
        rv_type.layoutManager = GridLayoutManager(mActivity, 5)
        rv_type.adapter = mTypeAdapter

        chosenAdapter = ChosenAdapter(mActivity!!, chosenList)
        rv_chosen.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_chosen.adapter = chosenAdapter

        newAdapter = ChoiceNewAdapter(mActivity!!, newList)
        rv_new.layoutManager = LinearLayoutManager(mActivity)
        rv_new.adapter = newAdapter

        biKanAdapter = ChoiceBiKanAdapter(mActivity!!, biKanList)
        rv_bk.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_bk.adapter = biKanAdapter

        day7Adapter = ChoiceDay7Adapter(mActivity!!, day7List)
        rv_day7.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_day7.adapter = day7Adapter

        hotAdapter = ChoiceHotAdapter(mActivity!!, hotList)
        rv_hot.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_hot.adapter = hotAdapter

        rv_tab_2.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_tab_2.addItemDecoration(HorizontalItemDecration(mActivity, 10))
        mAllTab2Adapter = AllTab2Adapter(mActivity!!, mTab2List, mSelelctType2)
        rv_tab_2.adapter = mAllTab2Adapter

        choiceYchAdapter = ChoiceYchAdapter(mActivity!!, ychList)
        rv_ych.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_ych.adapter = choiceYchAdapter

        recommendAdapter = NewChoiceRecommendAdapter(mActivity!!, recommendList)
        // Recommendation feed uses a two-column vertical staggered grid, so items of different
        // heights pack into columns.
        rv_recommend.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_recommend.adapter = recommendAdapter

        // Writes the stored city name (or the fixed fallback) to tv_location and resets cachetime
        // to -1.
        setSelectCityText()

        // mOpenCityList is declared further down, but property initialisers run when the fragment
        // is constructed, so the list already exists here.
        mOpenCityAdapter = OpenCityAdapter(mActivity!!, mOpenCityList)
        var flexboxLayoutManager = FlexboxLayoutManager(mActivity)  //自适应布局
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW) //设置主轴方向
        rv_open_city.layoutManager = flexboxLayoutManager
        rv_open_city.adapter = mOpenCityAdapter

        aMap = AMapLocation(mActivity, this)
        // Location is started only when Constant.isLocation() returns false; otherwise no location
        // fix and no city comparison happen from here.
        if (!Constant.isLocation()) {
            aMap!!.startGPS()
        }

        // Five separate PayConfig requests are issued on each initView; nothing in this fragment
        // reads their results.
        PayConfig().payConfig(null)
        PayConfig().buyConfig()
        PayConfig().transferConfig()
        PayConfig().shareConfig()
        PayConfig().darenConfig()

        //先显示缓存数据
        if (CacheDBUtil.isSave(1)) {
            // Cached page under key 1: a mismatching versionCode wipes every cache entry,
            // otherwise the stored JSON is parsed into HomeBean and drawn at once, before the
            // network reply.
            CacheDBUtil.getData(1)?.let {
                if (CacheDBUtil.getData(1)!!.versionCode != AppUtil.sdkVersion) {
                    CacheDBUtil.delAll()
                } else {
                    var mBean = Constant.mGson.fromJson(CacheDBUtil.getData(1)!!.homeData, HomeBean::class.java)
                    // Remembering the cached created_at lets onSuccess skip a redraw when the
                    // server returns the same page.
                    cachetime = mBean.created_at
                    setData(mBean)
                }
            }
        }
        // Version check and pop-up ad are fetched once per initView; their replies arrive in
        // onVersionSuccess and onPopUpAdIndexSuccess.
        choicePresenter.version_up()
        choicePresenter.pop_up_ad_index()  //首页弹窗

        // Triggers the refresh listener set in viewClick, which calls index_pageall_api;
        // onSuccess, onFailure, onNotNet and onOutTime each end the refresh.
        smartRefreshLayout?.autoRefresh()//第一次进入的时候刷新
    }


    /**
     * Registers every click and scroll handler. Several ad slots and the banner share one dispatch
     * on jump_type: web_url opens a web page, concert_detail opens a detail page with jump_value
     * as an integer id, resale_square posts StartTurnBus, resale_detail requires login, daren
     * opens NewDrActivity, and handle (not in the banner) loads jump_value as an activity class.
     */
    override fun viewClick() {
        //刷新监听
        smartRefreshLayout?.setOnRefreshListener { it -> choicePresenter.index_pageall_api() }
        smartRefreshLayout?.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {

            // Fades the toolbar's first child as the refresh header is pulled. Offsets above 10
            // get 70 added before alpha = 255 − offset, clamped at 0: offset 5 gives 250 (≈0.98
            // opacity), offset 20 gives 255 − 90 = 165 (≈0.65), and offset 185 or more gives 0.
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                var off = offset
                off = if (off > 10) off + 70 else off

                var alpha: Int = 255 - off
                if (alpha < 0) {
                    alpha = 0
                }
                toolbar.getChildAt(0).alpha = alpha / 255.0.toFloat()
                toolbar.alpha = alpha.toFloat()
            }

        })


        // The location row and the city text open the same city picker; a choice made there is
        // expected to come back as a SelectCityBus event to updateSelectCity.
        ClickUtil.fastClick(ll_location, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                hidesoftInput(v)
                //首页定位按钮
                mIntent = Intent(mActivity!!, SelectCityActivity::class.java)
                startActivityIntent(mIntent!!)
            }

        })
        //点击选择城市
        ClickUtil.fastClick(tv_choose_city, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                hidesoftInput(v)
                //首页选择城市
                mIntent = Intent(mActivity!!, SelectCityActivity::class.java)
                startActivityIntent(mIntent!!)
            }

        })

        //全文搜索
        ClickUtil.fastClick(ll_search, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                hidesoftInput(v)
                //首页搜索
                mIntent = Intent(mActivity!!, SearchActivity::class.java)
                mIntent?.putExtra("type", 1)
                startActivityIntent(mIntent!!)
            }

        })

        ClickUtil.fastClick(iv_notice, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                hidesoftInput(v)
                if (UserBDUtil.isLogin()) {
                    //首页消息
                    mIntent = Intent(mActivity!!, MessageActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }

            }

        })

        // Tapping a keyword chip opens search with type 2 and the keyword, while the search box
        // itself opens it with type 1 and no keyword.
        choiceSearchAdapter?.run {
            setOnClick(object : ChoiceSearchAdapter.OnClick {
                override fun onItemClick(str: String) {
                    //首页搜索关键字
                    mIntent = Intent(mActivity!!, SearchActivity::class.java)
                    mIntent?.putExtra("type", 2)
                    mIntent?.putExtra("search", str)
                    startActivityIntent(mIntent!!)
                }
            })
        }
        ClickUtil.fastClick(tv_chosen_all) {
        }
        chosenAdapter?.run {
            setOnClick(object : ChosenAdapter.OnClick {
                override fun onItemClick(bean: Int) {
                    ShowInfoActivity.nav(mActivity!!, bean)
                }
            })
        }
        ClickUtil.fastClick(tv_new_all) {
        }
        newAdapter?.run {
            setOnClick(object : ChoiceNewAdapter.OnClick {
                override fun onItemClick(bean: Int) {
                    ShowInfoActivity.nav(mActivity!!, bean)
                }
            })
        }
        ClickUtil.fastClick(tv_bk_all) {
        }
        biKanAdapter?.run {
            setOnClick(object : ChoiceBiKanAdapter.OnClick {
                override fun onItemClick(bean: Int) {
                    ShowInfoActivity.nav(mActivity!!, bean)
                }

                override fun onPlayClick(path: String, title: String) {
                    VideoActivity.nav(mActivity!!, path, title)
                }

            })
        }
        ClickUtil.fastClick(tv_day7_all) {
        }
        day7Adapter?.run {
            setOnClick(object : ChoiceDay7Adapter.OnClick {
                override fun onItemClick(bean: Int) {
                    ShowInfoActivity.nav(mActivity!!, bean)
                }
            })
        }
        ClickUtil.fastClick(tv_hot_all) {
        }
        hotAdapter?.run {
            setOnClick(object : ChoiceHotAdapter.OnClick {
                override fun onItemClick(bean: Int) {
                    ShowInfoActivity.nav(mActivity!!, bean)
                }
            })
        }
        // Posts the remembered type on AllTypeBus; until setData has found the matching type, the
        // tap does nothing.
        ClickUtil.fastClick(tv_ych_all, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                if (ychBean != null) {
                    EventBus.getDefault().post(AllTypeBus(ychBean!!))
                }
            }
        })

        choiceYchAdapter?.run {
            setOnClick(object : ChoiceYchAdapter.OnClick {
                override fun onItemClick(bean: Int) {
                    ShowInfoActivity.nav(mActivity!!, bean)
                }
            })
        }

        ClickUtil.fastClick(tv_recommend_all) {
        }
        // Positions index recommendList directly, which includes the start and end ad items that
        // setData inserts.
        recommendAdapter?.run {
            setOnClick(object : NewChoiceRecommendAdapter.OnClick {
                override fun onItemClick(position: Int) {
                    // type 0 marks a normal concert item opened by id; any other value is treated
                    // as an ad item and routed by ad.jump_type.
                    if (recommendList[position].type == 0)
                        ShowInfoActivity.nav(mActivity!!, recommendList[position].id)
                    else {  // 广告
                        when (recommendList[position].ad?.jump_type) {
                            "web_url" -> {
                                WebActivity.nav(mActivity!!, "", recommendList[position].ad?.jump_value!!)
                            }
                            "concert_detail" -> {
                                // jump_value must hold a decimal integer here, because
                                // String.toInt() throws NumberFormatException for anything else.
                                ShowInfoActivity.nav(mActivity!!, recommendList[position].ad?.jump_value!!.toInt())
                            }
                            "resale_square" -> {
                                EventBus.getDefault().post(StartTurnBus())
                            }
                            "resale_detail" -> {
                                //跳转转售详情页
                                if (UserBDUtil.isLogin()) {
                                    mIntent = Intent(mActivity, NewTurnActivity::class.java)
                                    startActivityIntent(mIntent!!)
                                } else {
                                    mIntent = Intent(mActivity!!, LoginActivity::class.java)
                                    startActivityIntent(mIntent!!)
                                }
                            }
                            "daren" -> {
                                mIntent = Intent(mActivity, NewDrActivity::class.java)
                                startActivityIntent(mIntent!!)
                            }
                            "handle" -> {
                                // jump_value is taken as a fully qualified class name; if no such
                                // class exists, the ClassNotFoundException is caught and the tap
                                // does nothing.
                                try {
                                    mIntent = Intent(mActivity, Class.forName(recommendList[position].ad!!.jump_value))
                                    startActivity(mIntent)
                                } catch (e: ClassNotFoundException) {
                                }
                            }
                        }
                    }

                }

            })
        }

        // An item whose id is -1000 is the "all" entry that setData appends; it opens
        // AllTypeDialog over the full type list, and a choice there is posted on AllTypeBus like a
        // direct tap.
        mTypeAdapter?.run {
            setOnClick(object : ChoiceTypeAdapter.OnClick {
                override fun OnItemClick(typeBean: AllTypeBean) {
                    if (typeBean.id == -1000) {
                        AllTypeDialog(mActivity!!, mTypeAllList).setOnClick(object : AllTypeDialog.OnClick {
                            override fun OnClick(typeBean: AllTypeBean) {
                                EventBus.getDefault().post(AllTypeBus(typeBean))
                            }
                        })
                    } else {
                        EventBus.getDefault().post(AllTypeBus(typeBean))
                    }
                }
            })
        }

        // Banner autoplay stops when the scroll offset passes one screen height and restarts below
        // it, e.g. with countHeight 1920 a scrollY of 2000 stops it and 1500 starts it.
        scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY > countHeight) {
                banner?.stop()
            } else {
                banner?.start()
            }
        }

        // Picking a second-level tab reloads the concert row for the same ychId with the new child
        // id; the result arrives in onLoadSuccess.
        mAllTab2Adapter!!.setOnClick(object : AllTab2Adapter.OnClick {
            override fun OnItemClick(typeChild: AllTypeChildBean?) {
                mSelelctType2 = typeChild
                choicePresenter.loadData(ychId, mSelelctType2?.id)
            }

        })
        // Both ad images read adBean at tap time, so after updateSelectCity clears it, taps do
        // nothing until setData stores a new ad_conf.
        ClickUtil.fastClick(iv_ad_a, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                when (adBean?.chosen_below?.jump_type) {
                    "web_url" -> {
                        WebActivity.nav(mActivity!!, "", adBean?.chosen_below?.jump_value!!)
                    }
                    "concert_detail" -> {
                        ShowInfoActivity.nav(mActivity!!, adBean?.chosen_below?.jump_value!!.toInt())
                    }
                    "resale_square" -> {
                        EventBus.getDefault().post(StartTurnBus())
                    }
                    "resale_detail" -> {
                        //跳转转售详情页
                        if (UserBDUtil.isLogin()) {
                            mIntent = Intent(mActivity, NewTurnActivity::class.java)
                            startActivityIntent(mIntent!!)
                        } else {
                            mIntent = Intent(mActivity!!, LoginActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }
                    }
                    "daren" -> {
                        mIntent = Intent(mActivity, NewDrActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }
                    "handle" -> {
                        try {
                            mIntent = Intent(mActivity, Class.forName(adBean?.chosen_below!!.jump_value))
                            startActivity(mIntent)
                        } catch (e: ClassNotFoundException) {
                        }
                    }
                }
            }

        })
        ClickUtil.fastClick(iv_ad_b, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                when (adBean?.new_below?.jump_type) {
                    "web_url" -> {
                        WebActivity.nav(mActivity!!, "", adBean?.new_below?.jump_value!!)
                    }
                    "concert_detail" -> {
                        ShowInfoActivity.nav(mActivity!!, adBean?.new_below?.jump_value!!.toInt())
                    }
                    "resale_square" -> {
                        EventBus.getDefault().post(StartTurnBus())
                    }
                    "resale_detail" -> {
                        //跳转转售详情页
                        if (UserBDUtil.isLogin()) {
                            mIntent = Intent(mActivity, NewTurnActivity::class.java)
                            startActivityIntent(mIntent!!)
                        } else {
                            mIntent = Intent(mActivity!!, LoginActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }
                    }
                    "daren" -> {
                        mIntent = Intent(mActivity, NewDrActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }
                    "handle" -> {
                        try {
                            mIntent = Intent(mActivity, Class.forName(adBean?.new_below!!.jump_value))
                            startActivity(mIntent)
                        } catch (e: ClassNotFoundException) {
                        }
                    }
                }
            }

        })

        // Opens NewTopActivity with 4 for the hot row's "all" link.
        ClickUtil.fastClick(tv_hot_all, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                NewTopActivity.nav(mContext!!, 4)

            }

        })

        ClickUtil.fastClick(rl_not_data) {
        }

        // Tapping an open city in the empty-state list delegates to ChoiceFragmentOpenCityClick
        // with the tapped position.
        mOpenCityAdapter?.run {
            setOnClick(object : OpenCityAdapter.OnClick {
                override fun onClick(position: Int) {
                    ChoiceFragmentOpenCityClick().onClick(position)
                }
            })
        }
    }

    /**
     * Colours status bar and header. With no banner data it uses the fixed a222222 colour (also
     * for the navigation bar); otherwise it uses bg_color of the page at bannerPosition.
     */
    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        try {
            if (allBannerData.size == 0) {
                mImmersionBar!!
                    .titleBar(toolbar)
                    .fullScreen(false)
                    .statusBarColor(R.color.a222222)
                    .navigationBarColor(R.color.a222222)
                    .init()
                toolbar.setBackgroundColor(AppUtil.getColors(R.color.a222222))
                view_banner.setBackgroundColor(AppUtil.getColors(R.color.a222222))
                rl_search_key.setBackgroundColor(AppUtil.getColors(R.color.a222222))
                ll_root.setBackgroundColor(AppUtil.getColors(R.color.a222222))
            } else {
                mImmersionBar!!
                    .titleBar(toolbar)
                    .fullScreen(false)
                    .statusBarColorInt(Color.parseColor(allBannerData[bannerPosition].bg_color))
                    .init()
                toolbar.setBackgroundColor(Color.parseColor(allBannerData[bannerPosition].bg_color))
                view_banner.setBackgroundColor(Color.parseColor(allBannerData[bannerPosition].bg_color))
                rl_search_key.setBackgroundColor(Color.parseColor(allBannerData[bannerPosition].bg_color))
                ll_root.setBackgroundColor(Color.parseColor(allBannerData[bannerPosition].bg_color))
            }
        } catch (e: Exception) {
            // Any exception, such as Color.parseColor rejecting a bg_color string or
            // bannerPosition falling outside allBannerData, falls back to the fixed colour.
            LogUtil.e(e.toString())
            mImmersionBar!!
                .titleBar(toolbar)
                .fullScreen(false)
                .statusBarColor(R.color.a222222)
                .navigationBarColor(R.color.a222222)
                .init()
            toolbar.setBackgroundColor(AppUtil.getColors(R.color.a222222))
            view_banner.setBackgroundColor(AppUtil.getColors(R.color.a222222))
            rl_search_key.setBackgroundColor(AppUtil.getColors(R.color.a222222))
            ll_root.setBackgroundColor(AppUtil.getColors(R.color.a222222))
        }

    }

    /**
     * Cities listed in the empty-state panel; onSuccess fills the adapter from
     * MyAppliaction.openCityList when the server reports no concerts.
     */
    private var mOpenCityList: MutableList<SelectCity> = mutableListOf()

    /**
     * Opens the upgrade screen only when the server version number exceeds the installed version
     * code, e.g. 12 against 11; equal numbers open nothing.
     */
    override fun onVersionSuccess(data: VersionBean) {
        if (data.version > AppUtil.verCode) {
            mIntent = Intent(mActivity, UpgradeActivity::class.java)
            mIntent!!.putExtra("type", data.force_up)
            mIntent!!.putExtra("url", data.url)
            mIntent!!.putExtra("msg", data.desc)
            mIntent!!.putExtra("version", data.show_version)
            mIntent!!.putExtra("size", data.size)
            startActivityIntent(mIntent!!)
        }
    }

    override fun onVersionFailure(code: Int, msg: String) {
    }


    /**
     * Fills the concert row for the selected type and child tab; the list is cleared first, so
     * each reply replaces the previous one.
     */
    override fun onLoadSuccess(data: AllBean) {
        ychList.clear()
        ychList.addAll(data.concert_list)
        choiceYchAdapter?.run {
            setDate(ychList)
        }
    }

    override fun onLoadFailure(code: Int, msg: String?) {
        showDialogSure(msg!!)
    }

    /**
     * Offers a city switch when the located city's code differs from the stored one. A missing
     * stored city also counts as different, because a null code never equals the non-null data
     * code.
     */
    override fun onCityNameSuccess(data: MainCityBean?) {
        //对比定位城市
        val mSelectCity = SelectCityDBUtil.getCity()
        if (mSelectCity?.code != data!!.code) {

            //刷新中，就不启动弹窗了
            if (smartRefreshLayout?.state == RefreshState.Refreshing) {
                // While a refresh is running the dialog is postponed: the city is kept and setData
                // shows the dialog after the refresh has drawn its data.
                isChangeCity = true
                changeCity = data
            } else {
                //弹窗提示切换城市
                SwitchCityDialog(mContext!!, data.short_name).setOnClick(object : SwitchCityDialog.OnClick {
                    override fun OnCancalClick() {
                    }

                    // Stores the located city and posts SelectCityBus, which reaches
                    // updateSelectCity in this fragment and starts a refresh for that city.
                    override fun OnSureClick() {
                        val city = SelectCityDb(
                            data.short_name,
                            data.code,
                            data.char
                        )
                        SelectCityDBUtil.setData(city)
                        EventBus.getDefault().post(SelectCityBus())
                    }

                })
            }
        }
    }

    /**
     * Used for both lookup and location failures, but it acts only when no city is stored yet; it
     * then saves the fixed default city and triggers a refresh through SelectCityBus.
     */
    override fun onCityNameFailure(code: Int, msg: String) {
        if (SelectCityDBUtil.getCity() == null) {
            val city = SelectCityDb(
                "\u5317\u4eac",
                "110000000000",
                "B"
            )
            SelectCityDBUtil.setData(city)
            EventBus.getDefault().post(SelectCityBus())
        }
    }

    /**
     * Reply to the pull-to-refresh request. concert_none switches to the empty panel with the
     * open-city list; otherwise the page is redrawn only if created_at differs from the one
     * already drawn.
     */
    override fun onSuccess(data: HomeBean) {
        smartRefreshLayout?.finishRefresh()
        if (data.concert_none) {
            AppUtil.viewVISIBLE(rl_not_data)
            mOpenCityAdapter?.run {
                setData(MyAppliaction.openCityList)
            }
        } else {
            AppUtil.viewGONE(rl_not_data)

            if (data.created_at != cachetime) {
                cachetime = data.created_at
                setData(data)
            }

        }

    }


    override fun onFailure(code: Int, msg: String?) {
        smartRefreshLayout?.finishRefresh()
        showDialogSure(msg!!)
    }

    /**
     * Decides whether to create the pop-up dialog from show_num, the last time and id from
     * HomeDialogConfigBDUtil, and the new ad id. An unrecognised show_num creates nothing.
     */
    override fun onPopUpAdIndexSuccess(data: PopUpAdIndexBean) {
        //打开弹窗
        val time = HomeDialogConfigBDUtil.getTime() //上一次
        var id = HomeDialogConfigBDUtil.getIds()
        when (data.show_num) {
            "month_1" -> {
                // 2592000000 ms is 30 × 86 400 000, i.e. 30 days. After 31 days the dialog is
                // created; after 10 days it is created only if the ad id differs from the stored
                // one.
                if (System.currentTimeMillis() - time >= 2592000000L) {
                    //显示
                    DialogDrInvite(mActivity!!, data)
                } else {
                    //有新的ID显示
                    if (data.id != id) {
                        DialogDrInvite(mActivity!!, data)
                    }
                }

            }
            "week_1" -> {
                // 604800000 ms is 7 × 86 400 000, i.e. 7 days, with the same rule as month_1:
                // enough time elapsed, or a new ad id.
                if (System.currentTimeMillis() - time >= 604800000L) {
                    DialogDrInvite(mActivity!!, data)
                } else {
                    //有新的ID显示
                    if (data.id != id) {
                        DialogDrInvite(mActivity!!, data)
                    }

                }

            }
            "day_1" -> {
                // With stored time 0, UtilsTime.isDay(0) picks the branch: true requires a new ad
                // id, false creates the dialog. With a stored time, the dialog is created only
                // when isDay(time) is false.
                if (time == 0L) {
                    if (UtilsTime.isDay(time)) {
                        //有新的ID显示
                        if (data.id != id) {
                            DialogDrInvite(mActivity!!, data)
                        }
                    } else {
                        DialogDrInvite(mActivity!!, data)
                    }
                } else {
                    if (!UtilsTime.isDay(time)) {//到次日才显示
                        DialogDrInvite(mActivity!!, data)
                    }
                }

            }
            "every_time" -> {
                //每次进入
                DialogDrInvite(mActivity!!, data)
            }
            "every_open" -> {
                //每次打开
                DialogDrInvite(mActivity!!, data)
            }

        }
    }

    override fun onPopUpAdIndexFailure(code: Int, msg: String) {
    }

    override fun onNotNet() {
        smartRefreshLayout?.finishRefresh()
    }

    override fun onOutTime(position: Int) {
        smartRefreshLayout?.finishRefresh()
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    /**
     * Bus handler for SelectCityBus, including the events this fragment posts itself. It updates
     * the label, clears adBean so stale ad taps do nothing, and refreshes, which redraws because
     * cachetime is now -1.
     */
    @Subscriber
    private fun updateSelectCity(city: SelectCityBus) {
        setSelectCityText()
        adBean = null
        smartRefreshLayout?.autoRefresh()
    }


    /**
     * Shows the stored city name or the fixed fallback, and resets cachetime so the next server
     * reply is always drawn even if its created_at matches the previous city's page.
     */
    private fun setSelectCityText() {
        tv_location.text = if (SelectCityDBUtil.getCity() != null) SelectCityDBUtil.getCity()?.name else "\u5317\u4eac"
        cachetime = -1
    }

    /**
     * Redraws every section from one HomeBean and is used both for cached and for fresh data. Each
     * list is cleared and refilled in place before its adapter is told, so adapters keep the same
     * list objects.
     */
    @SuppressLint("SetTextI18n")
    fun setData(data: HomeBean) {

        // The cached path also reaches here, so a cached empty page draws nothing.
        if (data.concert_none) {
            return
        }

        // The first default keyword becomes the search box hint; an empty default list leaves the
        // previous hint in place.
        if (data.search_keywords.default.size != 0) {
            tv_search_hide.text = data.search_keywords.default[0].keyword
        }

        choiceSearchList.clear()
        choiceSearchList.addAll(data.search_keywords.under_box)
        choiceSearchAdapter?.run {
            setDate(choiceSearchList)
        }

        allBannerData.clear()
        allBannerData.addAll(data.rollimg)
        (banner as Banner<BannerBean, ChoiceBannerAdapter>?)?.run {
            // Banner setup runs on every call: the lifecycle observer, indicator, gallery effect,
            // a new adapter over allBannerData, this fragment as page listener and the click
            // handler are all applied again.
            addBannerLifecycleObserver(this@ChoiceFragment) //添加生命周期观察者
            indicator = CircleIndicator(mActivity)
            setBannerGalleryEffect(0, 30, 1f)

            setAdapter(ChoiceBannerAdapter(allBannerData))
            addOnPageChangeListener(this@ChoiceFragment)
            setOnBannerListener(object : OnBannerListener<BannerBean> {
                override fun OnBannerClick(data: BannerBean?, position: Int) {
                    // Banner clicks read allBannerData by position and handle five jump types;
                    // handle and unknown types do nothing here.
                    when (allBannerData[position].jump_type) {
                        "web_url" -> {
                            WebActivity.nav(mActivity!!, "", allBannerData[position].jump_value)
                        }
                        "concert_detail" -> {
                            ShowInfoActivity.nav(mActivity!!, allBannerData[position].jump_value.toInt())
                        }
                        "resale_square" -> {
                            EventBus.getDefault().post(StartTurnBus())
                        }
                        "resale_detail" -> {
                            //跳转转售详情页
                            if (UserBDUtil.isLogin()) {
                                mIntent = Intent(mActivity, NewTurnActivity::class.java)
                                startActivityIntent(mIntent!!)
                            } else {
                                mIntent = Intent(mActivity!!, LoginActivity::class.java)
                                startActivityIntent(mIntent!!)
                            }
                        }
                        "daren" -> {
                            mIntent = Intent(mActivity, NewDrActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }
                    }
                }

            })

        }
        //启动 暂停
        banner?.stop()
        // The banner is always stopped after new data, and restarted only while the fragment is
        // visible; onVisible restarts it later otherwise.
        if (mIsVisible) {
            banner?.start()
        }


        // mTypeAllList is cleared even when the new type list is empty, and it stays empty in that
        // case.
        mTypeAllList.clear()

        // Every type is checked; if more than one matches, the last match wins. If none matches,
        // ychId, ychBean and mTab2List keep their previous values.
        data.concert_type.forEach {
            if (it.name == "\u6f14\u5531\u4f1a") {
                ychId = it.id
                ychBean = it

                mTab2List.clear()
                mTab2List.addAll(it.children!!)
            }
        }
        mAllTab2Adapter?.setData(mTab2List)

        // Requests the concert row for the current ychId and selected child; with no match yet,
        // ychId is still 0.
        choicePresenter.loadData(ychId, mSelelctType2?.id)
        // An empty type list leaves the grid showing its previous items, because mTypeList is
        // cleared only inside this branch.
        if (data.concert_type.size > 0) {
            mTypeAllList.addAll(data.concert_type)

            mTypeList.clear()
            // For more than four types, types with is_index > 0 are taken in order until the list
            // already holds more than four, so at most five are kept; e.g. seven flagged types
            // keep the first five.
            if (data.concert_type.size > 4) {
                for (aBean in data.concert_type) {
                    if (aBean.is_index > 0) {
                        if (mTypeList.size > 4) {
                            break
                        }
                        mTypeList.add(aBean)
                    }
                }

            } else {
                mTypeList.addAll(data.concert_type.filter { it.is_index > 0 })
            }
            // Sorting uses AllTypeBean's own ordering; the "all" entry is added after the sort so
            // it always stays last, giving at most six cells.
            mTypeList.sort()
            // Synthetic entry with id -1000 that the grid click handler recognises and answers by
            // opening AllTypeDialog.
            mTypeList.add(AllTypeBean("\u5168\u90e8", -1000, "", "", 1, null, 1, 1))//添加全部，弹窗
            mTypeAdapter?.run {
                setData(mTypeList)
            }
        }

        //精选
        AppUtil.viewVISIBLE(ll_chosen)
        // Both sections are made visible on each redraw, even when their lists arrive empty.
        AppUtil.viewVISIBLE(rv_chosen)
        chosenList.clear()
        chosenList.addAll(data.concert_list.chosen)
        chosenAdapter?.run {
            setDate(chosenList)
        }
        //新鲜
        AppUtil.viewVISIBLE(ll_new)
        AppUtil.viewVISIBLE(rv_new)
        newList.clear()
        newList.addAll(data.concert_list.new)
        newAdapter?.run {
            setDate(newList)
        }
        //tab2中部
        biKanList.clear()
        biKanList.addAll(data.concert_list.hot)
        biKanAdapter?.run {
            setDate(biKanList)
        }
        day7List.clear()
        day7List.addAll(data.concert_list.day7)
        day7Adapter?.run {
            setDate(day7List)
        }
        hotList.clear()
        hotList.addAll(data.concert_list.bikan)
        hotAdapter?.run {
            setDate(hotList)
        }

        recommendList.clear()
        recommendList.addAll(data.concert_list.recommend)

        // Stored for the ad image clicks; each ad card is hidden when its slot is null and
        // otherwise shown with its image loaded without caching.
        this.adBean = data.ad_conf
        if (data.ad_conf.chosen_below == null) {
            AppUtil.viewGONE(cv_ad_a)
        } else {
            AppUtil.viewVISIBLE(cv_ad_a)
            GlideUitl.loadImageNotCache(mActivity, data.ad_conf.chosen_below?.img, iv_ad_a)
        }
        if (data.ad_conf.new_below == null) {
            AppUtil.viewGONE(cv_ad_b)
        } else {
            AppUtil.viewVISIBLE(cv_ad_b)
            GlideUitl.loadImageNotCache(mActivity, data.ad_conf.new_below?.img, iv_ad_b)
        }

        // Wraps the feed with two ad items of type 1: recommend_start at the front and
        // recommend_end at the end. Three items become five: start, a, b, c, end. An empty feed
        // still gets start followed by end.
        if (recommendList.size != 0) {
            recommendList.add(
                0, //index
                IndexListRecommendBean(
                    1,
                    data.ad_conf.recommend_start,
                    0,
                    "",
                    "",
                    0,
                    "",
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    "", null
                )
            )
            recommendList.add(
                IndexListRecommendBean(
                    1,
                    data.ad_conf.recommend_end,
                    0,
                    "",
                    "",
                    0,
                    "",
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    "", null
                )
            )
        } else {
            recommendList.add(
                IndexListRecommendBean(
                    1,
                    data.ad_conf.recommend_start,
                    0,
                    "",
                    "",
                    0,
                    "",
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    "", null
                )
            )
            recommendList.add(
                IndexListRecommendBean(
                    1,
                    data.ad_conf.recommend_end,
                    0,
                    "",
                    "",
                    0,
                    "",
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    "", null
                )
            )
        }
        // The adapter is given the list only after both ad items are in place, so positions seen
        // by the click handler match the drawn items.
        recommendAdapter?.run {
            setDate(recommendList)
        }


        // Shows the city switch that onCityNameSuccess postponed during the refresh; either button
        // clears the flag, and confirming stores the city and posts SelectCityBus.
        if (isChangeCity) {
            SwitchCityDialog(mContext!!, changeCity?.short_name!!).setOnClick(object : SwitchCityDialog.OnClick {
                override fun OnCancalClick() {
                    isChangeCity = false
                }

                override fun OnSureClick() {
                    isChangeCity = false
                    val city = SelectCityDb(
                        changeCity?.short_name!!,
                        changeCity?.code!!,
                        changeCity?.char!!
                    )
                    SelectCityDBUtil.setData(city)
                    EventBus.getDefault().post(SelectCityBus())
                }

            })

        }


    }

    /**
     * Unregistering matches the registration in initView, so no SelectCityBus event reaches this
     * fragment after it is destroyed; location updates are stopped too.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        aMap?.stopGPS()
        super.onDestroy()
    }

    /**
     * Location is stopped on the first callback, so each started session yields a single fix.
     * Error code 0 sends the city name for conversion to a code; a null result or any other code
     * goes to onCityNameFailure.
     */
    override fun onLocationChanged(aMapLocation: com.amap.api.location.AMapLocation?) {
        aMap?.stopGPS()
        if (aMapLocation != null) {
            if (aMapLocation!!.errorCode == 0) {
                choicePresenter.city_name2code(aMapLocation.city)

            } else {
                onCityNameFailure(-100000000, "\u5b9a\u4f4d\u9519\u8bef!")
            }
        } else {
            onCityNameFailure(-100000000, "\u5b9a\u4f4d\u9519\u8bef!")
        }
    }

    //最新版滑动监听
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Page changes while hidden are ignored, so bannerPosition and the colours are left alone
     * until the fragment is visible again; bg_color must be a string Color.parseColor accepts.
     */
    override fun onPageSelected(position: Int) {
        if (!mIsVisible) {
            return
        }
        bannerPosition = position
        mImmersionBar!!
            .titleBar(toolbar)
            .fullScreen(false)
            .statusBarColorInt(Color.parseColor(allBannerData[position].bg_color))
            .init()
        toolbar.setBackgroundColor(Color.parseColor(allBannerData[position].bg_color))
        view_banner.setBackgroundColor(Color.parseColor(allBannerData[position].bg_color))
        rl_search_key.setBackgroundColor(Color.parseColor(allBannerData[position].bg_color))
        ll_root.setBackgroundColor(Color.parseColor(allBannerData[position].bg_color))
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Autoplay resumes only when banner data exists, matching the stop in onInvisible.
     */
    override fun onVisible() {
        super.onVisible()
        if (allBannerData.size != 0) {
            banner.start()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        if (allBannerData.size != 0) {
            banner.stop()
        }
    }

}
