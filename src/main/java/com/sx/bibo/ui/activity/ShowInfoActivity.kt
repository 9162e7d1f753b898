/*
 * Shows the details of one show, whose id arrives as the "id" Intent extra, and loads everything
 * through ShowInfoPresenter. initView binds adapters to the activity's own mutable lists and fires
 * common_set, getShowInfo and ticket_desc. The presenter's success callbacks then fill the page:
 * onGetShowInfoSuccess refreshes those lists, switches the buy panels, loads the web content and
 * starts location so onLocationChanged can show the distance to the venue. clickView attaches
 * handlers that mostly forward to the presenter or open other screens, and the add/del callbacks
 * update local state such as isSelectSC and each actor's subscribe flag. Handler messages 0 and 1
 * collapse or expand the detail WebView, and the EventBus registration made in initView is undone
 * in onDestroy.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocationListener
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.Constant
import com.sx.basemodule.amap.AMapLocation
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.TimeUtils
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.ShowInfoView
import com.sx.bibo.mvp.model.ActorsBean
import com.sx.bibo.mvp.model.ConcertTicketBean
import com.sx.bibo.mvp.model.ConcertTicketDescBean
import com.sx.bibo.mvp.model.ConcertTicketsBean
import com.sx.bibo.mvp.model.ConcertTimesBean
import com.sx.bibo.mvp.model.IndexListRecommendBean
import com.sx.bibo.mvp.model.PriceLogsConcertTicketsBean
import com.sx.bibo.mvp.model.ShowInfoBean
import com.sx.bibo.mvp.model.ShowInfoConcertBean
import com.sx.bibo.mvp.model.ShowInfoCongenerPriceBean
import com.sx.bibo.mvp.model.VenueBean
import com.sx.bibo.mvp.presenter.ShowInfoPresenter
import com.sx.bibo.ui.adapter.HomeAllFragment
import com.sx.bibo.ui.adapter.ShowInfoActorsAdapter
import com.sx.bibo.ui.adapter.ShowInfoPmHotAdapter
import com.sx.bibo.ui.adapter.ShowInfoRecommendAdapter
import com.sx.bibo.ui.bus.LoginBus
import com.sx.bibo.ui.bus.QpdjBus
import com.sx.bibo.ui.dialog.BuyTicketDialog
import com.sx.bibo.ui.dialog.NotBugDialog
import com.sx.bibo.ui.dialog.OtherPriceDialog
import com.sx.bibo.ui.dialog.ShowInfoGYXZDialog
import com.sx.bibo.ui.fragment.NewShowInfoLineChartFragment
import com.sx.bibo.ui.view.GradationScrollView
import com.sx.bibo.ui.view.MyShowInfoDataTitleView
import com.sx.bibo.ui.view.MyWebView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import java.util.Date

import kotlinx.android.synthetic.main.activity_show_info.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class ShowInfoActivity : BaseActivity<ShowInfoPresenter>(), ShowInfoView.View, AMapLocationListener, UMShareListener {
    /**
     * Read from the "id" extra in initView, falling back to 0 when the extra is missing. Most
     * presenter calls receive it as a string.
     */
    var mId: Int = 0
    var mShowInfoBean: ShowInfoBean? = null
    /**
     * True while the detail WebView is expanded to wrap_content. It is flipped by tv_webview_all
     * and checked by the WebView height listener, so an expanded view is not collapsed again.
     */
    private var isWebAll = false
    /**
     * Mirrors the response's subscribe flag. It decides whether ll_sc calls delConcert or
     * addConcert, and setConcertView uses it to pick the label and icon.
     */
    private var isSelectSC = false
    private var type_id: Long = 0
    private var type_sub_id: Long = 0
    /**
     * Server time from the show response, in seconds. It is multiplied by 1000 before being
     * compared with session start times.
     */
    private var now_time: Long = 0
    /**
     * Set from concert.is_chosen in onGetShowInfoSuccess and handed to BuyTicketDialog and
     * ShowInfoGYXZDialog.
     */
    private var isDr: Boolean = false
    private var aMap: AMapLocation? = null
    /**
     * Holds the tickets of only the first kept session that has tickets. The list is shared by
     * reference with mShowInfoPmHotAdapter.
     */
    private var mConcertTicketsBeanList: MutableList<ConcertTicketsBean> = mutableListOf()//热门场次
    /**
     * Tickets of the first price_logs entry. setTabLayout builds one chart fragment and one tab
     * per element.
     */
    private var mPriceLogsConcertTicketsBeanList: MutableList<PriceLogsConcertTicketsBean> = mutableListOf()
    private var mRecommendAdapter: ShowInfoRecommendAdapter? = null//推荐演出
    /**
     * The recommend adapter is built over this same list object, so it is cleared and refilled in
     * place rather than replaced.
     */
    private var mRecommendList: MutableList<IndexListRecommendBean> = mutableListOf()//推荐演出
    private var mShowInfoPmHotAdapter: ShowInfoPmHotAdapter? = null
    private var mActorsList: MutableList<ActorsBean> = mutableListOf()//演员
    private var mActorsAdapter: ShowInfoActorsAdapter? = null//演员
    private var mVenueBean: VenueBean? = null
    private var showInfoTitleName: String = ""
    private var showInfoCityName: String = ""
    private var showInfoAddressName: String = ""
    /**
     * Sessions that pass the day check in onGetShowInfoSuccess. While it is empty, both buy
     * buttons only show a toast.
     */
    private var mConcertTimesList: MutableList<ConcertTimesBean> = mutableListOf()//场次
    /**
     * Filled from ticket_desc results and passed to every BuyTicketDialog opened afterwards.
     */
    private var ticketDescList: MutableList<ConcertTicketBean> = mutableListOf()
    /**
     * Video address from the concert detail. When it is empty, the video icon is hidden and the
     * poster click does nothing.
     */
    private var videoStr: String? = null


    /**
     * Turns off the base class immersive setting before returning the layout. Status bar handling
     * is configured with ImmersionBar in initView instead.
     */
    override fun getLayoutResID(): Int {
        setMIsImmersive(false)
        return R.layout.activity_show_info
    }

    /**
     * Attaching this activity as the view is what routes the on...Success and on...Failure
     * callbacks below back here.
     */
    override fun initPresenter() {
        mPresenter = ShowInfoPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        // Pads the status bar area through view_temp, ties the bar to the toolbar and enables
        // keyboard handling.
        ImmersionBar.with(this)
                .titleBar(findViewById<Toolbar>(R.id.toolbar))
                .fullScreen(false)
                .statusBarView(view_temp)
                .keyboardEnable(true)
                .init()
        mId = intent.getIntExtra("id", 0)
        // Enables @Subscriber methods such as loginUpdate. It must stay paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this)
        initWebView()
        // Adapters are created over the empty activity lists before any data arrives. Later
        // clear/addAll calls followed by setDate or setData refresh them.
        mRecommendAdapter = ShowInfoRecommendAdapter(mActivity!!, mRecommendList)
        rv_show_info_recommend.layoutManager = LinearLayoutManager(mActivity);
        rv_show_info_recommend.adapter = this.mRecommendAdapter
        mActorsAdapter = ShowInfoActorsAdapter(mActivity!!, mActorsList)
        rv_actors.layoutManager = LinearLayoutManager(mActivity);
        rv_actors.adapter = this.mActorsAdapter
        mShowInfoPmHotAdapter = ShowInfoPmHotAdapter(mContext!!, mConcertTicketsBeanList)
        rv_pm_hot.layoutManager = LinearLayoutManager(mContext);
        rv_pm_hot.adapter = this.mShowInfoPmHotAdapter
        // Created here but started only once show info arrives, because the distance needs the
        // venue coordinates from that response.
        aMap = AMapLocation(mActivity, this)
        // Stays hidden until onCommonSetSuccess returns non-empty text.
        ll_show_inf_user_info_data?.visibility = View.GONE
        // getShowInfo drives most of the page through onGetShowInfoSuccess. common_set only fills
        // the user info strip, and ticket_desc only fills ticketDescList.
        mPresenter!!.common_set()
        mPresenter!!.getShowInfo(mId.toString())

        // The purchase-limit and invoice notes are written only when the app-wide config is
        // already present; otherwise the layout's own text stays.
        if (MyAppliaction.bugConfig != null) {
            tv_xz_top.text = "本节目最多购买${MyAppliaction.bugConfig?.max_buy_num}张（如有多张票务需求请拨打${MyAppliaction.bugConfig?.buy_multi_tel}）"
            tv_xz_bottom.text = "如需开具发票，演出观演结束后可致电${MyAppliaction.bugConfig?.invoice_tel}或者在线客服，工作时间：${MyAppliaction.bugConfig?.work_time}"
        }
        mPresenter?.ticket_desc(mId.toString())
    }

    /**
     * 设置场次板块
     */
    private fun setTabLayout() {
        try {
            // Old tabs and listeners are removed first because onGetShowInfoSuccess can run again,
            // for example after loginUpdate.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.removeAllTabs();
            var mBaseFragments: MutableList<BaseFragment> = mutableListOf()
            // Fragments are built in list order, and the tabs below are added in the same order,
            // so tab index i always maps to pager page i.
            for (i in this.mPriceLogsConcertTicketsBeanList.indices) {
                mBaseFragments.add(NewShowInfoLineChartFragment(this.mPriceLogsConcertTicketsBeanList[i].price_logs))
            }
            val fragmentAdapter = HomeAllFragment(supportFragmentManager, mBaseFragments)
            viewPager.setAdapter(fragmentAdapter)
            for (i in this.mPriceLogsConcertTicketsBeanList.indices) {
                tabLayout.addTab(tabLayout.newTab().setText(this.mPriceLogsConcertTicketsBeanList[i].name))
            }
            tabLayout.isTabIndicatorFullWidth = false;
            // Tab 0 is selected before the listener is attached, so its bold white custom view has
            // to be set by hand here rather than by onTabSelected.
            tabLayout.getTabAt(0)?.select()
            var view = LayoutInflater.from(mContext).inflate(R.layout.view_textview_red, null)
            var tv_tab = view.findViewById<TextView>(R.id.tv_tab)
            tv_tab.textSize = 14f
            tv_tab.text = tabLayout.getTabAt(0)?.getText()
            tv_tab.setTextColor(AppUtil.getColors(R.color.white))
            tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tabLayout.getTabAt(0)?.setCustomView(view)
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Each newly selected tab gets a freshly inflated red layout with 14sp bold
                    // white text showing the tab's own label.
                    var view = LayoutInflater.from(mContext).inflate(R.layout.view_textview_red, null)
                    var tv_tab = view.findViewById<TextView>(R.id.tv_tab)
                    tv_tab.textSize = 14f
                    tv_tab.text = tab?.getText()
                    tv_tab.setTextColor(AppUtil.getColors(R.color.white))
                    tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    tab?.setCustomView(view)
                    // Because tab is nullable, a missing tab maps to -1 and the pager page is left
                    // unchanged.
                    var position = tab?.position ?: -1
                    if (position > -1) {
                        viewPager.setCurrentItem(position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // Removing the custom view restores the default look, so only the selected tab
                    // ever shows the red view.
                    tab?.setCustomView(null)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

            })
        } catch (e: Exception) {
        }
    }

    override fun clickView() {
        // The threshold is 50dp converted to pixels plus the status bar height, and it is passed
        // to the scroll view together with the listener.
        topHeight = AppUtil.dp2px(this, 50f) + ImmersionBar.getStatusBarHeight(this)
        scrollView_gradation.setScrollViewListener(object : GradationScrollView.ScrollViewListener {
            override fun onOverScrolled(view: GradationScrollView, scrollX: Int, scrollY: Int, oldY: Int) {
                // Any positive oldY shows the floating mytv_top and passes it oldY minus 2,
                // floored at 0: oldY 1 gives 0 and oldY 4 gives 2. Zero or less hides mytv_top and
                // resets mytv_bottom to 0.
                if (oldY > 0) {
                    mytv_top.visibility = View.VISIBLE
                    mytv_top.setData(if (oldY > 1) oldY - 2 else 0)
                } else {
                    mytv_top.visibility = View.GONE
                    mytv_bottom.setData(0)
                }
            }
        }, topHeight)
        // Both title bars share one listener, whose tj, xz and info callbacks scroll to sections
        // 4, 3 and 2.
        mytv_top.setListener(myShowInfoDataTitleViewClickListener)
        mytv_bottom.setListener(myShowInfoDataTitleViewClickListener)

        ClickUtil.fastClick(rl_back, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {//r.id.rl_back -> 返回键
                finish()
            }
        })

        ClickUtil.fastClick(tv_buy_ticket, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {//r.id.tv_buy_ticket -> 立即购票
                // Sessions are checked before login, so a show with no kept sessions gets the
                // toast even for a logged-out user.
                if (mConcertTimesList.size > 0) {
                    if (UserBDUtil.isLogin()) {//已经登录
                        // Passes the session list, title, city, address, type ids, isDr and
                        // ticketDescList as they stand at click time.
                        BuyTicketDialog(this@ShowInfoActivity, mConcertTimesList, mId, showInfoTitleName,showInfoCityName,showInfoAddressName,type_id,type_sub_id, isDr,ticketDescList)
                    } else {//未登录
                        mIntent = Intent(mActivity!!, LoginActivity::class.java);
                        startActivityIntent(mIntent!!)
                    }
                } else {
                    showToast("该演出暂无门票")
                }
            }
        });

        ClickUtil.fastClick(rl_share, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {//r.id.rl_share -> 分享
                // Shares only the title text, offering the two WeChat targets. Outcomes come back
                // through the UMShareListener methods below.
                ShareAction(this@ShowInfoActivity)
                        .withText(showInfoTitleName)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(this@ShowInfoActivity)
                        .open()
            }
        });

        ClickUtil.fastClick(tv_webview_all, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {//r.id.tv_webview_all -> 查看全部
                // Collapsing first scrolls back to section 2, then posts message 0 after 100 ms so
                // onHandlerMessage applies the 500dp height. Expanding sets wrap_content directly.
                if (isWebAll) {
                    scrollView_gradation.scrollToIndex(2)
                    tv_webview_all.text = "查看全部"
                    getMHandlerHelper()?.sendEmptyMessageDelayed(0, 100)
                } else {
                    tv_webview_all.text = "收起"
                    var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//宽，高
                    wb_concert_detail.layoutParams = layoutParams
                }
                // The flag flips after either branch, so the height listener sees the new state on
                // its next report.
                isWebAll = !isWebAll
            }
        });

        ClickUtil.fastClick(ll_sc, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {//r.id.ll_sc -> 添加收藏
                // Users who are not logged in are sent to login and nothing else happens.
                if (!UserBDUtil.isLogin()) {
                    LoginActivity.nav(mContext!!)
                    return
                }
                // Only the request is sent here. isSelectSC and the icon change in
                // onAddConcertSuccess or onDelConcertSuccess, so a failed call leaves them as they
                // were.
                if (isSelectSC) {
                    mPresenter?.delConcert(mId)
                } else {
                    mPresenter?.addConcert(mId)
                }
            }
        });


        ClickUtil.fastClick(tv_gou_zp, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (!UserBDUtil.isLogin()) {
                    LoginActivity.nav(mContext!!)
                    return
                }
                // onConcertResaleSuccess opens SelectOrderTurnOutActivity only for a non-empty
                // result and otherwise shows a toast.
                mPresenter?.concert_en_resale(mId.toString())
            }
        });
        mActorsAdapter!!.setOnClick(object : ShowInfoActorsAdapter.OnClick {
            override fun onItemClick(actors: ActorsBean) {
                PersonalActivity.nav(mContext!!, actors.id)
            }

            override fun onGzClick(position: Int) {
                if (!UserBDUtil.isLogin()) {
                    LoginActivity.nav(mContext!!)
                    return
                }
                // Chooses unfollow when the actor's subscribe is 1 and follow otherwise. The flag
                // itself changes only in onAddActorSuccess or onDelActorSuccess.
                if (mActorsList[position].subscribe == 1) {
                    mPresenter?.delActor(mActorsList[position].id)
                } else {
                    mPresenter?.addActor(mActorsList[position].id)
                }
            }

        })
        mRecommendAdapter!!.setOnClick(object : ShowInfoRecommendAdapter.OnClick {
            override fun onItemClick(i: Int) {
                // Opens another instance of this activity with the id the adapter reports.
                nav(mContext!!, i)
            }

            override fun onBugClick() {
            }

        })

        ClickUtil.fastClick(rl_chat, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // The chat screen opens only for logged-in users; everyone else is sent to
                // LoginActivity.
                if (UserBDUtil.isLogin()) {//已经登录
                    mIntent = Intent(mActivity!!, KfActivity::class.java);
                    startActivityIntent(mIntent!!)
                } else {//未登录
                    mIntent = Intent(mActivity!!, LoginActivity::class.java);
                    startActivityIntent(mIntent!!)
                }
            }
        });

        ClickUtil.fastClick(tv_dw, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Passes the latitude, longitude and address from the most recent show info
                // response.
                mIntent = Intent(mActivity!!, MapActivity::class.java);
                mIntent?.putExtra("latitude", mVenueBean?.latitude)
                mIntent?.putExtra("longitude", mVenueBean?.longitude)
                mIntent?.putExtra("title", mVenueBean?.addr)
                startActivityIntent(mIntent!!)
            }
        });

        ClickUtil.fastClick(rl_show_info_ic, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Nothing opens while videoStr is null or empty.
                if (!TextUtils.isEmpty(videoStr)) {
                    VideoActivity.nav(mActivity!!, videoStr!!, showInfoTitleName)
                }
            }
        });

        ClickUtil.fastClick(tv_gyxz_all, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                ShowInfoGYXZDialog(mActivity!!, isDr)
            }
        });

        ClickUtil.fastClick(tv_qpdj, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Posts QpdjBus to its registered subscribers, then closes this screen.
                EventBus.getDefault().post(QpdjBus())
                finish()
            }
        });

        ClickUtil.fastClick(tv_other, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // On success the prices appear in OtherPriceDialog. Failures use a confirm dialog
                // rather than a toast.
                mPresenter?.congener_price(mId.toString())
            }
        });

        ClickUtil.fastClick(tv_zp, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (!UserBDUtil.isLogin()) {
                    LoginActivity.nav(mContext!!)
                    return
                }
                // Sends the same request as tv_gou_zp, behind the same login check.
                mPresenter?.concert_en_resale(mId.toString())
            }
        });
        ClickUtil.fastClick(tv_dr_buy, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (!UserBDUtil.isLogin()) {
                    LoginActivity.nav(mContext!!)
                    return
                }
                var user = UserBDUtil.getUser()
                // Only users whose is_daren is 1 reach BuyTicketDialog, and they still need at
                // least one kept session. Everyone else sees NotBugDialog.
                if (user!!.is_daren == 1) {
                    if (mConcertTimesList.size > 0) {
                        BuyTicketDialog(this@ShowInfoActivity, mConcertTimesList, mId, showInfoTitleName,showInfoCityName,showInfoAddressName,type_id,type_sub_id, isDr,ticketDescList)
                    } else {
                        showToast("该演出暂无门票")
                    }
                } else {
                    NotBugDialog(mActivity!!)
                }
            }
        })
    }


    /**
     * 一些配置
     */
    private fun initWebView() {
        wb_concert_detail.settings.setDisplayZoomControls(false);//设置webview 是否显示缩放控件
        wb_concert_detail.settings.setJavaScriptEnabled(true);//设置webview是否支持javascript
        wb_concert_detail.settings.setBuiltInZoomControls(false);//设置webview 是否使用内置缩放控件
        wb_concert_detail.settings.setSupportZoom(false);//设置webview 是否支持缩放功能
        wb_concert_detail.setOnMyWebViewHeightListener(object : MyWebView.MyWebViewHeightListener {
            override fun onMyWebViewHeightListener(scrollY: Int) {
                // When the reported value exceeds 500dp and the view is not expanded, message 0
                // clamps the view. Otherwise message 1 lets it wrap, and both messages are posted
                // 100 ms later through the base handler.
                if (scrollY > AppUtil.dp2px(500f)) {
                    if (!isWebAll) {
                        getMHandlerHelper()?.sendEmptyMessageDelayed(0, 100);
                    }
                } else {
                    getMHandlerHelper()?.sendEmptyMessageDelayed(1, 100);
                }
            }
        })
    }

    /**
     * Message 0 fixes the detail WebView at 500dp and shows tv_webview_all. Message 1 restores
     * wrap_content and hides it, and any other what value is ignored.
     */
    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        when (msg?.what) {
            0 -> {
                var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(500f));//宽，高
                wb_concert_detail.layoutParams = layoutParams
                AppUtil.viewVISIBLE(tv_webview_all)
            }
            1 -> {
                var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//宽，高
                wb_concert_detail.layoutParams = layoutParams
                AppUtil.viewGONE(tv_webview_all)
            }
        }
    }

    /**
     * Assigned in clickView before it is handed to the scroll listener.
     */
    private var topHeight = 0//顶部高度

    /**
     * scrollToIndex receives section positions 2, 3 and 4, and the collapse branch of
     * tv_webview_all also returns to 2.
     */
    private val myShowInfoDataTitleViewClickListener: MyShowInfoDataTitleView.MyShowInfoDataTitleViewClickListener = object : MyShowInfoDataTitleView.MyShowInfoDataTitleViewClickListener {
        override fun tj() {
            scrollView_gradation.scrollToIndex(4)
        }

        override fun xz() {
            scrollView_gradation.scrollToIndex(3)
        }

        override fun info() {
            scrollView_gradation.scrollToIndex(2)
        }
    }

    /**
     * Reloads the whole show after any LoginBus event. onGetShowInfoSuccess clears its lists
     * before refilling them, so repeated reloads do not duplicate rows.
     */
    @Subscriber
    private fun loginUpdate(data: LoginBus) {
        mPresenter!!.getShowInfo(mId.toString())
    }

    /**
     * Shows the label and icon for the current isSelectSC, and is called after every change to it.
     */
    private fun setConcertView() {
        if (isSelectSC) {
            tv_sc.text = "已收藏"
            iv_sc.setImageResource(R.mipmap.img_sc_show_s)
        } else {
            tv_sc.text = "收藏"
            iv_sc.setImageResource(R.mipmap.img_sc_show)
        }
    }

    override fun onGetShowInfoSuccess(data: ShowInfoBean) {
        mShowInfoBean = data
        isSelectSC = data.subscribe == 1
        setConcertView()
        mVenueBean = data.venue
        // Location starts only after mVenueBean is set, so onLocationChanged has coordinates to
        // measure against.
        aMap?.startGPS()
        // With city_name A and name B, the title becomes [A站]B; it is reused for sharing, video
        // and the buy dialogs.
        showInfoTitleName = "[${data.concert?.city_name}站]${data.concert?.name}"
        showInfoCityName = data.concert?.city_name.toString()
        showInfoAddressName = data.venue?.addr.toString()
        // Status -2 hides both buy panels, shows tv_qpdj and draws the title with an extra icon.
        // Any other status picks a panel from is_chosen.
        if (data.status == -2) {
            AppUtil.viewGONE(ll_buy)
            AppUtil.viewGONE(ll_dr)
            AppUtil.viewVISIBLE(tv_qpdj)
            AppUtil.setDrawableInTxts(this, tv_show_name, showInfoTitleName, R.mipmap.img_show_info_user_info_zq)
        } else {
            if (data.concert!!.is_chosen == 1) {//是否为达人推荐
                isDr = true
                AppUtil.viewGONE(tv_qpdj)
                AppUtil.viewGONE(ll_buy)
                AppUtil.viewVISIBLE(ll_dr)
                // The notes page loaded under Constant.BASE_URL depends on isDr:
                // performance_notes_daren or performance_notes.
                webView.loadUrl(Constant.BASE_URL + "api/operate/common_text/performance_notes_daren")
            } else {
                isDr = false
                AppUtil.viewGONE(tv_qpdj)
                AppUtil.viewGONE(ll_dr)
                AppUtil.viewVISIBLE(ll_buy)
                webView.loadUrl(Constant.BASE_URL + "api/operate/common_text/performance_notes")
            }
            tv_show_name.text = showInfoTitleName
        }
        now_time = data.now_time
        //展示时间
        if (data.concert!!.start_at <= 0 && data.concert!!.end_at <= 0) {
            tv_time.text = "时间待定"
        } else {
            // Both times go through UtilsTime.getDateTimeYMD_PHP. Equal start and end show one
            // date, otherwise the text is start - end; when both are 0 or less, the time-pending
            // text is shown instead.
            var startTime = UtilsTime.getDateTimeYMD_PHP(data.concert?.start_at)
            var endTime = UtilsTime.getDateTimeYMD_PHP(data.concert?.end_at)
            if (data.concert?.start_at == data.concert!!.end_at) {
                tv_time.text = "$startTime"
            } else {
                tv_time.text = "$startTime - $endTime"
            }
        }
        // Both type ids are kept only to be forwarded to BuyTicketDialog.
        type_id = data.concert!!.type_id
        type_sub_id = data.concert!!.type_sub_id
        tv_address_name.text = showInfoAddressName
        GlideUitl.loadBanner(mContext, data.concert?.poster, iv_show_iv)
        GlideUitl.loadBlurTransformation(this, data.concert?.poster, iv_head_bg, 11)//毛玻璃

        videoStr = data.concert?.concert_detail?.video
        iv_show_info_video.visibility = if (TextUtils.isEmpty(videoStr)) View.GONE else View.VISIBLE
        // The detail HTML is loaded as text/html in UTF-8 with empty base and history URLs.
        wb_concert_detail.loadDataWithBaseURL("", data.concert?.concert_detail!!.detail, "text/html", "UTF-8", "");
        // The lists are cleared before refilling, so a second call replaces the earlier data
        // rather than appending to it.
        mConcertTimesList.clear()
        mConcertTicketsBeanList.clear()
        if (data.concert_times != null && data.concert_times!!.size > 0) {
            for (i in data.concert_times!!.indices) {
                val time = data.concert_times!![i]
                // Seconds become milliseconds. A session is kept only when TimeUtils.inStartEndDay
                // accepts the server's now together with the session's start time.
                if (TimeUtils.inStartEndDay(Date(now_time * 1000), Date(time.start_at * 1000))) {
                    // Hot tickets come from the first kept session that has any tickets. Later
                    // sessions are still added to mConcertTimesList.
                    if (mConcertTicketsBeanList.size < 1) {//只取第一个场次的票
                        val concertTickets = data.concert_times!![i].concert_tickets
                        if (concertTickets != null && concertTickets.size > 0) {
                            mConcertTicketsBeanList.addAll(concertTickets)
                        }
                    }
                    mConcertTimesList.add(time)
                }
            }
            mShowInfoPmHotAdapter!!.setData(mConcertTicketsBeanList)
            // Becomes visible whenever concert_times is non-empty, whether or not any session
            // passed the filter.
            ll_turn_hot.visibility = View.VISIBLE
        }

        mRecommendList.clear()
        // The adapter is told about new data only when recommends is non-empty, though the list is
        // cleared either way; the same applies to actors below.
        if (data.recommends != null && data.recommends!!.size > 0) {
            mRecommendList.addAll(data.recommends!!)
            this.mRecommendAdapter!!.setDate(mRecommendList)
        }

        mActorsList.clear()
        if (data.actors != null && data.actors!!.size > 0) {
            mActorsList.addAll(data.actors!!)
            this.mActorsAdapter!!.setDate(mActorsList)
        }

        mPriceLogsConcertTicketsBeanList.clear()
        // Only the first price_logs entry feeds the trend tabs, and ll_trend is shown only in that
        // case.
        if (data.price_logs != null && data.price_logs!!.size > 0 && data.price_logs!![0].concert_tickets != null) {
            ll_trend.visibility = View.VISIBLE
            mPriceLogsConcertTicketsBeanList.addAll(data.price_logs!![0].concert_tickets!!)
            setTabLayout()
        }
    }

    override fun onGetShowInfoFailure(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onAddActorSuccess(id: Int) {
        showToast("关注成功")
        // Finds the actor by id, sets subscribe to 1 and redraws the whole list, stopping at the
        // first match.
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

    override fun onDelActorSuccess(id: Int) {
        showToast("取消关注成功")
        // Mirrors onAddActorSuccess but sets subscribe back to 0.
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

    override fun onAddConcertSuccess() {
        showToast("收藏成功")
        // Local state changes only after the server confirms the add.
        isSelectSC = true
        setConcertView()
    }

    override fun onAddConcertFailure(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onDelConcertSuccess() {
        showToast("取消收藏成功")
        isSelectSC = false
        setConcertView()
    }

    override fun onDelConcertFailure(code: Int, msg: String) {
        showToast(msg)
    }

    /**
     * Non-empty text reveals the strip hidden in initView, while empty text leaves it hidden.
     */
    override fun onCommonSetSuccess(data: String) {
        if (!TextUtils.isEmpty(data)) {
            ll_show_inf_user_info_data?.visibility = View.VISIBLE
            AppUtil.setDrawableInTxt(this, tv_show_inf_user_info_data, data, R.mipmap.img_show_info_user_info_data)
        }
    }

    override fun onConcertResaleSuccess(data: List<ShowInfoConcertBean>) {
        // An empty resale list only shows a toast.
        if (data.size > 0) {//有门票
            mIntent = Intent(mActivity!!, SelectOrderTurnOutActivity::class.java);
            startActivityIntent(mIntent!!)
        } else {//没有门票
            showToast("暂无该场演出门票！")
        }
    }

    override fun onConcertResaleFailure(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onCongenerPriceSuccess(data: ShowInfoCongenerPriceBean) {
        // ticket_prices is copied into a mutable list for the dialog.
        OtherPriceDialog(mActivity!!, data.ticket_prices.toMutableList())
    }

    override fun onCongenerPriceFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onTicketDescSuccess(data: List<ConcertTicketDescBean>) {
        // Flattens the concert_ticket lists of all entries into ticketDescList in entry order,
        // appending to whatever it already holds.
        for (x in 0 until data.size) {
            var data1 = data[x]
            for (i in data1.concert_ticket!!) {
                ticketDescList.add(i)
            }
        }
    }

    override fun onTicketDescFailure(code: Int, msg: String) {
    }

    override fun onOutTime(position: Int) {
        // Every timeout reported by the presenter shows the same Constant.timeout text.
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        // Loading and dismissing map straight onto the base revolve dialog.
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun onNotNet() {

    }

    override fun onLocationChanged(it: com.amap.api.location.AMapLocation?) {
        if (it != null) {
            // Reacts only to fixes whose errorCode is 0, then stops GPS, so the distance is
            // computed once per startGPS call.
            if (it.errorCode == 0) {
                aMap?.stopGPS()
                if (mVenueBean != null) {
                    var mDpoint1 = DPoint(it.latitude, it.longitude)
                    var mDpoint2 = DPoint(mVenueBean!!.latitude, mVenueBean!!.longitude)
                    // Straight-line distance in meters between the device and the venue.
                    var range = CoordinateConverter.calculateLineDistance(mDpoint1, mDpoint2)
                    // Distances over 1000 m show whole kilometers, truncated: 2500 gives 2km.
                    // Anything else shows whole meters with a minimum of 1: 0.4 gives 1m, 999.9
                    // gives 999m, and exactly 1000 gives 1000m.
                    var rangeStr = if (range > 1000) "${(range / 1000).toInt()}km" else "${if (range.toInt() < 1) 1 else range.toInt()}m"
                    tv_dw.text = rangeStr
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops location and unregisters from EventBus before the base teardown runs.
        aMap?.stopGPS()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onResult(platform: SHARE_MEDIA?) {
        // Only a successful share produces feedback; start, cancel and error are ignored.
        showToast("分享成功")
    }

    override fun onCancel(platform: SHARE_MEDIA?) {

    }

    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results to UMShareAPI so the share callbacks above are delivered after returning
        // from the share target.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Starts this screen for a show id, which initView reads back from the "id" extra.
         */
        fun nav(context: Context, id: Int) {
            val mIntent1 = Intent(context, ShowInfoActivity::class.java);
            mIntent1.putExtra("id", id)
            context.startActivity(mIntent1)
        }
    }


}
