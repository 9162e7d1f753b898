/*
 * Shows the details of one resale ticket listing and controls the buy button by its lock state.
 * nav passes the listing id as the "id" extra. initView reads that id, binds an empty image list
 * to the adapter and asks the presenter for the detail, and the result comes back through
 * onDetailSuccess. That callback fills the views and appends the image URLs. When lock_info.exp is
 * non-zero it also stores lock_info.msg in msg, so later buy taps show that message instead of
 * opening BuyTurnTicketActivity.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.TurnDetailView
import com.sx.bibo.mvp.model.TurnDetailBean
import com.sx.bibo.mvp.presenter.TurnDetailPresenter
import com.sx.bibo.ui.adapter.TurnDetailAdapter
import kotlinx.android.synthetic.main.activity_turn_detail.*

class TurnDetailActivity :BaseActivity<TurnDetailPresenter>() , TurnDetailView.View{



    private var mAdapter: TurnDetailAdapter?=null
    private val mList:MutableList<String> = emptyList<String>().toMutableList()
    private var id_2=""
    // Empty until a lock is reported. Any non-empty value makes the buy button show this text
    // instead of navigating.
    private var msg="";
    companion object {
        fun nav(mContext: Context,id:String){
            val intent= Intent(mContext,TurnDetailActivity::class.java)
            intent.putExtra("id",id)
            mContext.startActivity(intent)
        }
    }




    override fun getLayoutResID(): Int {
        return R.layout.activity_turn_detail
    }

    override fun initPresenter() {
        mPresenter= TurnDetailPresenter()
        // Attaching lets the presenter deliver onDetailSuccess and onDetailFailure to this
        // activity.
        mPresenter?.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("转票详情", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // Read once here and reused by the buy button as the id passed to BuyTurnTicketActivity.
        id_2= intent.getStringExtra("id")
        mAdapter= TurnDetailAdapter(mActivity!! as Context, mList)
        recyclerViews.layoutManager=LinearLayoutManager(mActivity)
        recyclerViews.adapter= mAdapter

        mPresenter?.detail(id_2)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        ClickUtil.fastClick(tv_buy, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Checked at tap time, so a tap before the detail arrives finds msg empty and goes
                // straight to the purchase screen.
                if(msg!=""){
                    showDialogSure(msg)
                }else{
                    BuyTurnTicketActivity.nav(mActivity!!,id_2)
                }
            }
        })
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context) {
    }

    override fun onNotNet() {

    }

    override fun onOutTime(position: Int) {

    }

    override fun onDetailSuccess(data: TurnDetailBean) {
        // A free_ship of 1 picks the first label. Any other value, including 0, picks the second.
        tv_type.text= if(data.free_ship==1) "包邮" else "到付"
        tv_money.text= AppUtil.toMoney(data.resale_ticket?.price)
        tv_name.text=data.concert_name
        tv_desc.text=data.desc
        tv_show_time.text="演出时间：${UtilsTime.getDateTimeYMD_PHP("yyyy.MM.dd",data.concert_time)}"
        tv_time.text="发布于${UtilsTime.getDateTimeYMD_PHP("yyyy-MM-dd",data.created_at)}"
        tv_seat.text="座位信息："+data.ticket_info
        tv_address.text="演出地点："+data.concert_addr
        GlideUitl.loadHeadPic(mActivity!! as Context,data.user.img,iv_head)
        tv_user_name.text=data.user.nickname

        // mList is the same list the adapter was created with, and setData is called so the
        // adapter refreshes.
        mList.addAll(data.imgs)
        mAdapter?.setData(mList)

        // An exp of 0 skips this block. Any other value, positive or negative, stores the message
        // for the buy button and shows it right away.
        if(data.lock_info.exp!=0L){
            msg=data.lock_info.msg
            showDialogSure(data.lock_info.msg)
        }
    }

    override fun onDetailFailure(code: Int, msg: String) {
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

}
