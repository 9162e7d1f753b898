/*
 * Implements the confirm-dialog callbacks with empty bodies, so neither button does anything.
 */
package com.sx.bibo.ui.activity

import com.sx.basemodule.dialog.AllDialog

class OrderConfirmActivityBalanceChangedDialogListener :AllDialog.OnCheckDialog{
    override fun onCancelClick() {
    }

    override fun onSureClick() {
    }
}
