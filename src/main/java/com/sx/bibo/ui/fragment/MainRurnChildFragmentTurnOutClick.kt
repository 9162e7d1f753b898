/*
 * Click handler for the transfer-out action. A logged-in user gets a TurnOutDialog wired to
 * TurnOutClick, which keeps this object to reach the fragment. Otherwise LoginActivity is started
 * through the fragment's mIntent and startActivityIntent.
 */
package com.sx.bibo.ui.fragment

import android.content.Intent
import android.view.View

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.ui.activity.LoginActivity
import com.sx.bibo.ui.dialog.TurnOutDialog

/**
 * 未登录跳转登录页, 已登录弹出转出选择框
 */
class MainRurnChildFragmentTurnOutClick(val fragment: MainRurnChildFragment) : ClickUtil.OnFastClickListener {

    override fun onClick(view: View?) {
        if (UserBDUtil.isLogin()) {
            TurnOutDialog(fragment.mActivity!!)
                    .setOnClick(TurnOutClick(this))
        } else {
            // The intent is stored on the fragment before it is started; mActivity must be
            // non-null or the !! throws.
            fragment.mIntent = Intent(fragment.mActivity!!, LoginActivity::class.java)
            fragment.startActivityIntent(fragment.mIntent!!)
        }
    }
}
