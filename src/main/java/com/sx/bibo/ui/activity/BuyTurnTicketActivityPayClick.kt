/*
 * Pay button handler for BuyTurnTicketActivity. It checks, in order, login, real name, a chosen
 * address, and then orderId. An empty orderId makes the presenter lock the resale ticket. Any
 * other orderId either opens TurnOrderPayDialog or goes straight to password entry.
 */
package com.sx.bibo.ui.activity

import android.content.Intent
import android.view.View

import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.ui.dialog.TurnOrderPayDialog

internal class BuyTurnTicketActivityPayClick(val activity: BuyTurnTicketActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(v: View?) {
        if (UserBDUtil.isLogin()) {
            // Only a name or card_no equal to "" leads to the real-name prompt below.
            if (UserBDUtil.getUser()?.name != "" && UserBDUtil.getUser()?.card_no != "") {
                if (activity.mAddressBean == null) {
                    activity.showToast("请选择收获地址!")
                } else {
                    if (activity.orderId == "") {
                        // A zero balance_pay is sent as null, so no balance amount goes to the
                        // presenter. For example, 0 sends null, while 500 sends 500.
                        if (activity.balance_pay == 0.toLong()) {
                            activity.mPresenter?.lock_personal_resale(activity.id_2, activity.mAddressBean!!.id, activity.payMoney, null)
                        } else {
                            activity.mPresenter?.lock_personal_resale(activity.id_2, activity.mAddressBean!!.id, activity.payMoney, activity.balance_pay)
                        }
                    } else {
                        // When pay is above zero, the dialog gets payMoney and time, and its
                        // result goes back to the activity through setOnClick. Otherwise the flow
                        // goes straight to inPutPwd.
                        if (activity.pay > 0) {
                            TurnOrderPayDialog(activity.mActivity!!, activity.mActivity!!, activity.payMoney, activity.time)
                                    .setOnClick(activity)
                        } else {
                            activity.inPutPwd()
                        }
                    }
                }

            } else {
                // If the user confirms, RealNameDialogListener opens NameActivity.
                AllDialog().confirm_dialog(activity, "购票需要实名制，现在是否去实名", RealNameDialogListener(this))
            }

        } else {
            activity.mIntent = Intent(activity.mActivity!!, LoginActivity::class.java)
            activity.startActivity(activity.mIntent)
        }
    }
}
