/*
 * Drives the notification screen through MessagePresenter. A banner (ll_msg) asking the user to
 * turn on push is shown unless the locally stored user has en_push equal to 1. Tapping tv_open
 * asks the presenter to enable push, and onSuccess hides the banner and writes en_push = 1 back to
 * the local user record. Every onResume asks the presenter for unread counts, and onMsgSuccess
 * turns positive counts into notices on the system and recommendation rows. Both rows open
 * SystemMsgActivity, told apart only by the boolean extra isSystemMsg.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.MessageView
import com.sx.bibo.mvp.model.PushMsgNumBean
import com.sx.bibo.mvp.presenter.MessagePresenter
import kotlinx.android.synthetic.main.activity_message.*

/**
 *  @作用： 消息通知
 */
class MessageActivity : BaseActivity<MessagePresenter>(), MessageView.View {

    override fun initPresenter() {
        mPresenter = MessagePresenter().apply {
            attachView(this@MessageActivity)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_message
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("消息通知", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        val mUser: UserDb? = UserBDUtil.getUser()
        // With no stored user the banner is shown, the same as when en_push is anything other than
        // 1.
        if (mUser != null && mUser.en_push == 1) {
            AppUtil.viewGONE(ll_msg)
        } else {
            AppUtil.viewVISIBLE(ll_msg)
        }
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_open, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                mPresenter?.openPush()
            }
        })
        // Closing hides the banner only on this screen instance; nothing is stored, so initView
        // shows it again next time while en_push is still not 1.
        ClickUtil.fastClick(iv_close, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                AppUtil.viewGONE(ll_msg)
            }
        })
        ClickUtil.fastClick(ll_system, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // isSystemMsg = true selects system messages; the recommend row below passes false
                // to the same activity.
                mIntent = Intent(mActivity!!, SystemMsgActivity::class.java)
                mIntent!!.putExtra("isSystemMsg", true)
                startActivityIntent(mIntent!!)
            }
        })
        ClickUtil.fastClick(ll_recommend, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                mIntent = Intent(mActivity!!, SystemMsgActivity::class.java)
                mIntent!!.putExtra("isSystemMsg", false)
                startActivityIntent(mIntent!!)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, for example back from SystemMsgActivity, so the
        // counts are fetched again each time.
        mPresenter?.push_msg_num()
    }

    override fun onSuccess() {
        AppUtil.viewGONE(ll_msg)
        //修改数据库
        val mUser: UserDb? = UserBDUtil.getUser()
        // Only en_push changes; the rest of the record read above is written back as it was.
        if (mUser != null) {
            mUser.en_push = 1 //开启推送
        }
        UserBDUtil.setData(mUser!!)
        showToast("开启成功")
    }

    override fun onFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onMsgSuccess(data: PushMsgNumBean) {
        // A label changes only when its count is above 0; a count of 0 leaves the label's existing
        // text in place.
        if (data.system_msg > 0)//系统消息
            tv_system_state.text = "您有新的系统消息"
        if (data.recommend2you > 0) {//推荐消息
            tv_recommend_state.text = "您有新的推荐消息"
        }
    }

    override fun onMsgFailure(code: Int, msg: String) {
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
