/*
 * Couples a paged square-listing Presenter with a View that receives need lists, resale lists and
 * ad configuration.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.AdDataBean
import com.sx.bibo.mvp.model.NeedBean
import com.sx.bibo.mvp.model.ResaleBean
import com.sx.bibo.net.exception.NetException

interface MainTurnView {

    interface View : BaseView {
        fun onNeedSuccess(data: List<NeedBean>)
        /**
         * Need and resale failures deliver a NetException object, while the ad failure delivers a
         * code and message, so the two kinds of failure are handled with different signatures.
         */
        fun onNeedFailure(exception: NetException)
        fun onResaleSuccess(data: List<ResaleBean>)
        fun onResaleFailure(exception: NetException)
        fun onAdSuccess(data : AdDataBean)
        fun onAdFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * Both listing requests take only a page number, so callers track paging themselves.
         */
        fun need_square(page:Int)
        fun resale_square(page:Int)

        fun ad_config_resale_square()
    }
}
