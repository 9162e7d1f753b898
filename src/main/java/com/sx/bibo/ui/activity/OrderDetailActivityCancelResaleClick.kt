/*
 * Offers cancelling a resale listing. Only when the page's mType is 1 and resale_id is non-empty
 * does it build NewDialogDelOrder with argument 2. That dialog's sure button asks the presenter
 * for resale_update with "cancel", and any other case does nothing.
 */
package com.sx.bibo.ui.activity

import android.text.TextUtils
import android.view.View

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.ui.dialog.NewDialogDelOrder

class OrderDetailActivityCancelResaleClick(private val activity: OrderDetailActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(view: View?) {
        if (activity.mType == 1 && !TextUtils.isEmpty(activity.resale_id)) {
            val dialog = NewDialogDelOrder(activity.mActivity!!,2)
            dialog.setOnClick(object :NewDialogDelOrder.OnClick{
                override fun OnSureClick() {
                    activity.mPresenter?.resale_update(activity.resale_id,"cancel")
                }
                override fun OnCancalClick() {

                }
            })
        }
    }
}
