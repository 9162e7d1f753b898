/*
 * Real-name verification screen. The user enters a name and an ID number, which are checked
 * locally and then sent trimmed to NamePresenter.upDateName. On success the returned UserDb
 * replaces the locally stored user and the screen closes. A failure with code 2000 opens
 * DialogInfoIsUse, and any other failure shows the server message.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.NameView
import com.sx.bibo.mvp.presenter.NamePresenter
import com.sx.bibo.ui.dialog.DialogInfoIsUse
import com.sx.bibo.ui.util.EditTextButtonUtils
import com.sx.bibo.ui.util.RegExpUtil
import kotlinx.android.synthetic.main.activity_name.*

/**
 * 实名认证
 */
class NameActivity : BaseActivity<NamePresenter>(), NameView.View {


    override fun getLayoutResID(): Int {
        return R.layout.activity_name
    }

    override fun initPresenter() {
        mPresenter = NamePresenter()
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("实名认证", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // EditTextButtonUtils ties tv_submit to the name and ID fields.
        EditTextButtonUtils(tv_submit, edit_name, edit_id)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // Hides the keyboard before closing so it does not stay open over the previous
                // screen.
                hidesoftInput(v);
                finish()
            }

        })
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hidesoftInput(v)
                val s1: String = edit_name.getText().toString()
                // The trimmed name needs at least two characters, so a single character or only
                // spaces is rejected.
                if (s1.trim().length < 2) {
                    showToast("请先输入名字")
                    return
                }
                val s2: String = edit_id.getText().toString()
                // Only text of length 18 after trimming passes here; RegExpUtil.isIDNumber then
                // checks the untrimmed text.
                if (s2.trim().length != 18) {
                    showToast("请先输入身份证号码")
                    return
                }
                if (!RegExpUtil.isIDNumber(edit_id.getText().toString())) {
                    // ll_err shows only for an ID that fails the format check, and it is hidden
                    // again once all checks pass.
                    AppUtil.viewVISIBLE(ll_err)
                    showToast("请输入正确的身份证号码")
                    return
                }
                AppUtil.viewGONE(ll_err)
                mPresenter?.upDateName(
                    edit_name.getText().toString().trim(),
                    edit_id.getText().toString().trim()
                )
            }

        })
    }

    override fun onHandlerMessage(msg: Message, mContext: Context) {
    }

    override fun onUpDateNameSuccess(data: UserDb) {
        // Replaces the locally stored user with the server's copy.
        UserBDUtil.setData(data)
        showToast("修改成功")
        finish()
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {
    }

    override fun onUpDateNameFailure(code: Int, msg: String) {
        // Code 2000 gets its own dialog instead of the generic message box.
        if (code == 2000) {
            DialogInfoIsUse(mActivity!!)
        } else
            showDialogSure(msg)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }


}
