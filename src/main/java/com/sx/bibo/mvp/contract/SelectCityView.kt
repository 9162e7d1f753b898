/*
 * Declares two argument-free city requests, one answered with a list of SelectCity and the other
 * with a NetCityList.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.NetCityList
import com.sx.bibo.mvp.model.SelectCity

interface SelectCityView {

    interface View : BaseView {
        fun onSuccessHot(data : List<SelectCity>)
        /**
         * Neither request has a failure callback in this View.
         */
        fun onSuccess(data : NetCityList)
    }

    interface Presenter : IBasePresenter<View> {
        fun city_list_hot()
        fun city_list()
    }
}
