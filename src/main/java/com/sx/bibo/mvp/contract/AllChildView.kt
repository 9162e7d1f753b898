/*
 * Contract where the presenter loads one AllBean page, filtered by type, sub-type, sort and
 * date-range values.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.AllBean

interface AllChildView {
    interface View : BaseView {

        fun onLoadSuccess(data: AllBean)
        fun onLoadFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * Every argument is nullable. The result arrives through onLoadSuccess or onLoadFailure.
         */
        fun loadData(type_id: Int?, type_sub_id: Int?,sort:String?,start_at_rang:String?,page:Int?)
    }
}
