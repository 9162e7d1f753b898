/*
 * Dialog listener whose cancel and confirm both do nothing.
 */
package com.sx.bibo.ui.activity

import com.sx.basemodule.dialog.AllDialog

class DrActivityBalanceChangedDialogListener : AllDialog.OnCheckDialog {
    override fun onCancelClick() {
    }

    override fun onSureClick() {
    }
}
