/*
 * Handles the checkbox choice from the balance-amount dialog. Checked sets balance_pay to the
 * user's balance as a Long, or 0 when there is no user or no balance. Unchecked sets it to 0.
 * setPiceView then redraws the prices.
 */
package com.sx.bibo.ui.activity

import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.ui.dialog.OrderConfirmMoneyDialog

internal class OrderConfirmBalanceSelectListener(private val listener: BuyTurnTicketActivityBalanceAmountClick) : OrderConfirmMoneyDialog.OnClick {


    override fun onSelect(isCheck: Boolean) {

        listener.activity.balance_pay = if (isCheck) UserBDUtil.getUser()?.balance?.toLong() ?: 0 else 0
        listener.activity.setPiceView()
    }

}
