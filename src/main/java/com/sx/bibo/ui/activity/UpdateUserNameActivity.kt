/*
 * Nickname editor. initView fills the field with the stored nickname. The right-hand 保存 button
 * trims the entry and sends it through UpdateUserNamePresenter. On success the name is written
 * back to the local user record before the screen closes.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.UpdateUserNameView
import com.sx.bibo.mvp.presenter.UpdateUserNamePresenter
import kotlinx.android.synthetic.main.activity_update_user_name.*

/**
 * 修改昵称
 */
class UpdateUserNameActivity : BaseActivity<UpdateUserNamePresenter>(), UpdateUserNameView.View {
    // Holds the name that was sent, so the success callback saves exactly that value.
    private var nickname = ""

    override fun initPresenter() {
        // Stored through the setter, so the mPresenter property read on the next line returns it.
        setMPresenter(UpdateUserNamePresenter())
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("修改昵称", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        title_view.setRightView("保存", R.color.aFF4657)
        // No stored user gives null, which leaves the field empty.
        edit_name.setText(UserBDUtil.getUser()?.nickname)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(title_view.rightView, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                nickname = edit_name.text.toString().trim()
                // A blank or whitespace-only entry is refused before any request is sent.
                if (nickname.isEmpty()) {
                    showToast("请输入昵称")
                    return
                }
                mPresenter?.upDatename(nickname)
            }
        })
    }

    override fun getLayoutResID() = R.layout.activity_update_user_name

    override fun onUpDateNickNameSuccess() {
        val user = UserBDUtil.getUser()
        // The local user record is updated by hand rather than reloaded.
        user?.nickname = nickname
        UserBDUtil.setData(user!!)
        showToast("修改成功")
        finish()
    }

    override fun onUpDateNickNameFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    // Timeouts show the shared message from Constant.
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun onNotNet() {
    }
}
