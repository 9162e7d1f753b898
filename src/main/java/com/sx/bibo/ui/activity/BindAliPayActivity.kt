/*
 * Binds an Alipay account from a name and an account number typed by the user. The next button
 * stays disabled until both fields have text. Tapping it passes both values to the presenter's
 * bindAliPay. The presenter reports back through the view callbacks: on success the returned user
 * record is saved through UserBDUtil and the screen closes, and on failure or timeout a confirm
 * dialog shows the message. mPresenter is used with a safe call, so a tap before initPresenter has
 * run sends nothing.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.text.Editable
import android.text.TextWatcher

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.BindAccountView
import com.sx.bibo.mvp.presenter.BindAccountPresenter
import kotlinx.android.synthetic.main.activity_bind_alipay.*

/**
 * Describe:绑定支付宝
 *
 */
class BindAliPayActivity : BaseActivity<BindAccountPresenter>(), BindAccountView.View {
    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun getLayoutResID() = R.layout.activity_bind_alipay

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("绑定支付宝", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        // The button starts with the inactive background and cannot be tapped. The two watchers
        // below set it again on every edit.
        btn_next.setBackgroundResource(R.drawable.drawable_change_phone_text_bg)
        btn_next.isClickable = false
        btn_next.isEnabled = false

        edit_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher checks its own new text together with the other field's current
                // text, so the button turns on only when both fields are non-empty. For example, a
                // name of "A" with an empty account keeps it disabled. s!! throws if a null
                // sequence is passed.
                if (s!!.isNotEmpty() && edit_account.text.isNotEmpty()) {
                    btn_next.setBackgroundResource(R.drawable.drawable_change_phone_text_true_bg)
                    btn_next.isClickable = true
                    btn_next.isEnabled = true
                } else {
                    btn_next.setBackgroundResource(R.drawable.drawable_change_phone_text_bg)
                    btn_next.isClickable = false
                    btn_next.isEnabled = false
                }
            }


        })

        edit_account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This mirrors the name watcher with the fields swapped. If the enable rule
                // changes, both watchers must change together.
                if (s!!.isNotEmpty() && edit_name.text.isNotEmpty()) {
                    btn_next.setBackgroundResource(R.drawable.drawable_change_phone_text_true_bg)
                    btn_next.isClickable = true
                    btn_next.isEnabled = true
                } else {
                    btn_next.setBackgroundResource(R.drawable.drawable_change_phone_text_bg)
                    btn_next.isClickable = false
                    btn_next.isEnabled = false
                }
            }


        })

    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn) { finish() }
        ClickUtil.fastClick(btn_next) {
            // These checks repeat the watchers' rule at tap time. When either field is empty, they
            // show a toast and return before any request is sent.
            if (edit_name.text.isEmpty()){
                showToast("请输入名字")
                return@fastClick
            }
            if (edit_account.text.isEmpty()){
                showToast("请输入支付宝账号")
                return@fastClick
            }
            mPresenter?.bindAliPay(edit_name.text.toString(),edit_account.text.toString())
        }
    }

    override fun initPresenter() {
        mPresenter = BindAccountPresenter()
        mPresenter?.attachView(this)
    }

    override fun onBindSuccess(data: UserDb) {
        // Stores the user returned by the presenter, so later reads through UserBDUtil see the
        // bound account.
        UserBDUtil.setData(data)
        showToast("支付宝绑定成功")
        finish()
    }

    override fun onBindFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }


    override fun onNotNet() {

    }

    // Every timeout shows the shared Constant.timeout text, whatever position is passed.
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

}
