/*
 * Variant of setTitleToober for an image background: ImmersionBar takes the bar from the title
 * view as its title bar, and the drawable resID becomes the bar background.
 */
package com.sx.basemodule.base

import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.R
import com.sx.basemodule.View.MyTitleView

/**
 * 标题栏以图片 resID 为背景并延伸到状态栏下
 *
 * @param isActionBar 浅色背景时为 true，状态栏用深色字体
 */
fun BaseActivity<*>.setTitleToolbar(resID: Int, titleView: MyTitleView, isActionBar: Boolean) {
    ImmersionBar.with(this).titleBar(titleView.toobles).fullScreen(false)
        .navigationBarColor(R.color.a333333)
        .statusBarDarkFont(isActionBar, 0.2f)
        .init()
    titleView.toobles.setBackgroundResource(resID)
}
