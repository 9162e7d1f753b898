/*
 * Contract combining four presenter requests: ulink returns a DrQrCodeBean, daren_invite_bg a list
 * of strings, pop_up_ad_daren_succ a PopUpAdIndexBean, and buy takes a type and an optional
 * password. The view has a dedicated callback for each result.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.DrQrCodeBean
import com.sx.bibo.mvp.model.PopUpAdIndexBean

interface DrView {
    interface View : BaseView {
        fun onQrCodeSuccess(data: DrQrCodeBean)
        fun onInviteSuccess(data: List<String>)
        /**
         * The payload is typed Any, with a type string beside it, so the receiver must cast it
         * before use.
         */
        fun onSuccess(data: Any, type: String)
        fun onFailure(code: Int, msg: String)
        fun onQrCodeFailure(code: Int, msg: String)
        fun onInviteFailure(code: Int, msg: String)
        fun onPopUpAdDarenSuccSuccess(data: PopUpAdIndexBean)
        fun onPopUpAdDarenSuccFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun ulink()
        fun buy(type: String, pwd: String?)
        fun pop_up_ad_daren_succ()
        fun daren_invite_bg()
    }
}
