/*
 * Click handler for BuyTurnTicketActivity's balance row. For a logged-in user it opens
 * OrderConfirmMoneyDialog and routes the choice to OrderConfirmSelectListener; otherwise it opens
 * LoginActivity.
 */
package com.sx.bibo.ui.activity

import android.content.Intent
import android.view.View

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.ui.dialog.OrderConfirmMoneyDialog

internal class BuyTurnTicketActivityBalanceRowClick(val activity: BuyTurnTicketActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(v: View?) {

        if (UserBDUtil.isLogin()) {
            OrderConfirmMoneyDialog(activity)
                    .setOnClick(OrderConfirmSelectListener(this))
        } else {
            activity.mIntent = Intent(activity.mActivity!!, LoginActivity::class.java)
            activity.startActivity(activity.mIntent)
        }
    }

}
