/*
 * Contract where update_info sends a bank name, bank info and bank number. The view hears back
 * through onBingSuccess or onBindFailure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface BankCardView {
    interface View : BaseView {
        fun onBingSuccess()
        fun onBindFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun update_info(bank_name: String, bank_info: String, bank_no: String)
    }
}
