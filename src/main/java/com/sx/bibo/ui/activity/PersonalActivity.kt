/*
 * Screen for one actor, found by the id extra. initView loads the profile through
 * PersonalPresenter, and onDataSuccess fills the header, description and show list and keeps the
 * data. The follow button calls add or delete depending on the stored subscribe flag. The success
 * callbacks update that kept data locally and redraw the follow state without reloading.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.PersonalView
import com.sx.bibo.mvp.model.ActorInfoBean
import com.sx.bibo.mvp.presenter.PersonalPresenter
import com.sx.bibo.ui.adapter.PersonalNeaShowAdapter
import kotlinx.android.synthetic.main.activity_personal.*

/**
 * 艺人主页
 */
class PersonalActivity : BaseActivity<PersonalPresenter>(), PersonalView.View {
    private var id = 0
    private var mData: ActorInfoBean? = null

    companion object {
        /**
         * Starts this screen with the id extra that initView reads.
         */
        fun nav(context: Context, id: Int) {
            val intent = Intent(context, PersonalActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun initPresenter() {
        mPresenter = PersonalPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        // White bar with dark status-bar text, which is why the back image is the black one.
        setTitleToober(title_view, R.color.white, true)
        title_view.setLeftView(R.mipmap.img_back_black)
        // A missing extra gives id 0, which is still sent to the presenter.
        id = intent.getIntExtra("id", 0)
        rv_show.layoutManager = LinearLayoutManager(mActivity)
        mPresenter?.load_data(id)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        ClickUtil.fastClick(checked_attention, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // subscribe 1 means followed, so the tap unfollows; any other value, or no data
                // yet, follows.
                if (mData?.subscribe == 1) mPresenter?.delActor(id) else mPresenter?.addActor(id)
            }
        })
    }

    private fun showAttention() {
        // The check state, label and count all come from mData, so subscribe 1 with sub_num 12
        // shows 已关注 and 12人关注.
        checked_attention.isChecked = mData?.subscribe == 1
        checked_attention.text = if (mData?.subscribe == 1) "已关注" else "+  关注"
        tv_num.text = "${mData?.sub_num}人关注"
    }

    override fun onDataSuccess(data: ActorInfoBean) {
        mData = data
        title_view.setTitleText(data.name, R.color.a222222)
        GlideUitl.loadHeadPic(mActivity, data.img, iv_head)
        tv_name.text = data.name
        tv_desc.text = data.actor_detail.detail
        rv_show.adapter = PersonalNeaShowAdapter(mActivity!!, data.concerts)
        showAttention()
    }

    override fun onDataFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onAddActorSuccess() {
        // The follow count is updated locally instead of reloading, so 12 followers become 13.
        mData?.subscribe = 1
        mData?.sub_num = mData!!.sub_num + 1
        showAttention()
    }

    override fun onAddActorFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onDelActorSuccess() {
        // Likewise, 13 followers become 12 after unfollowing.
        mData?.subscribe = 0
        mData?.sub_num = mData!!.sub_num - 1
        showAttention()
    }

    override fun onDelActorFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    // Timeouts show the shared message from Constant.
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun getLayoutResID(): Int = R.layout.activity_personal

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {}

    override fun onNotNet() {}

    override fun showLoading(msg: String) {
        // Loading maps to the base class's single progress dialog.
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }
}
