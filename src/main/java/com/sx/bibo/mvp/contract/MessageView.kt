/*
 * Lets a Presenter call openPush and push_msg_num, with a View exposing two success/failure pairs:
 * a data-less one and one carrying a PushMsgNumBean.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.PushMsgNumBean

interface MessageView {

    interface View : BaseView {
        fun onSuccess()
        fun onFailure(code: Int, msg: String)

        fun onMsgSuccess(data : PushMsgNumBean)
        fun onMsgFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun openPush()
        fun push_msg_num()
    }
}
