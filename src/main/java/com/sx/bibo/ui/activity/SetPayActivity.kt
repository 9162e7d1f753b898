/*
 * Lets the user set a payment password in two steps: request an SMS code and enter 4 digits, then
 * enter a 6-digit password that is sent together with the kept code. The presenter does the
 * network work and calls back into the View methods below, which switch between the ll_code,
 * ll_pwd and ll_over panels. Handler message 0 drives a resend countdown held in time, where 60
 * means no countdown is running.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.sx.basemodule.Constant
import com.sx.basemodule.View.MyTitleView
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.SetPayView
import com.sx.bibo.mvp.presenter.SetPayPresenter
import com.sx.bibo.ui.bus.SetPayPwdBus
import com.sx.bibo.ui.view.CEditText

import org.simple.eventbus.EventBus

/**
 *设置支付密码
 */
class SetPayActivity : BaseActivity<SetPayPresenter>(), SetPayView.View {


    /**
     * The activity is attached as the presenter's view so its callbacks (onMsgSuccess,
     * onPwdSuccess and the rest) land here.
     */
    override fun initPresenter() {
        setMPresenter(SetPayPresenter())
        getMPresenter()?.attachView(this)
    }

    override fun initView() {
        setTitleToober(findViewById(R.id.title_view), R.color.white, true)
        findViewById<MyTitleView>(R.id.title_view).setTitleText("设置安全密码", R.color.a222222)
        findViewById<MyTitleView>(R.id.title_view).setLeftView(R.mipmap.img_back_black)
        findViewById<TextView>(R.id.tv_phone).text = intent.getStringExtra("phone")
    }

    override fun clickView() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        //获取验证码
        ClickUtil.fastClick(findViewById<TextView>(R.id.tv_code), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                //重新获取验证码
                if (time != 60) return
                // A new code is requested only when time is 60; while the countdown runs, taps on
                // tv_code are ignored.
                getMPresenter()?.update_tel()
            }
        })

        //点击下一步
        ClickUtil.fastClick(findViewById<Button>(R.id.btn_next), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                val code = findViewById<EditText>(R.id.edit_code).text.toString()
                if (code.trim().length != 4) {
                    showToast("请输入验证码")
                    return
                }
                // Removing message 0 stops the countdown once the user moves to the password step.
                mHandlerHelper?.removeMessages(0)
                // The code is kept in a field because edit_code is hidden after this and the value
                // is needed later by btn_sure.
                this@SetPayActivity.code = findViewById<EditText>(R.id.edit_code).text.toString().trim()
                AppUtil.viewGONE(findViewById(R.id.ll_code))
                AppUtil.viewVISIBLE(findViewById(R.id.ll_pwd))
            }
        })

        //验证码输入框监听
        findViewById<EditText>(R.id.edit_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The button is enabled only at exactly 4 characters, matching the length check in
                // the btn_next click.
                if (p0 != null && p0.length == 4) {
                    findViewById<Button>(R.id.btn_next).isEnabled=true
                    findViewById<Button>(R.id.btn_next).isClickable=true
                    findViewById<Button>(R.id.btn_next).setBackgroundResource(R.drawable.drawable_set_pwd_text_true_bg)
                }else{
                    findViewById<Button>(R.id.btn_next).isEnabled=false
                    findViewById<Button>(R.id.btn_next).isClickable=false
                    findViewById<Button>(R.id.btn_next).setBackgroundResource(R.drawable.drawable_set_pwd_text_bg)
                }
            }


        })

        //密码输入框监听
        findViewById<CEditText>(R.id.edit_pwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Same gate as the code field, but for exactly 6 characters, matching the check in
                // the btn_sure click.
                if (p0 != null && p0.length == 6) {
                    findViewById<Button>(R.id.btn_sure).isEnabled=true
                    findViewById<Button>(R.id.btn_sure).isClickable=true
                    findViewById<Button>(R.id.btn_sure).setBackgroundResource(R.drawable.drawable_set_pwd_text_true_bg)
                }else{
                    findViewById<Button>(R.id.btn_sure).isEnabled=false
                    findViewById<Button>(R.id.btn_sure).isClickable=false
                    findViewById<Button>(R.id.btn_sure).setBackgroundResource(R.drawable.drawable_set_pwd_text_bg)
                }
            }
        })

        //设置密码
        ClickUtil.fastClick(findViewById<Button>(R.id.btn_sure), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                val pwd = findViewById<CEditText>(R.id.edit_pwd).text.toString()
                // The length is checked after trimming, so surrounding spaces do not count toward
                // the 6 characters.
                if (pwd.trim().length != 6) {
                    showToast("请输入密码")
                    return
                }
                // The stored code and the trimmed password go in one request; the result comes
                // back through onPwdSuccess or onPwdFailure.
                getMPresenter()?.balance_passwd(code, findViewById<CEditText>(R.id.edit_pwd).text.toString().trim())

            }
        })
    }

    /**
     * Seconds left on the resend countdown. 60 is the idle value, and the label shows 59 down to 1
     * while it runs.
     */
    private var time = 60
    private var code = ""
    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        // Example: the first message takes time from 60 to 59, shows "59秒后重发" and schedules the
        // next message after 1000 ms. When a message arrives with time at 1, time resets to 60,
        // the label is restored and nothing is rescheduled, so the loop ends.
        if (msg!!.what == 0) {
            if (time == 1) {
                time = 60
                findViewById<TextView>(R.id.tv_code).setText("获取验证码")
            } else {
                time--
                findViewById<TextView>(R.id.tv_code).setText(time.toString() + "秒后重发")
                mHandlerHelper!!.sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    override fun onMsgSuccess() {
        showToast("短信发送成功")
        // Any pending message is cleared before the immediate send, so a repeated success cannot
        // run two countdown chains at once.
        mHandlerHelper!!.removeMessages(0)
        mHandlerHelper!!.sendEmptyMessage(0)
    }

    /**
     * No countdown starts here, so time stays 60 and the user can ask for a code again.
     */
    override fun onMsgFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onNotNet() {
    }

    /**
     * Both input panels are hidden and only the completion panel is shown.
     */
    override fun onPwdSuccess() {
        AppUtil.viewGONE(findViewById(R.id.ll_code))
        AppUtil.viewGONE(findViewById(R.id.ll_pwd))
        AppUtil.viewVISIBLE(findViewById(R.id.ll_over))
        // The stored user is marked as having a balance password. The !! makes this throw if no
        // user is stored.
        val user = UserBDUtil.getUser()
        user?.balance_passwd = true
        UserBDUtil.setData(user!!)

        // Subscribers are told that the payment password is now set.
        EventBus.getDefault().post(SetPayPwdBus(true))


    }

    override fun onPwdFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_set_pwd
    }

    /**
     * Timeouts show the shared Constant.timeout message in a dialog.
     */
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    /**
     * The presenter's loading calls are mapped onto the activity's revolve dialog.
     */
    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }
}
