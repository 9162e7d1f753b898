/*
 * Handles the order-confirm submit button. It checks the presale agreement and the user's
 * real-name fields, then asks the presenter to lock tickets with the activity's show, time,
 * ticket, quantity, coupon, converted total price and balance_pay. The lock call reads mPresenter,
 * concertTimesBean and concertTicketsBean with !!, so all three must be set before submit.
 */
package com.sx.bibo.ui.activity

import android.content.Intent
import android.view.View
import android.widget.CheckedTextView

import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.presenter.OrderConfirmPresenter
import com.sx.bibo.ui.util.PiceUtils

class OrderConfirmActivitySubmitClick(private val activity: OrderConfirmActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(view: View?) {
        // For presale orders, the agreement box must be checked. Otherwise a toast asks for it and
        // nothing is sent.
        if (activity.isDr){
            if (!activity.findViewById<CheckedTextView>(R.id.checked_isdr).isChecked){
                activity.showToast("请先同意预售礼包购买协议")
                return
            }
        }
        // The lock only happens when neither field equals "". A null user makes both comparisons
        // false, so it also goes on to the lock call.
        if (UserBDUtil.getUser()?.name=="" || UserBDUtil.getUser()?.card_no==""){
            val dialog = AllDialog()
            dialog.confirm_dialog(activity,"购票需要实名制，现在是否去实名",object : AllDialog.OnCheckDialog {
                override fun onCancelClick() {

                }
                // Sure opens NameActivity for real-name entry. Cancel does nothing, and neither
                // button locks tickets.
                override fun onSureClick() {
                    activity.mIntent = Intent(activity.mActivity!!, NameActivity::class.java)
                    activity.startActivityIntent(activity.mIntent!!)
                }
            })
        }else{
            (activity.mPresenter!! as OrderConfirmPresenter).lock_ticket(
                concert_id = activity.showInfoID,
                concert_time_id = activity.concertTimesBean!!.id,
                concert_ticket_id = activity.concertTicketsBean!!.id,
                num = activity.shoppingNumber,
                user_coupon_id = activity.user_coupon_id,
                money = PiceUtils.getPiceStrNumber(activity.mTotalPrice),
                balance_pay = activity.balance_pay
            )

        }

    }
}
