/*
 * Lets the user replace their phone number: one field takes the new 11-character number, another a
 * 4-character SMS code, and the submit button is enabled only while both lengths match. Tapping
 * the code label validates the number and asks the presenter to send an SMS. The presenter's
 * success callback starts a 60-second countdown driven by handler message 0, which keeps the label
 * from being tapped again. Submitting passes the number, the "code" intent extra and the typed SMS
 * code to the presenter. On success the stored user record gets the new number before the screen
 * closes.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.NewPhoneView
import com.sx.bibo.mvp.presenter.NewPhonePresenter
import kotlinx.android.synthetic.main.activity_new_phone.*

/**
 * 更换手机号
 */
class NewPhoneActivity : BaseActivity<NewPhonePresenter>(), NewPhoneView.View {

    // Seconds left before the code label can be tapped again; reset to 60 when the countdown ends.
    private var time: Int = 60
    // Value of the "code" intent extra, sent along with both the SMS request and the final update.
    private var code = ""

    override fun initPresenter() {
        mPresenter = NewPhonePresenter()
        mPresenter!!.attachView(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_new_phone
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("更换手机号", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        code = intent.getStringExtra("code").toString()
        // Submit starts disabled because both fields are empty.
        btn_over.isClickable = false
        btn_over.isEnabled = false
        edit_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Checks the other field as well, so the button reflects both lengths whichever
                // field changed last; e.g. with 11 characters already in the phone field, typing
                // the fourth code character enables it and deleting one disables it again.
                if (s != null && s.length == 11 && edit_code.text.toString().length == 4) {
                    btn_over.setBackgroundResource(R.drawable.drawable_change_phone_text_true_bg)
                    btn_over.isClickable = true
                    btn_over.isEnabled = true
                } else {
                    btn_over.setBackgroundResource(R.drawable.drawable_change_phone_text_bg)
                    btn_over.isClickable = false
                    btn_over.isEnabled = false
                }
            }
        })
        edit_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.length == 4 && edit_phone.text.toString().length == 11) {
                    btn_over.setBackgroundResource(R.drawable.drawable_change_phone_text_true_bg)
                    btn_over.isClickable = true
                    btn_over.isEnabled = true
                } else {
                    btn_over.setBackgroundResource(R.drawable.drawable_change_phone_text_bg)
                    btn_over.isClickable = false
                    btn_over.isEnabled = false
                }
            }
        })
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                hidesoftInput(view)
                finish()
            }

        })
        ClickUtil.fastClick(tv_code, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                hidesoftInput(view)
                // Empty and wrong-length numbers get separate toasts; only an 11-character entry
                // reaches the presenter.
                if (edit_phone.text.toString() == "") {
                    showToast("请先输入手机号码")
                } else if (edit_phone.text.toString().length != 11) {
                    showToast("请输入正确的手机号码")
                } else {
                    mPresenter?.update_tel(edit_phone.text.toString().trim(), code)
                }
            }
        })
        ClickUtil.fastClick(btn_over, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                hidesoftInput(view)
                mPresenter?.upDatePhone(edit_phone.text.toString().trim(), code, edit_code.text.toString().trim())
            }
        })
    }

    override fun onSuccess() {
        showToast("短信发送成功")
        // Starts the countdown; the first tick runs at once and shows 59.
        mHandlerHelper!!.sendEmptyMessage(0)
    }

    override fun onFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onUpDatePhoneSuccess(tel: String) {
        val user = UserBDUtil.getUser()
        // Persists the confirmed number into the locally stored user before closing.
        user?.tel = tel
        UserBDUtil.setData(user!!)
        showToast("修改成功")
        finish()
    }

    override fun onUpDatePhoneFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        // message 0 ticks the resend countdown once per second
        when (msg!!.what) {
            // Trace: each tick with time above 1 decrements before showing, so the label reads 59,
            // 58 … 1, a second apart; the tick after 1 restores 60, re-enables the label and sends
            // no further message, which ends the loop.
            0 -> if (time == 1) {
                time = 60
                tv_code.isClickable = true
                tv_code.text = "获取验证码"
            } else {
                tv_code.text = "${--time}秒后重发"
                tv_code.isClickable = false
                mHandlerHelper!!.sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {

    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }
}
