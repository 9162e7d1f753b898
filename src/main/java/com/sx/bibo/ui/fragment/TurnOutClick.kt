/*
 * Handles the two choices in TurnOutDialog. One opens SelectOrderTurnOutActivity and the other
 * opens TurnOutUserActivity, each using the fragment reached through the
 * MainRurnChildFragmentTurnOutClick that created it.
 */
package com.sx.bibo.ui.fragment

import android.content.Intent

import com.sx.bibo.ui.activity.SelectOrderTurnOutActivity
import com.sx.bibo.ui.activity.TurnOutUserActivity
import com.sx.bibo.ui.dialog.TurnOutDialog

/**
 * 转出方式选择: 按订单 / 按用户
 */
class TurnOutClick(private val click: MainRurnChildFragmentTurnOutClick) : TurnOutDialog.OnClick {
    override fun onTurnOrder() {
        // Both handlers overwrite fragment.mIntent and need the fragment's mActivity to be
        // non-null at the moment of the click.
        click.fragment.mIntent = Intent(click.fragment.mActivity!!, SelectOrderTurnOutActivity::class.java)
        click.fragment.startActivityIntent(click.fragment.mIntent!!)
    }

    override fun onTurnUser() {
        click.fragment.mIntent = Intent(click.fragment.mActivity!!, TurnOutUserActivity::class.java)
        click.fragment.startActivityIntent(click.fragment.mIntent!!)
    }
}
