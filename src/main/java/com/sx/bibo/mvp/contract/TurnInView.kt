/*
 * Defines how a need ticket is submitted; the view receives the response as a raw String, or an
 * error code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface TurnInView {
    interface View : BaseView {
        fun onNeedSuccess(data: String)
        fun onNeedFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun need_ticket(id: Int, name: String, desc: String, is_urgent: Int, is_markup: Int, is_mutiple: Int)
        /**
         * This overload drops the Int id and adds lower_price and upper_price as Strings; Kotlin
         * picks between the two overloads by argument types.
         */
        fun need_ticket(name: String, desc: String, is_urgent: Int, is_markup: Int, is_mutiple: Int, lower_price: String, upper_price: String)
    }
}
