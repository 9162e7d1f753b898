/*
 * Fetches a paged list of IndexListRecommendBean by a String type and page, and returns it to the
 * View or reports a code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.IndexListRecommendBean

interface NewTopView {

    interface View : BaseView {
        fun onSuccess(data:List<IndexListRecommendBean>)
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun index_category(type:String,page:Int)
    }
}
