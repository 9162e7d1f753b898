/*
 * Contract for a paged list of AttentionBean items, plus adding and removing an item by id. The
 * add and remove success callbacks echo an id back, so the view knows which entry changed.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.AttentionBean

interface AttentionView {
    interface View : BaseView {
        fun onActorSuccess(data: List<AttentionBean>)
        fun onActorFailure(code: Int, msg: String?)
        fun onDelActorSuccess(id: Int)
        fun onDelActorFailure(code: Int, msg: String?)
        fun onAddActorSuccess(id: Int)
        fun onAddActorFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun actor(page: Int)
        fun delActor(id: Int)
        fun addActor(id: Int)
    }
}
