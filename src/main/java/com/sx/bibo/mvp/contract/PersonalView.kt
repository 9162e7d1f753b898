/*
 * Declares three requests that each take an Int id, load_data, addActor and delActor, with one
 * success/failure pair for each.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.ActorInfoBean

interface PersonalView {

    interface View : BaseView {

        /**
         * Only the load result carries data, an ActorInfoBean; the add and delete success
         * callbacks take no arguments.
         */
        fun onDataSuccess(data : ActorInfoBean)
        fun onDataFailure(code: Int, msg: String)

        fun onAddActorSuccess()
        fun onAddActorFailure(code: Int, msg: String)

        fun onDelActorSuccess()
        fun onDelActorFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun load_data(id:Int)
        fun addActor(id:Int)
        fun delActor(id:Int)
    }
}
