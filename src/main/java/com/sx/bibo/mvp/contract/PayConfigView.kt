/*
 * Declares a single callback that receives a PayConfigBean; it does not extend BaseView.
 */
package com.sx.bibo.mvp.contract

import com.sx.bibo.mvp.model.PayConfigBean

interface PayConfigView {

    fun onPaySuccess(data: PayConfigBean)
}
