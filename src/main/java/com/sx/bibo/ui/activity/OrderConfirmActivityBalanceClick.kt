/*
 * Handles a tap on the balance option by building OrderConfirmMoneyDialog. Its selection sets the
 * activity's balance_pay and then calls setPiceView to refresh the price.
 */
package com.sx.bibo.ui.activity

import android.view.View

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.ui.dialog.OrderConfirmMoneyDialog

class OrderConfirmActivityBalanceClick(private val activity: OrderConfirmActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(view: View?) {
        val dialog = OrderConfirmMoneyDialog(activity)
        dialog.setOnClick(object: OrderConfirmMoneyDialog.OnClick{
            override fun onSelect(isCheck: Boolean) {
                // Checked uses the stored user's balance as a Long. Unchecked, no user or a null
                // balance all give 0.
                activity.balance_pay = if (isCheck) UserBDUtil.getUser()?.balance?.toLong() ?: 0L else 0L
                activity.setPiceView()
            }
        })
    }
}
