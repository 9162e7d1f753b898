/*
 * Declares an empty View and Presenter pair that adds nothing beyond the base interfaces.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface PerformView {

    interface View : BaseView {

    }

    interface Presenter : IBasePresenter<View> {

    }
}
