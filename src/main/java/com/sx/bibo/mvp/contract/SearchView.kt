/*
 * Declares keyword loading, search, and actor add/delete requests. The View receives results
 * through typed callbacks.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.SearchBean
import com.sx.bibo.mvp.model.SearchKyStr

interface SearchView {

    interface View : BaseView {
        /**
         * Keyword loading has no failure callback, so errors on this request have no path in this
         * contract.
         */
        fun onKeyStrSuccess(data : List<SearchKyStr>)

        fun onSearchSuccess(data : SearchBean)
        /**
         * Search failure takes a single String, unlike the code-and-message failures used
         * elsewhere in this View.
         */
        fun onSearchFailure(error: String)

        /**
         * Add and delete successes return the Int id passed to the Presenter.
         */
        fun onAddActorSuccess(id:Int)
        fun onAddActorFailure(code: Int, msg: String)

        fun onDelActorSuccess(id:Int)
        fun onDelActorFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun search_keyword_str()
        fun search(keyword:String)

        fun addActor(id:Int)
        fun delActor(id:Int)
    }
}
