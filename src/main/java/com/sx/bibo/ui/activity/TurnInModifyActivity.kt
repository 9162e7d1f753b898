/*
 * Edits an existing ticket request that is identified by the "id" extra. initView reads the id and
 * asks the presenter for the request's details. onNeedDetailSuccess fills the form and the
 * preselected tags from those details. Submitting runs the same checks as creating a request, then
 * sends modify_need_ticket with the same id. On success, a TurnInModifyEventBus event is posted
 * for subscribers and the screen closes.
 */
package com.sx.bibo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.StringUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.TurnInModifyView
import com.sx.bibo.mvp.model.NeedDetailBean
import com.sx.bibo.mvp.presenter.TurnInModifyPresenter
import com.sx.bibo.ui.adapter.TurnInLabAdapter
import com.sx.bibo.ui.bus.TurnInModifyEventBus
import kotlinx.android.synthetic.main.activity_turn_in_modify.*
import org.simple.eventbus.EventBus

/**
 * 求票修改
 */
class TurnInModifyActivity : BaseActivity<TurnInModifyPresenter>(), TurnInModifyView.View {
    override fun initPresenter() {
        mPresenter = TurnInModifyPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view,R.color.white,true)
        title_view.setTitleText("求票修改",R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        title_view.setRightView("修改",R.color.color_FF4657)
        rv_labs.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        mLabsAdaper = TurnInLabAdapter(mContext!!,labArray.toList())
        rv_labs.adapter = mLabsAdaper
        // Throws if the activity starts without an "id" extra; nav always puts one.
        id_2 = intent.getStringExtra("id")!!
        // The details arrive later in onNeedDetailSuccess, so the form stays empty until then.
        mPresenter?.need_detail(id_2)
    }

    override fun getLayoutResID(): Int { return R.layout.activity_turn_in_modify }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn()){ finish()}
        ClickUtil.fastClick(title_view.getRightView()){
            val t = et_title.text.toString().trim()
            val content = et_content.text.toString().trim()
            val low = edit_low.text.toString().trim()
            val hight = edit_hight.text.toString().trim()

            // Same order as when creating: the first failing check toasts and ends the submit. The
            // title and description each need at least 10 characters after trimming.
            if(StringUtil.isEmpty(t)){ showToast("求票标题不能为空!");return@fastClick }
            if(t.length < 10){ showToast("求票标题不能少于10个字符!");return@fastClick }
            if(StringUtil.isEmpty(content)){ showToast("更多描述不能为空!");return@fastClick }
            if(StringUtil.isEmpty(low)){ showToast("最低价格不能为空!");return@fastClick }
            if(StringUtil.isEmpty(hight)){ showToast("最高价格不能为空!");return@fastClick }
            if(content.length < 10){ showToast("更多描述不能少于10个字符!");return@fastClick }

            val mSelectList = mLabsAdaper!!.selectLabs
            var is_urgent = 0
            var is_markup = 0
            var is_mutiple = 0

            // Maps the selected labels to 0/1 flags, for example {"急求","多张可收"} gives 1, 0, 1.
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

            // id_2, taken from the intent, tells the presenter which request to update.
            mPresenter?.modify_need_ticket(id_2,t,content,is_urgent
                    ,is_markup,is_mutiple,"${low}","${hight}")
        }
    }

    /**
     * A timeout does nothing on this screen.
     */
    override fun onOutTime(position: Int) {
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }
    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    companion object{
        /**
         * Starts this screen for the request with the given id, which initView then reads back.
         */
        fun nav(mActivity: Activity,id:String){
            mActivity.startActivity(Intent(mActivity,TurnInModifyActivity::class.java).apply {
                putExtra("id",id)
            })
        }
    }

    override fun onUpdateTurnCancelSuccess() {
        showToast("求票修改成功！")
        // The event is posted before finish so that listeners are notified while this screen is
        // closing.
        EventBus.getDefault().post(TurnInModifyEventBus())
        finish()
    }

    override fun onUpdateTurnCancelFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onNeedDetailSuccess(data: NeedDetailBean) { //补充回显内容
        et_title.setText(data.info.name)
        et_content.setText(data.info.desc)
        // Stored prices are shown in their AppUtil.toMoney form.
        edit_low.setText("${AppUtil.toMoney(data.info.lower_price)}")
        edit_hight.setText("${AppUtil.toMoney(data.info.upper_price)}")
        //急求 1款急求 0不急求
        // 可加价 1款可加钱 0不加钱
        // 多张可收 1多张收 0单张收
        if(data.info.is_urgent == 1){
            // Flags are turned back into the exact labArray strings, so the adapter can match them
            // to its tags.
            mList.add("急求")
        }
        if(data.info.is_markup == 1){
            mList.add("可加价")
        }
        if(data.info.is_mutiple == 1){
            mList.add("多张可收")
        }
        // Hands the preselected labels to the adapter.
        mLabsAdaper?.selectLabs = mList
    }

    override fun onNeedDetailFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    private var mLabsAdaper:TurnInLabAdapter ?= null
    private val labArray = arrayOf("急求","可加价","多张可收")
    /**
     * Empty until initView reads the intent extra.
     */
    private var id_2 = ""
    override fun onNotNet() {
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context) {
    }

    /**
     * Holds the labels rebuilt from the fetched flags.
     */
    private val mList = mutableListOf<String>() //筛选集合
}
