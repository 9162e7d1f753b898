/*
 * Declares show-detail, follow, ticket-rule, price and resale requests, which mostly have a
 * success/failure pair each in the View. show-keyed requests take a show_id String, while the add
 * and delete requests take Int ids.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.ConcertTicketDescBean
import com.sx.bibo.mvp.model.ShowInfoBean
import com.sx.bibo.mvp.model.ShowInfoConcertBean
import com.sx.bibo.mvp.model.ShowInfoCongenerPriceBean

interface ShowInfoView {

    interface View : BaseView {
        fun onGetShowInfoSuccess(data : ShowInfoBean)
        fun onGetShowInfoFailure(code: Int, msg: String)

        /**
         * common_set has only this success callback, which takes a String; it has no failure
         * counterpart.
         */
        fun onCommonSetSuccess(data :String)

        fun onAddConcertSuccess()
        fun onAddConcertFailure(code: Int, msg: String)

        fun onDelConcertSuccess()
        fun onDelConcertFailure(code: Int, msg: String)

        /**
         * Actor add and delete successes return the Int id, but concert add and delete successes
         * take no arguments.
         */
        fun onAddActorSuccess(id:Int)
        fun onAddActorFailure(code: Int, msg: String)

        fun onDelActorSuccess(id:Int)
        fun onDelActorFailure(code: Int, msg: String)

        fun onTicketDescSuccess(data : List<ConcertTicketDescBean>)
        fun onTicketDescFailure(code: Int, msg: String)

        fun onCongenerPriceSuccess(data : ShowInfoCongenerPriceBean)
        fun onCongenerPriceFailure(code: Int, msg: String)

        fun onConcertResaleSuccess(data : List<ShowInfoConcertBean>)
        fun onConcertResaleFailure(code: Int, msg: String)

    }

    interface Presenter : IBasePresenter<View> {
        fun getShowInfo(show_id:String)
        fun common_set()

        fun addConcert(id:Int)
        fun delConcert(id:Int)

        fun addActor(id:Int)
        fun delActor(id:Int)

        fun ticket_desc(show_id:String)//获取票规

        /**
         * congener_price and concert_en_resale both take the same show_id String as getShowInfo.
         */
        fun congener_price(show_id:String)

        fun concert_en_resale(show_id:String)
    }
}
