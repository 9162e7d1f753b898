/*
 * Routes the pick-up or cancel-pay button by order status, and only once activity.loadData()
 * returns true. A "payed" order opens OrderQpActivity for order_id. Any other status builds
 * NewDialogDelOrder with argument 1, whose sure button asks the presenter to update the order to
 * "cancel".
 */
package com.sx.bibo.ui.activity

import android.view.View

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.ui.dialog.NewDialogDelOrder

class OrderDetailActivityPickUpOrCancelPayClick(private val activity: OrderDetailActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(view: View?) {
        if (activity.loadData()){
            if (activity.mOrderDetailBean!!.status.equals("payed")){
                OrderQpActivity.nav(activity.mContext!!,activity.order_id)
            }else{
                val dialog = NewDialogDelOrder(activity.mActivity!!,1)
                dialog.setOnClick(object : NewDialogDelOrder.OnClick{
                    override fun OnSureClick() {
                        activity.mPresenter?.update(activity.order_id, "cancel")
                    }
                    override fun OnCancalClick() {

                    }
                })
            }
        }
    }
}
