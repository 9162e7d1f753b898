/*
 * Deletes an order or resale listing after confirmation in a NewDialogDelOrder built with argument
 * 3.
 */
package com.sx.bibo.ui.activity

import android.text.TextUtils
import android.view.View

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.ui.dialog.NewDialogDelOrder

class OrderDetailActivityDeleteClick(private val activity: OrderDetailActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(view: View?) {
        val dialog = NewDialogDelOrder(activity.mActivity!!, 3)
        dialog.setOnClick(object: NewDialogDelOrder.OnClick{
            override fun OnSureClick() {
                // Type 0 deletes by order_id. Type 1 deletes the resale entry only when resale_id
                // is non-empty. Any other type, and cancel, do nothing.
                if (activity.mType == 0){
                    activity.mPresenter?.update(activity.order_id,"delete")
                }else if(activity.mType == 1 && !TextUtils.isEmpty(activity.resale_id)) {
                    activity.mPresenter?.resale_update(activity.resale_id,"delete")
                }
            }
            override fun OnCancalClick() {

            }
        })
    }
}
