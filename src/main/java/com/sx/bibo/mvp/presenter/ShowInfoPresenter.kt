/*
 * Drives a show-detail screen: each method builds request parameters, usually from BaseMap.getMap,
 * hands the model's request to CallBackUtil.returnData, and routes the HttpBeans reply to the
 * attached view. Every branching callback reads err_code the same way: 0 is success and the data
 * field is parsed with Constant.mGson, -200 goes to onNotNet, -100 to onOutTime(0), -300 to the
 * method's failure callback with code 10000 and Constant.errorMsg, and any other code passes the
 * server's own code and message through. Methods that call showLoading call dismissLoading first
 * inside onBack, so the indicator clears whatever the outcome. Every view call goes through
 * rootView?., so a reply that arrives while rootView is null is dropped.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.ShowInfoView
import com.sx.bibo.mvp.model.ConcertTicketDescBean
import com.sx.bibo.mvp.model.ShowInfoBean
import com.sx.bibo.mvp.model.ShowInfoCongenerPriceBean
import com.sx.bibo.mvp.model.ShowInfoConcertBean
import com.sx.bibo.mvp.model.ShowInfoModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

/*
 * 演出详情
 */
class ShowInfoPresenter : BasePresenter<ShowInfoView.View>(), ShowInfoView.Presenter {
    /**
     * Built on first use and shared by every request method, so no network model exists until the
     * first call.
     */
    private val model: ShowInfoModel by lazy { ShowInfoModel() }

    override fun getShowInfo(show_id: String) {
        val map = BaseMap.getMap()
        // Falls back to a fixed city code when no city is stored or the stored city has no code,
        // so the request always carries city_code.
        map["city_code"] = SelectCityDBUtil.getCity()?.code ?: "110000000000"
        CallBackUtil().returnData(model.show_info_detail(show_id, map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        // The detail load shows no loading indicator, unlike the follow, unfollow,
                        // resale and price calls.
                        val bean: ShowInfoBean = Constant.mGson.fromJson(data.data, ShowInfoBean::class.java)
                        rootView?.onGetShowInfoSuccess(bean)
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onGetShowInfoFailure(10000, Constant.errorMsg)
                    else -> rootView?.onGetShowInfoFailure(data.err_code, data.err_msg)
                }
            }
        })

    }

    override fun addActor(id: Int) {
        // The indicator shown here is hidden at the top of onBack, before the err_code branches,
        // so no branch can leave it visible.
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["id"] = id
        CallBackUtil().returnData(model.addActor(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    // The success callback gets back the same id that was sent, so the view can
                    // tell which actor's state changed; the concert calls below report success
                    // without an id.
                    0 -> rootView?.onAddActorSuccess(id)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onAddActorFailure(10000, Constant.errorMsg)
                    else -> rootView?.onAddActorFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    override fun delActor(id: Int) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["id"] = id
        CallBackUtil().returnData(model.delActor(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> rootView?.onDelActorSuccess(id)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onDelActorFailure(10000, Constant.errorMsg)
                    else -> rootView?.onDelActorFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    override fun addConcert(id: Int) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["id"] = id
        CallBackUtil().returnData(model.addConcert(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    // onAddConcertSuccess takes no argument, so the view must already know which
                    // show the request was for.
                    0 -> rootView?.onAddConcertSuccess()
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onAddConcertFailure(10000, Constant.errorMsg)
                    else -> rootView?.onAddConcertFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    override fun delConcert(id: Int) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["id"] = id
        CallBackUtil().returnData(model.delConcert(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> rootView?.onDelConcertSuccess()
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onDelConcertFailure(10000, Constant.errorMsg)
                    else -> rootView?.onDelConcertFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    /**
     * Asks for the setting stored under the name detail_tip, without a loading indicator.
     */
    override fun common_set() {
        val map = BaseMap.getMap()
        map["name"] = "detail_tip"
        CallBackUtil().returnData(model.common_set(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // Only success reaches the view; every other err_code, including -200 and -100,
                // ends with no callback at all.
                if (data.err_code == 0) {
                    rootView?.onCommonSetSuccess(data.data!!)
                }
            }
        })
    }

    override fun concert_en_resale(show_id: String) {
        rootView?.showLoading("")
        // The show id goes straight to the model as an argument instead of through a BaseMap
        // parameter map.
        CallBackUtil().returnData(model.concert_en_resale(show_id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // The anonymous TypeToken subclass keeps the element type at runtime, so
                        // Gson builds ShowInfoConcertBean items rather than generic maps.
                        val list: List<ShowInfoConcertBean> = Constant.mGson.fromJson(data.data, object : TypeToken<List<ShowInfoConcertBean>>() {}.type)
                        rootView?.onConcertResaleSuccess(list)
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onConcertResaleFailure(10000, Constant.errorMsg)
                    else -> rootView?.onConcertResaleFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    override fun congener_price(show_id: String) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        // The show id is sent under the key concert_id, the same key ticket_desc uses.
        map["concert_id"] = show_id
        CallBackUtil().returnData(model.congener_price(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        val bean: ShowInfoCongenerPriceBean = Constant.mGson.fromJson(data.data, ShowInfoCongenerPriceBean::class.java)
                        rootView?.onCongenerPriceSuccess(bean)
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onCongenerPriceFailure(10000, Constant.errorMsg)
                    else -> rootView?.onCongenerPriceFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    /**
     * Shows no loading indicator, so a failure here only reaches the view through onNotNet,
     * onOutTime or onTicketDescFailure.
     */
    override fun ticket_desc(show_id: String) {
        val map = BaseMap.getMap()
        map["concert_id"] = show_id
        CallBackUtil().returnData(model.ticket_desc(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        val list : List<ConcertTicketDescBean> = Constant.mGson.fromJson(data.data, object : TypeToken<List<ConcertTicketDescBean>>() {}.type)
                        rootView?.onTicketDescSuccess(list)
                    }

                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onTicketDescFailure(10000, Constant.errorMsg)
                    else -> rootView?.onTicketDescFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}
