/*
 * Update prompt. The intent extras fill the version, size and notes. A type of 1 hides cancel,
 * keeps the screen open after the download starts and ignores back. The confirm button hands the
 * url extra to DownService.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.IBasePresenter
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.service.DownService
import kotlinx.android.synthetic.main.activity_upgrade.*

/**
 * 版本更新提示：type 为 force_up（1 强制更新，不能取消），url 新版安装包，msg 更新说明
 */
class UpgradeActivity : BaseActivity<IBasePresenter<*>>() {

    private var type = 0

    override fun getLayoutResID(): Int {
        return R.layout.activity_upgrade
    }

    // No presenter is created, so mPresenter stays null and onDestroy skips detaching.
    override fun initPresenter() {
    }

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        // A missing version extra leaves only the fixed prefix.
        tv_version.text = "发现新版本 ${intent.getStringExtra("version") ?: ""}"
        tv_size.text = intent.getStringExtra("size")
        tv_msg.text = intent.getStringExtra("msg")
        if (type == 1) {
            AppUtil.viewGONE(tv_cancel)
        }
    }

    override fun clickView() {
        ClickUtil.fastClick(tv_cancel, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_sure, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                val mIntent = Intent(this@UpgradeActivity, DownService::class.java)
                // The service receives only the url extra.
                mIntent.putExtra("url", intent.getStringExtra("url"))
                startService(mIntent)
                showToast("开始下载")
                // With type 1 this screen stays on top after the download starts.
                if (type != 1) {
                    finish()
                }
            }
        })
    }

    override fun onBackPressed() {
        // Back does nothing when type is 1.
        if (type != 1) {
            super.onBackPressed()
        }
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun showLoading(msg: String) {
    }

    override fun dismissLoading() {
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {
    }
}
