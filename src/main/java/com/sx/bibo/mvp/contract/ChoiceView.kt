/*
 * Contract whose presenter issues five independent requests: page data, city name to code lookup,
 * version check, pop-up ad and a filtered AllBean load. Each request has its own success and
 * failure pair on the view.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.AllBean
import com.sx.bibo.mvp.model.HomeBean
import com.sx.bibo.mvp.model.MainCityBean
import com.sx.bibo.mvp.model.PopUpAdIndexBean
import com.sx.bibo.mvp.model.VersionBean

interface ChoiceView {
    interface View : BaseView {
        fun onSuccess(data: HomeBean)
        fun onFailure(code: Int, msg: String?)
        /**
         * The city result may be null even on success.
         */
        fun onCityNameSuccess(data: MainCityBean?)
        fun onCityNameFailure(code: Int, msg: String)
        fun onVersionSuccess(data: VersionBean)
        fun onVersionFailure(code: Int, msg: String)
        fun onPopUpAdIndexSuccess(data: PopUpAdIndexBean)
        fun onPopUpAdIndexFailure(code: Int, msg: String)
        fun onLoadSuccess(data: AllBean)
        fun onLoadFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun index_pageall_api()
        fun city_name2code(city_name: String)
        fun version_up()
        fun pop_up_ad_index()
        /**
         * Unlike AllChildView.loadData, type_id is required here and only type_sub_id may be null.
         */
        fun loadData(type_id:Int,type_sub_id:Int?)
    }
}
