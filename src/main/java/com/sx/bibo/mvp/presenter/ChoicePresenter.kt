/*
 * Builds request parameters for a version check, a filtered list load, a city lookup, the home
 * page and a home pop-up ad, then passes each to ChoiceModel and sends the outcome to the attached
 * view. Every method takes the same path: BaseMap.getMap() supplies the base map and the method
 * adds its own keys. The model returns data, and CallBackUtil hands it to onBack as HttpBeans.
 * There err_code 0 is parsed from data.data with Constant.mGson into the matching bean. Codes -100
 * and -200 go to onOutTime(0) and onNotNet, and any other code goes to a method-specific failure
 * callback with the server's err_code and err_msg. Three methods read the stored city from
 * SelectCityDBUtil and fall back to a fixed code. Because rootView is nullable, every view call is
 * skipped when no view is attached.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.util.CacheDBUtil
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.ChoiceView
import com.sx.bibo.mvp.model.AllBean
import com.sx.bibo.mvp.model.ChoiceModel
import com.sx.bibo.mvp.model.HomeBean
import com.sx.bibo.mvp.model.MainCityBean
import com.sx.bibo.mvp.model.PopUpAdIndexBean
import com.sx.bibo.mvp.model.VersionBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class ChoicePresenter:BasePresenter<ChoiceView.View>(),ChoiceView.Presenter {
    /**
     * Created once with the presenter and shared by all five requests.
     */
    private val model = ChoiceModel()

    /**
     *
     * 功能描述:版本更新
     */
    override fun version_up() {
        val map = BaseMap.getMap()
        // Platform is the only key added to the base map, and a 0 reply is parsed as VersionBean.
        map["platform"] = "android"
        val data = model.version_up(map)
        CallBackUtil().returnData(data, object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                // The -300 branch and the else branch both call onVersionFailure with the server's
                // values, so they behave the same.
                when(data.err_code){
                    0->{
                        val versionBean = Constant.mGson.fromJson(data.data, VersionBean::class.java)
                        rootView?.onVersionSuccess(versionBean)
                    }
                    -100->{
                        rootView?.onOutTime(0)
                    }
                    -200->{
                        rootView?.onNotNet()
                    }
                    -300->{
                        rootView?.onVersionFailure(data.err_code, data.err_msg)
                    }
                    else->{
                        rootView?.onVersionFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

    override fun loadData(type_id: Int, type_sub_id: Int?) {
        val sub_id = type_sub_id
        val map = BaseMap.getMap()
        // Starts at the fixed default and is replaced only when a stored city exists and its code
        // is non-null, so a stored city with a null code still sends the default.
        var city_code = "110000000000"
        SelectCityDBUtil.getCity()?.let {
            city_code = it.code ?: city_code
        }
        map["city_code"] = city_code
        map["type_id"] = type_id
        // A null sub id is sent as an empty string, so the key is always present; for example,
        // loadData(3, null) sends type_id=3 and type_sub_id="".
        map["type_sub_id"] = sub_id?:""
        map["sort"] = ""//数据排序
        map["start_at_rang"] = ""//活动起始日期范围
        // Always asks for page 1, because this method takes no page argument; sort and
        // start_at_rang are sent empty.
        map["page"] = 1//页数
        val data = model.loadAllData(map)
        CallBackUtil().returnData(data, object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                when(data.err_code){
                    0->{
                        val ChoiceBean = Constant.mGson.fromJson(data.data, AllBean::class.java)
                        rootView?.onLoadSuccess(ChoiceBean)
                    }
                    -100->{
                        rootView?.onOutTime(0)
                    }
                    -200->{
                        rootView?.onNotNet()
                    }
                    -300->{
                        rootView?.onLoadFailure(data.err_code, data.err_msg)
                    }
                    else->{
                        rootView?.onLoadFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

    /**
     * Sends the name as given, with no trimming or empty check, and parses a 0 reply as
     * MainCityBean.
     */
    override fun city_name2code(city_name: String) {
        val map = BaseMap.getMap()
        map["city_name"] = city_name
        val data  = model.city_name2code(map)
        CallBackUtil().returnData(data, object :CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                when(data.err_code){
                    0->{
                        val ChoiceBean = Constant.mGson.fromJson(data.data, MainCityBean::class.java)
                        rootView?.onCityNameSuccess(ChoiceBean)
                    }
                    -100->{
                        rootView?.onOutTime(0)
                    }
                    -200->{
                        rootView?.onNotNet()
                    }
                    -300->{
                        rootView?.onCityNameFailure(data.err_code, data.err_msg)
                    }
                    else->{
                        rootView?.onCityNameFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

    override fun index_pageall_api() {
        val map = BaseMap.getMap()
        // Uses the same city fallback as loadData: the default is kept unless a stored city has a
        // non-null code.
        var city_code = "110000000000"
        SelectCityDBUtil.getCity()?.let {
            city_code = it.code ?: city_code
        }
        map["city_code"] = city_code
        val data = model.index_pageall_api(map)
        CallBackUtil().returnData(data, object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        val ChoiceBean = Constant.mGson.fromJson(data.data, HomeBean::class.java)
                        // Caches the unparsed response text rather than the bean, and does this
                        // before notifying the view, so the cache is written even when rootView is
                        // null.
                        CacheDBUtil.saveData(data.data,1,System.currentTimeMillis())
                        rootView?.onSuccess(ChoiceBean)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        rootView?.onFailure(data.err_code, data.err_msg)
                    }
                    else -> {
                        rootView?.onFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })

    }

    /**
     * 首页活动弹窗
     */
    override fun pop_up_ad_index() {
        val map = BaseMap.getMap()
        var city_code = "110000000000"
        SelectCityDBUtil.getCity()?.let {
            city_code = it.code ?: city_code
        }
        map["city_code"] = city_code
        // The mutiple key is always sent as 0.
        map["mutiple"] = 0
        val data = model.pop_up_ad_index(map)
        CallBackUtil().returnData(data, object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                when(data.err_code){
                    0->{
                        var popUpAdIndexBean = Constant.mGson.fromJson(data.data, PopUpAdIndexBean::class.java)
                        // Only this method checks the parsed bean for null; when parsing yields
                        // null, the view gets neither a success nor a failure callback.
                        popUpAdIndexBean?.let {
                            rootView?.onPopUpAdIndexSuccess(it)
                        }
                    }
                    -100->{
                        rootView?.onOutTime(0)
                    }
                    -200->{
                        rootView?.onNotNet()
                    }
                    -300->{
                        rootView?.onPopUpAdIndexFailure(data.err_code, data.err_msg)
                    }
                    else->{
                        rootView?.onPopUpAdIndexFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }


}
