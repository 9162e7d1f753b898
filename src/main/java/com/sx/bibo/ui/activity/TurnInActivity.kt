/*
 * Lets the user post a ticket request: the user fills in a title, a description, a low and a high
 * price, and optionally taps tags, and the submit button sends these to TurnInPresenter.
 * initPresenter attaches this view to the presenter and initView builds the title bar and a
 * horizontal tag list from labArray. clickView checks the fields and then turns the selected tags
 * into three 0/1 flags. The presenter reports back through the loading, success, failure and
 * timeout callbacks.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.StringUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.TurnInView
import com.sx.bibo.mvp.presenter.TurnInPresenter
import com.sx.bibo.ui.adapter.TurnInLabAdapter
import kotlinx.android.synthetic.main.activity_turn_in.*

/**
 * 发布求票
 */
class TurnInActivity : BaseActivity<TurnInPresenter>(), TurnInView.View {
    override fun initPresenter() {
        mPresenter = TurnInPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view,R.color.white,true)
        title_view.setTitleText("发布求票",R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        title_view.setRightView("提交",R.color.color_FF4657)
        // Tags scroll horizontally in a single row.
        rv_labs.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        mLabsAdaper = TurnInLabAdapter(mContext!!,labArray.toList())
        rv_labs.adapter = mLabsAdaper
    }

    private val labArray = arrayOf("急求","可加价","多张可收")

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn()){ finish()}
        ClickUtil.fastClick(title_view.getRightView()){

            val t = et_title.text.toString().trim()
            val content = et_content.text.toString().trim()
            val low = edit_low.text.toString().trim()
            val hight = edit_hight.text.toString().trim()

            // Checks run in this order and the first one that fails shows its toast and stops the
            // submit. For example, a trimmed title of "abc" stops here at the length check, and an
            // empty low price is reported before a short description. The prices are only checked
            // for being non-empty and are sent as text.
            if(StringUtil.isEmpty(t)){ showToast("求票标题不能为空!");return@fastClick }
            if(t.length < 10){ showToast("求票标题不能少于10个字符!");return@fastClick }
            if(StringUtil.isEmpty(content)){ showToast("更多描述不能为空!");return@fastClick }
            if(StringUtil.isEmpty(low)){ showToast("最低价格不能为空!");return@fastClick }
            if(StringUtil.isEmpty(hight)){ showToast("最高价格不能为空!");return@fastClick }
            if(content.length < 10){ showToast("更多描述不能少于10个字符!");return@fastClick }

            // The adapter is force-unwrapped, so initView must have run before a click.
            val mSelectList = mLabsAdaper!!.selectLabs
            var is_urgent = 0
            var is_markup = 0
            var is_mutiple = 0

            // Each selected label that exactly matches a labArray entry sets its flag to 1. For
            // example, selecting only "可加价" sends urgent=0, markup=1, multiple=0.
            if(mSelectList.size > 0){
                for (i in mSelectList){
                    if("急求" == i){
                        is_urgent = 1
                    }
                    if("可加价" == i){
                        is_markup = 1
                    }
                    if("多张可收" == i){
                        is_mutiple = 1
                    }
                }
            }
            mPresenter?.need_ticket("${t}","${content}",is_urgent
                    ,is_markup,is_mutiple,"${low}","${hight}")
        }
    }

    var mLabsAdaper:TurnInLabAdapter ?= null

    override fun onNotNet() {
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context) {
    }

    override fun onOutTime(position: Int) {
        // On timeout, shows a dialog holding the Constant.timeout text.
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }
    override fun dismissLoading() {
        dismissRevolveDialog()
    }


    // Shows the presenter's message as a toast, then closes the screen.
    override fun onNeedSuccess(data: String) {
        showToast(data)
        finish()
    }

    override fun onNeedFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun getLayoutResID(): Int { return R.layout.activity_turn_in }
}
