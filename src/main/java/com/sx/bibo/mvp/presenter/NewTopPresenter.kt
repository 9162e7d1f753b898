/*
 * Loads one page of index category items for the currently selected city and passes them to the
 * view as a list of IndexListRecommendBean.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.NewTopView
import com.sx.bibo.mvp.model.IndexListRecommendBean
import com.sx.bibo.mvp.model.NewTopModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class NewTopPresenter:BasePresenter<NewTopView.View>(),NewTopView.Presenter {

    private val model:NewTopModel by lazy{
        NewTopModel()
    }

    override fun index_category(type:String,page:Int) {
        val map = BaseMap.getMap()
        val city = SelectCityDBUtil.getCity()
        // If no city is stored, or the city has no code, an empty string is sent as city_code and
        // the key is kept.
        val code = city?.code?:""
        map.put("city_code",code)
        map.put("type",type)
        // page goes in as an Int, while type stays a String.
        map.put("page",page)
        CallBackUtil().returnData(model.index_category(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when(data.err_code){
                    0->{

                        // The TypeToken keeps the generic element type, which a class literal
                        // can't carry, so Gson builds IndexListRecommendBean elements instead of
                        // plain maps.
                        val listType = object : TypeToken<List<IndexListRecommendBean>>() {}.type
                        val datas = Constant.mGson.fromJson<List<IndexListRecommendBean>>(data.data, listType)
                        rootView?.onSuccess(datas)
                    }
                    -100-> {rootView?.onOutTime(0)}
                    -200-> {rootView?.onNotNet()}
                    -300-> {rootView?.onFailure(10000,Constant.errorMsg)}
                    else -> {rootView?.onFailure(data.err_code,data.err_msg)}
                }

            }
        })
    }


}
