/*
 * Shows the stored user's nickname and avatar, and opens the name or avatar editing screen when
 * tapped. Both values are read from the local user record in onResume rather than initView.
 * Because of that, returning from either editing screen shows the updated values. The presenter is
 * created and attached but never called here. Only a timeout triggers a dialog: loading and
 * no-network callbacks do nothing.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.UpdateUserView
import com.sx.bibo.mvp.presenter.UpdateUserPresenter
import kotlinx.android.synthetic.main.activity_udpate_user.*

class UpdateUserActivity : BaseActivity<UpdateUserPresenter>(), UpdateUserView.View {
    override fun initPresenter() {
        setMPresenter(UpdateUserPresenter())
        // Attaching passes this activity to the presenter as its view, so the presenter can send
        // callbacks to it.
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("修改信息", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)


    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_user_name, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // The intent is kept in the base class field mIntent and then handed to
                // startActivityIntent.
                mIntent = Intent(mActivity!!, UpdateUserNameActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        ClickUtil.fastClick(ll_user_head, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                mIntent = Intent(mActivity!!, UpdateUserImgActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
    }

    override fun getLayoutResID() = R.layout.activity_udpate_user

    override fun showLoading(msg: String) {

    }

    override fun dismissLoading() {

    }

    // Running on every resume, this picks up changes saved by UpdateUserNameActivity or
    // UpdateUserImgActivity.
    override fun onResume() {
        super.onResume()
        val user = UserBDUtil.getUser()
        tv_user_name.text = user?.nickname
        // Only an empty string selects the launcher icon. With no stored user, user?.img is null
        // rather than "", so the else branch passes null to loadHeadPic.
        if (user?.img == "") {
            GlideUitl.loadHeadPic(mActivity, R.mipmap.ic_launcher, iv_head);
        } else {
            GlideUitl.loadHeadPic(mActivity, user?.img, iv_head);
        }

    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    // The position argument is ignored, and every timeout shows the same Constant.timeout text.
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {
    }


}
