/*
 * Static promotion-rules page that sets up only a title bar whose back button closes the screen.
 * It creates no presenter, and its loading, message, timeout and no-network callbacks do nothing,
 * so the page makes no requests.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.IBasePresenter
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import kotlinx.android.synthetic.main.activity_share_rule.*

class ShareRuleActivity : BaseActivity<IBasePresenter<*>>() {

    override fun getLayoutResID(): Int {
       return R.layout.activity_share_rule
    }
    override fun initView() {
        setTitleToober(title_view, R.color.white,true)
        title_view.setTitleText("推广达人",R.color.black)
        title_view.setLeftView(R.mipmap.img_back_black)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    // No presenter is created here, so mPresenter stays unset for this screen.
    override fun initPresenter() {

    }

    override fun dismissLoading() {
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun showLoading(msg: String) {
    }

    override fun onOutTime(position: Int) {
    }

    override fun onNotNet() {
    }
}
