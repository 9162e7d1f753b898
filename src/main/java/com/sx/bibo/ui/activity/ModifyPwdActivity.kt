/*
 * Changes the user's security password in two stages on one screen. The first stage (ll_old_pwd)
 * takes the old password in edit_pwd; btn_next is enabled only at exactly 6 characters, and
 * tapping it saves the trimmed text in oldPwd and swaps to the second stage (ll_new_pwd). There
 * btn_sure, gated the same way on edit_new_pwd, sends oldPwd and the trimmed new password to the
 * presenter's balance_passwd. onPwdSuccess hides both stages and shows the completion view
 * ll_over, while failures and timeouts show a confirm dialog.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.ModifyPwdView
import com.sx.bibo.mvp.presenter.ModifyPwdPresenter
import kotlinx.android.synthetic.main.activity_modify_pwd.*

/**
 *  @作用： 修改密码
 */
class ModifyPwdActivity : BaseActivity<ModifyPwdPresenter>(), ModifyPwdView.View {

    // Old password captured when btn_next is tapped; it stays empty until then, so the second
    // stage relies on that tap coming first.
    private var oldPwd = ""//旧密码
    override fun initPresenter() {
        mPresenter = ModifyPwdPresenter().apply {
            attachView(this@ModifyPwdActivity)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_modify_pwd
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("修改安全密码", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // Enabled, clickable and background are switched together so the button's look matches
        // whether it can be pressed.
        edit_pwd.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts raw characters, spaces included: '12345 ' has length 6 and enables the
                // button, while 5 or 7 characters disable it.
                if (s != null && s.length == 6){
                    btn_next.isEnabled = true
                    btn_next.isClickable = true
                    btn_next.setBackgroundResource(R.drawable.drawable_set_pwd_text_true_bg)
                }else{
                    btn_next.isEnabled = false
                    btn_next.isClickable = false
                    btn_next.setBackgroundResource(R.drawable.drawable_set_pwd_text_bg)
                }
            }

        })

        edit_new_pwd.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same 6-character rule as the first stage, applied to the new password and
                // btn_sure.
                if (s != null && s.length == 6){
                    btn_sure.isEnabled = true
                    btn_sure.isClickable = true
                    btn_sure.setBackgroundResource(R.drawable.drawable_set_pwd_text_true_bg)
                }else{
                    btn_sure.isEnabled = false
                    btn_sure.isClickable = false
                    btn_sure.setBackgroundResource(R.drawable.drawable_set_pwd_text_bg)
                }
            }

        })
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        ClickUtil.fastClick(btn_next, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                val pwd = edit_pwd.text.toString()
                // Unlike the watcher, this check trims first, so '1234  ' can enable the button
                // yet still fails here with a toast.
                if (pwd.trim().length != 6) {
                    showToast("请输入密码")
                    return
                }
                // Drops any pending what = 0 messages on the base class handler before moving to
                // the second stage.
                mHandlerHelper?.removeMessages(0)
                oldPwd = edit_pwd.text.toString().trim()
                // From here oldPwd, not the current text of edit_pwd, is the old password sent on
                // submit.
                AppUtil.viewGONE(ll_old_pwd)
                AppUtil.viewVISIBLE(ll_new_pwd)
            }
        })

        ClickUtil.fastClick(btn_sure, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                val pwd = edit_pwd.text.toString()
                if (pwd.trim().length != 6) {
                    showToast("请输入密码")
                    return
                }
                // The new password is trimmed like oldPwd, so neither value sent has leading or
                // trailing spaces.
                mPresenter?.balance_passwd(oldPwd,edit_new_pwd.text.toString().trim())
            }
        })

        ClickUtil.fastClick(tv_forget_pwd, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
            }
        })
    }

    // Shows only the completion view; both input stages are hidden.
    override fun onPwdSuccess() {
        AppUtil.viewGONE(ll_old_pwd)
        AppUtil.viewGONE(ll_new_pwd)
        AppUtil.viewVISIBLE(ll_over)
    }

    override fun onPwdFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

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

    override fun onHandlerMessage(msg: Message, mContext: Context) {
    }

}
