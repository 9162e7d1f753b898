/*
 * A reusable fast-click listener that dismisses the dialog passed to its constructor.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.view.View

import com.sx.basemodule.util.ClickUtil

internal class BuyTicketDialogCloseClick(private val builder: Dialog) : ClickUtil.OnFastClickListener {
    override fun onClick(v: View) {
        builder.dismiss()
    }
}
