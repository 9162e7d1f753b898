/*
 * Confirms receipt of an order. It builds NewDialogDelOrder with argument 0, whose sure button
 * asks the presenter to update order_id to "geted"; cancel does nothing.
 */
package com.sx.bibo.ui.activity

import android.view.View

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.ui.dialog.NewDialogDelOrder

class OrderDetailActivityConfirmReceiptClick(private val activity: OrderDetailActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(view: View?) {
        val dialog = NewDialogDelOrder(activity.mActivity!!,0)
        dialog.setOnClick(object:NewDialogDelOrder.OnClick{
            override fun OnSureClick() {
                activity.mPresenter?.update(activity.order_id,"geted")
            }
            override fun OnCancalClick() {

            }
        })
    }
}
