/*
 * Collects an invite code from the user and hands it to InviteCodePresenter, which answers through
 * the InviteCodeView callbacks further down. The screen closes on a successful bind, or when the
 * user goes back or skips. A failure or timeout shows a confirm dialog and leaves the screen open.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.InviteCodeView
import com.sx.bibo.mvp.presenter.InviteCodePresenter
import kotlinx.android.synthetic.main.activity_invite_code.*

class InviteCodeActivity:BaseActivity<InviteCodePresenter>(), InviteCodeView.View{
    override fun initPresenter() {
        setMPresenter(InviteCodePresenter())
        // Attaching right after setMPresenter lets the presenter call back into the view methods
        // of this activity.
        mPresenter?.attachView(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_invite_code
    }

    override fun initView() {
        setTitleToober(title_view,R.color.white,true)
        title_view.setLeftView(R.mipmap.img_back_black)
    }

    override fun onNotNet() {
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(),object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })
        ClickUtil.fastClick(btn_next,object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                // The input is trimmed first, so a code made only of spaces counts as empty and
                // gets the toast instead of a request.
                val trim = et_invitation.text.toString().trim()
                if (trim.isEmpty()){
                    showToast("请先输入邀请码")
                    return
                }
                mPresenter?.bindCode(trim)
            }
        })
        ClickUtil.fastClick(btn_jump,object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
               finish()
            }

        })
    }

    // Binding succeeded, so the screen has nothing left to do and closes.
    override fun onSuccess() {
        finish()
    }



    override fun onFailure(code: Int, msg: String?) {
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
}
