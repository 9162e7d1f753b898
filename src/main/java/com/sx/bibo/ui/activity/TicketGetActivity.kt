/*
 * Shows an order's ticket-collection screen, where the user picks a delivery address and submits
 * it for that order. initView registers with EventBus, reads order_id from the intent and asks the
 * presenter for the address list. onAddressSuccess preselects the default entry. A different
 * address can be chosen on the address manager screen and arrives as an AddressSelectBus in
 * updateData. Tapping tv_get sends order_id and the chosen address id to add_addr_order. On
 * success the screen posts OrderAddressBus and closes. The register in initView is paired with the
 * unregister in onDestroy.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.StringUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.TicketGetView
import com.sx.bibo.mvp.model.AddressBean
import com.sx.bibo.mvp.presenter.TicketGetPresenter
import com.sx.bibo.ui.bus.AddressSelectBus
import com.sx.bibo.ui.bus.OrderAddressBus
import kotlinx.android.synthetic.main.activity_ticket_get.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class TicketGetActivity :BaseActivity<TicketGetPresenter>(), TicketGetView.View {
    override fun getLayoutResID(): Int {
        return R.layout.activity_ticket_get
    }

    override fun initPresenter() {
        mPresenter=TicketGetPresenter()
        mPresenter!!.attachView(this)
    }
    /**
     * Set from the "order_id" extra that nav writes. It is used both in the submit request and in
     * the OrderAddressBus posted on success.
     */
    private var order_id=""
    /**
     * Stays null until a default address loads or an address is selected. While it is null, tv_get
     * only shows a toast and sends nothing.
     */
    private var mAddressBean:AddressBean?=null
    override fun initView() {
        // Registering here lets updateData receive AddressSelectBus posts while this screen is
        // alive.
        EventBus.getDefault().register(this)
        setTitleToober(title_view,R.color.white, true)
        title_view.setTitleText("我要取票", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        order_id=intent.getStringExtra("order_id")
        showLoading("")
        mPresenter?.addr_list(1)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(ll_address, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                AddressManagerActivity.nav(getMActivity()!!,1)
            }
        })
        ClickUtil.fastClick(tv_get, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mAddressBean==null){
                    showToast("请选择收获地址!")
                }else{
                    // The address id is sent as a string, so an id of 12 is sent as "12".
                    mPresenter!!.add_addr_order(order_id,mAddressBean!!.id.toString())
                }
            }
        })
    }

    override fun onHandlerMessage(msg: Message, mContext: Context) {

    }

    override fun onLoadSuccess() {
        showToast("取票成功!")
        // Posting the order id before finishing tells any OrderAddressBus subscriber which order
        // received an address.
        EventBus.getDefault().post(OrderAddressBus(order_id))
        finish()
    }

    override fun onLoadFailure(code: Int, msg: String) {
        showToast(msg)
    }

    /**
     * Picks the first entry whose is_default is 1. Because forEach is inline, the return leaves
     * the whole method, so later defaults are ignored. For flags [0, 1, 1], the second entry is
     * used. If no entry is a default, mAddressBean stays null and the text views keep their layout
     * values.
     */
    override fun onAddressSuccess(data: List<AddressBean>) {
        data.forEach {
            if (it.is_default==1){
                mAddressBean=it
                tv_name.text=mAddressBean?.name
                tv_phone.text=StringUtil.getxxxxPhoneNumber(mAddressBean?.tel!!)
                // Joins province, city and district with hyphens, for example "A-B-C".
                tv_address.text="${mAddressBean?.province}-${mAddressBean?.city}-${mAddressBean?.district}"
                return
            }
        }
    }

    override fun onAddressFailure(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {

    }
    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }
    /**
     * EventBus calls this for each AddressSelectBus posted while the screen is registered. It
     * overwrites any preselected default, so the latest selection is the one tv_get submits.
     */
    @Subscriber
    private fun updateData(data: AddressSelectBus){
        mAddressBean=data.addressBean
        tv_name.text=mAddressBean?.name
        tv_phone.text=StringUtil.getxxxxPhoneNumber(mAddressBean?.tel!!)
        tv_address.text="${mAddressBean?.province}-${mAddressBean?.city}-${mAddressBean?.district}"
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no further events reach views that are being torn
        // down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    companion object {
        fun nav(context: Context,order_id:String) {
            val intent =  Intent(context, TicketGetActivity::class.java)
            intent.putExtra("order_id",order_id)
            context.startActivity(intent)
        }
    }

}
