/*
 * When the real-name dialog is confirmed, it stores an Intent for NameActivity in the activity's
 * mIntent and starts it through startActivityIntent. Cancel does nothing.
 */
package com.sx.bibo.ui.activity

import android.content.Intent

import com.sx.basemodule.dialog.AllDialog

internal class RealNameDialogListener(val listener: BuyTurnTicketActivityPayClick) : AllDialog.OnCheckDialog {
    override fun onCancelClick() {
    }

    override fun onSureClick() {
        listener.activity.mIntent = Intent(listener.activity.mActivity!!, NameActivity::class.java)
        listener.activity.startActivityIntent(listener.activity.mIntent!!)
    }
}
