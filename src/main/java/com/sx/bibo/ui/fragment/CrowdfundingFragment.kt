/*
 * A fragment that only supplies its layout and status bar styling. Its view setup, click and
 * message-handler hooks from BaseFragment are all empty.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Message

import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.base.BaseFragment
import com.sx.bibo.R

class CrowdfundingFragment: BaseFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_crowdfunding
    }

    override fun initImmersionBar() {
        // Not full screen, so content stays below a white status bar with dark text. The
        // navigation bar gets its own colour, and init applies the settings.
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.apply {
            fullScreen(false)
            statusBarColor(R.color.white)
            navigationBarColor(R.color.a222222)
            statusBarDarkFont(true,0.2f)
        }.init()
    }

    override fun initView() {

    }

    override fun viewClick() {

    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }
}
