/*
 * Shows a ticket's details and lets the user apply for a refund. initView reads two extras: "id"
 * drives the detail request, and "orderId" drives the refund request. onDetailSuccess fills the
 * title, image, prices, time, seat and venue from the returned TurnDetailBean. Tapping tv_submit
 * sends the refund request. Failures of either request appear in a confirm dialog. A successful
 * refund only shows a toast, and the screen stays open.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.TuiHuoView
import com.sx.bibo.mvp.model.TurnDetailBean
import com.sx.bibo.mvp.presenter.TuiHuoPresenter
import kotlinx.android.synthetic.main.activity_tuihuo.*

class TuiHuoActivity :BaseActivity<TuiHuoPresenter>(), TuiHuoView.View {
    override fun getLayoutResID(): Int {
        return R.layout.activity_tuihuo
    }

    override fun initPresenter() {
        mPresenter=TuiHuoPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view,R.color.white, true)
        title_view.setTitleText("申请退票", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // Both extras come from nav. The detail request starts here, while the refund waits for a
        // tap on tv_submit.
        id=intent.getStringExtra("id")
        orderId=intent.getStringExtra("orderId")
        mPresenter?.detail(id)

    }
    // These fields are declared below initView but are assigned there, before any click can use
    // them.
    private var id=""
    private var orderId=""
    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_submit, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // The refund depends only on orderId, so it can be sent even before the detail has
                // loaded.
                mPresenter?.refund(orderId)
            }
        })
    }
    override fun onHandlerMessage(msg: Message, mContext: Context) {

    }

    override fun onNotNet() {

    }

    override fun onDetailSuccess(data: TurnDetailBean) {
        // Only the first image is shown. The guard skips loading when the list is empty, and
        // iv_img then keeps its layout image.
        if (data.imgs.isNotEmpty()){
            GlideUitl.loadBanner(getMActivity()!!,data.imgs[0],iv_img)
        }
        tv_title.text=data.concert_name
        // The same resale price appears three times: twice with a ¥ prefix and once as a bare
        // amount.
        tv_money.text="¥${AppUtil.toMoney(data.resale_ticket?.price)}"
        tv_money_b.text="¥${AppUtil.toMoney(data.resale_ticket?.price)}"
        tv_money_c.text=AppUtil.toMoney(data.resale_ticket?.price)
        // concert_time is formatted with the pattern yyyy.MM.dd, giving year, month and day
        // separated by dots.
        tv_show_time.text="演出时间：${UtilsTime.getDateTimeYMD_PHP("yyyy.MM.dd",data.concert_time)}"
        tv_seat.text="座位信息：${data.ticket_info}"
        tv_address.text="演出地点：${data.concert_addr}"
    }

    override fun onDetailFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onRefundSuccess() {
        showToast("申请成功")
    }

    override fun onrRefundFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    // The loading and timeout callbacks do nothing, so no progress indicator appears during these
    // requests.
    override fun showLoading(msg: String) {

    }

    override fun dismissLoading() {

    }

    override fun onOutTime(position: Int) {

    }

    companion object {
        fun nav(mContext: Context,id:String,orderId:String){
            val intent = Intent(mContext, TuiHuoActivity::class.java)
            intent.putExtra("id",id)
            intent.putExtra("orderId",orderId)
            mContext.startActivity(intent)
        }
    }
}
