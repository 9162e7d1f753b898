/*
 * Shows the current phone number passed in the "phone" extra and lets the user request an SMS code
 * for it through the presenter. A successful request starts a once-per-second countdown driven by
 * handler messages, and the countdown blocks new requests until it ends. The text watcher enables
 * the next button only while the code field holds exactly four characters. The next button then
 * passes the entered code on to NewPhoneActivity and closes this screen.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.ChangePhoneView
import com.sx.bibo.mvp.presenter.ChangePhonePresenter

import kotlinx.android.synthetic.main.activity_change_phone.*

/*
* 原手机号码页面
* */
class ChangePhoneActivity : BaseActivity<ChangePhonePresenter>(), ChangePhoneView.View,
    TextWatcher {
    // Seconds left before another code may be requested. The value 60 means no countdown is
    // running, and any other value means one is in progress.
    private var time = 60
    override fun initPresenter() {
        mPresenter = ChangePhonePresenter()
        // Attaching the view lets the presenter's callbacks (onSuccess, onFailure, loading) reach
        // this activity.
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("更换手机号", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        tv_phone.text = intent.getStringExtra("phone")
        // The next button starts disabled, and onTextChanged is the only place in this file that
        // enables it.
        btn_next.setBackgroundResource(R.drawable.drawable_change_phone_text_bg)
        btn_next.isClickable = false
        btn_next.isEnabled = false
        edit_code.addTextChangedListener(this)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                hidesoftInput(v)
                finish()
            }
        })
        ClickUtil.fastClick(tv_code, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                hidesoftInput(v)
                // Taps are ignored while a countdown is running, so no second SMS request can be
                // sent until time is back at 60.
                if (time != 60) {
                    return
                }
                // The countdown does not start here; it starts only in onSuccess, so a failed
                // request leaves the button usable again.
                mPresenter?.update_tel()
            }
        })
        ClickUtil.fastClick(btn_next, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                hidesoftInput(v)
                if (edit_code.text.toString().trim().isEmpty()) {
                    showToast("请先输入验证码")
                    return
                }
                // Only leading and trailing spaces are trimmed, so " 1234 " passes as "1234" while
                // "12 34" fails.
                if (edit_code.text.toString().trim().length != 4) {
                    showToast("请输入正确的验证码")
                    return
                }
                // The trimmed code travels under the "code" extra. This screen finishes right
                // after, and overridePendingTransition(0, 0) suppresses the transition animation.
                mIntent = Intent(mActivity!!, NewPhoneActivity::class.java)
                mIntent!!.putExtra(
                    "code",
                    edit_code.text.toString().trim()
                )
                startActivityIntent(mIntent!!)
                finish()
                overridePendingTransition(0, 0)
            }
        })
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        // Each what==0 tick decrements time and schedules the next tick 1000 ms later. Trace:
        // 60→59 shows "59秒后重发", and so on until 2→1 shows "1秒后重发". The next tick sees 1, resets to
        // 60 and restores the label, so roughly 59 seconds pass before resending.
        if (msg!!.what == 0) {
            if (time == 1) {
                time = 60
                tv_code.text = "获取验证码"
            } else {
                time -= 1
                tv_code.text = "$time" + "秒后重发"
                mHandlerHelper!!.sendEmptyMessageDelayed(0, 1000)
            }
        }

    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_change_phone
    }

    override fun onSuccess() {
        showToast("短信发送成功")
        // Sending the first tick immediately makes the label change at once instead of after a
        // second.
        mHandlerHelper!!.sendEmptyMessage(0)
    }

    override fun onFailure(code: Int, msg: String?) {
        // The failure message is shown as is, and because time stays 60 the user can request
        // again.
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

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Unlike the click check, this uses the untrimmed length, so spaces count toward the four
        // characters.
        if (s != null && s.length == 4) {
            btn_next.setBackgroundResource(R.drawable.drawable_change_phone_text_true_bg)
            btn_next.isClickable = true
            btn_next.isEnabled = true
        } else {
            btn_next.setBackgroundResource(R.drawable.drawable_change_phone_text_bg)
            btn_next.isClickable = false
            btn_next.isEnabled = false
        }
    }

    override fun onNotNet() {
    }

}
