/*
 * A fast-click listener whose click handler does nothing at all.
 */
package com.sx.bibo.ui.fragment

import android.view.View

import com.sx.basemodule.util.ClickUtil

object ChoiceFragmentNoDataClick : ClickUtil.OnFastClickListener {
    override fun onClick(view: View?) {

    }
}
