/*
 * Defines how a ticket listing is submitted; the view's success callback carries no data, and its
 * failure callback carries a code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface TurnOutUserView {
    interface View : BaseView {
        fun onSuccess()
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * need_ticket_id is the only nullable parameter, so a listing can be submitted without
         * one; imgs is passed as a single String.
         */
        fun submit(concert_name: String, desc: String, concert_time: String, ticket_info: String, concert_addr: String, price: String, free_ship: Int, imgs: String, need_ticket_id: String?)
    }
}
