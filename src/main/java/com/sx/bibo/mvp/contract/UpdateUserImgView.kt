/*
 * Defines how an image file is uploaded by its local path; on success the view gets a path String,
 * and on failure a code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface UpdateUserImgView {
    interface View : BaseView {
        fun onUpDateImageSuccess(path: String)

        fun onUpDateImageFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun upDateImage(filePath: String)
    }
}
