/*
 * Collects feedback text and sends it through OpinionPresenter. The activity acts as both the
 * presenter's view and the edit field's TextWatcher. Typing updates a character counter and
 * enables or disables the submit view. Tapping submit checks the input once more and then calls
 * onSubmit. The presenter answers through onSubmitSuccess, onSubmitFailure or onOutTime, and
 * showLoading and dismissLoading drive a spinner dialog in between.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.OpinionView
import com.sx.bibo.mvp.presenter.OpinionPresenter
import kotlinx.android.synthetic.main.activity_opinion.*

class OpinionActivity : BaseActivity<OpinionPresenter>(), OpinionView.View, TextWatcher {
    override fun initPresenter() {
        mPresenter = OpinionPresenter()
        // Attaching this activity lets the presenter call back the result and loading methods. The
        // mPresenter!! in the submit handler relies on this having run first.
        mPresenter!!.attachView(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_opinion
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun onNotNet() {
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("意见反馈", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        // Registering the activity itself makes onTextChanged below run on every edit, which
        // drives the counter and the button state.
        edit_opinion.addTextChangedListener(this)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_submit, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // Trimming catches input made only of spaces. For example, "   " has length 3 and
                // so enables the button, but it trims to an empty string and is stopped by the
                // toast.
                var opinion=edit_opinion.text.toString().trim()
                if(TextUtils.isEmpty(opinion)){
                    showToast("请输入意见内容！")
                    return
                }

                mPresenter!!.onSubmit(opinion)
            }
        })
    }

    override fun onSubmitSuccess() {
        showToast("发送意见成功!")
        // The activity closes only on success, so after a failure or a timeout the typed text
        // stays on screen for another try.
        finish()
    }

    override fun onSubmitFailure(code: Int, msg: String) {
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
        // Counts raw characters, spaces included, so the shown count can differ from the length of
        // the trimmed text that is submitted.
        var num=s?.length
        tv_num.text=num.toString()

        // The submit button is only enabled while there is some input
        if(num!!>0){
            tv_submit.background=resources.getDrawable(R.drawable.shape_bg_round_red_5)
            tv_submit.isEnabled=true
        }else{
            tv_submit.background=resources.getDrawable(R.drawable.shape_bg_round_b2_5)
            tv_submit.isEnabled=false
        }
    }
}
