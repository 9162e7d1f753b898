/*
 * Handles a confirm dialog for DrActivityBuyClick: cancel does nothing, and confirm opens
 * NameActivity from the buy click's activity.
 */
package com.sx.bibo.ui.activity

import android.content.Intent

import com.sx.basemodule.dialog.AllDialog

class DrActivityRealNameDialogListener internal constructor(private val buyClick: DrActivityBuyClick) : AllDialog.OnCheckDialog {
    override fun onCancelClick() {
    }

    override fun onSureClick() {
        val activity = buyClick.activity
        activity.mIntent = Intent(activity.mActivity!!, NameActivity::class.java)
        activity.startActivityIntent(activity.mIntent!!)
    }
}
