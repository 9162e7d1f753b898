/*
 * Shows a static about screen with no data of its own. The BaseActivity overrides create an
 * AboutPresenter bound to this view, set up a white title bar with a black back icon, and supply
 * the layout. The back icon closes the screen, and loading and timeout calls are mapped onto the
 * base dialogs.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.AboutView
import com.sx.bibo.mvp.presenter.AboutPresenter
import kotlinx.android.synthetic.main.activity_about.*

/**
 * 关于我们
 */
class AboutActivity : BaseActivity<AboutPresenter>(), AboutView.View {
    override fun initPresenter() {
        mPresenter = AboutPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("关于我们", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
    }

    override fun clickView() {
        // The back icon goes through ClickUtil.fastClick, and tapping it only finishes this
        // activity without setting a result.
        ClickUtil.fastClick(title_view.getLeftBtn(), object: ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finish()
            }

        })
    }

    // Every timeout is shown as the same confirm dialog with Constant.timeout text, whatever
    // position is passed.
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    // Handler messages and no-network events are ignored on this screen.
    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_about
    }

    override fun onNotNet() {

    }
}
