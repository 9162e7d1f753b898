/*
 * Business-cooperation page that only sets up the title bar and closes on its back button. Its
 * presenter is attached, but no request is started here, and the handler and no-network callbacks
 * do nothing.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.CooperationView
import com.sx.bibo.mvp.presenter.CooperationPresenter

import kotlinx.android.synthetic.main.activity_cooperation.*

/*
* 商务合作
* */
class CooperationActivity : BaseActivity<CooperationPresenter>(), CooperationView.View {
    override fun initPresenter() {
        mPresenter = CooperationPresenter()
        // The presenter is attached so its timeout and loading callbacks reach this activity.
        mPresenter?.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("商务合作",R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object:ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_cooperation
    }

    // A timeout shows the shared timeout text in a confirmation dialog.
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun onNotNet() {
    }
}
