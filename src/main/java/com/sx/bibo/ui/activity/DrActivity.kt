/*
 * Runs the promoter ("daren") screen. onResume reads the stored user and, based on its is_daren
 * flag, shows either the purchase panel or the sharing panel. For a promoter with no images yet,
 * onInviteSuccess stores the invite background URLs and requests ulink. onQrCodeSuccess then
 * builds one share card per stored image and starts a background download of each, whose bitmaps
 * return through the handler into bitmapList. Purchase results arrive through onSuccess, onFailure
 * and EventBus payment events. A completed purchase sets is_daren locally and reruns onResume to
 * swap the layout.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.sx.basemodule.View.PayPassBView
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.dialog.PayPassBDialog
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.DrView
import com.sx.bibo.mvp.model.DrImgBean
import com.sx.bibo.mvp.model.DrQrCodeBean
import com.sx.bibo.mvp.model.DrShareBean
import com.sx.bibo.mvp.model.PopUpAdIndexBean
import com.sx.bibo.mvp.model.WXPayBean
import com.sx.bibo.mvp.presenter.DrPresenter
import com.sx.bibo.pay.PayUtil
import com.sx.bibo.ui.adapter.DrShareAdapter
import com.sx.bibo.ui.bus.DrShareBus
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.bus.WxPayBus
import com.sx.bibo.ui.dialog.BugDrDialog
import com.sx.bibo.ui.dialog.DrPayFailDialog

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.android.synthetic.main.activity_new_dr.*

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class DrActivity:BaseActivity<DrPresenter>(),DrView.View{
    override fun getLayoutResID(): Int {
        return R.layout.activity_new_dr
    }

    override fun initPresenter() {
        mPresenter = DrPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        // Registering here lets the @Subscriber methods below receive PayBus and WxPayBus events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this)
        //状态栏颜色
        setTitleToober(title_view, R.color.aFFBA41, true)
        title_view.setTitleText("推广达人", R.color.black)
        title_view.setLeftView(R.mipmap.img_back_black)
        title_view.setRightView("邀请明细",R.color.black)
        //获得金额
        tv_money.text = MyAppliaction.darenMoney
        // The adapter gets the same mList instance that onQrCodeSuccess later fills.
        mAdapter = DrShareAdapter(this,mList)
        //初始化RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        recyclerView.adapter = mAdapter
    }

    /**
     * Position of the share card last tapped, set by the adapter click handler; internal, so other
     * classes in the module can read it.
     */
    internal var index:Int = 0

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(title_view.getRightView(),object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                var user = UserBDUtil.getUser()
                // Invitation details open only for a stored user with is_daren == 1; for others
                // the tap does nothing, and onResume also blanks this view's text.
                if (user!=null&&user.is_daren==1){
                    mIntent = Intent(mActivity,InvitationDetailActivity::class.java)
                    startActivity(mIntent)
                }
            }
        })
        //立即购买
        ClickUtil.fastClick(tv_buy,DrActivityBuyClick(this))
        ClickUtil.fastClick(tv_share,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                mIntent = Intent(mActivity,DrQrCodeActivity::class.java)
                startActivity(mIntent)
            }
        })
        // Tapping a card makes it the only checked one: with three cards and position 1 the flags
        // become false, true, false. The loop variable shadows the index field, so only the
        // assignment before the loop changes the field.
        mAdapter?.setOnClick(object : DrShareAdapter.OnClick{
            override fun onClick(position: Int) {
                index = position
                var size =mList.size-1
                for (index in 0..size){
                    mList[index].isChecked = index==position
                }
                mAdapter?.setData(mList)
            }
        })
        ClickUtil.fastClick(iv_share,DrActivitySharePosterClick(this))
        //关闭
        ClickUtil.fastClick(iv_air,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                //发布全局通知
                EventBus.getDefault().post(DrShareBus())
                finish()
            }
        })
        ClickUtil.fastClick(tv_share_rule,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                mIntent = Intent(mActivity!!,ShareRuleActivity::class.java)
                startActivity(mIntent)
            }
        })
    }

    internal var mList = mutableListOf<DrShareBean>()
    internal var mAdapter : DrShareAdapter? = null
    internal var imgList = mutableListOf<String>()
    internal var bitmapList = mutableListOf<DrImgBean>()

    /**
     * bitmapList follows download completion order, not card order, so each DrImgBean carries its
     * card position.
     */
    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        if (msg?.what==1){
            var bean : DrImgBean = msg?.obj as DrImgBean
            bitmapList.add(bean)
        }
    }

    override fun onResume() {
        super.onResume()
        var user = UserBDUtil.getUser()
        // Runs on every resume and is also called directly after a purchase, so the visible panels
        // follow the stored is_daren flag.
        if (user!=null&&user!!.is_daren==1){
            title_view.setRightView("邀请明细",R.color.black)
            AppUtil.viewGONE(rl_dr_buy)
            AppUtil.viewGONE(rl_msg)
            AppUtil.viewVISIBLE(ll_dr)
            AppUtil.viewGONE(iv_not_dr)
            AppUtil.viewVISIBLE(recyclerView)
            AppUtil.viewVISIBLE(iv_share)
            AppUtil.viewVISIBLE(iv_air)
            AppUtil.viewVISIBLE(tv_share_rule)
            // Backgrounds are fetched only while imgList is empty, so later resumes reuse the
            // images already loaded.
            if(imgList.size==0){
                mPresenter?.daren_invite_bg()
            }
            // Both animations are restarted each time the promoter layout is shown.
            iv_air.setImageResource(R.drawable.anim_dr_share)
            var an = iv_air.getDrawable() as AnimationDrawable
            an.start()
            iv_share.setImageResource(R.drawable.anim_dr_invite_bg)
            var anInvite = iv_share.getDrawable() as AnimationDrawable
            anInvite.start()
        }else{
            title_view.setRightView("",R.color.black)
            AppUtil.viewVISIBLE(rl_dr_buy)
            AppUtil.viewVISIBLE(rl_msg)
            AppUtil.viewGONE(ll_dr)
            AppUtil.viewVISIBLE(iv_not_dr)
            AppUtil.viewGONE(recyclerView)
            AppUtil.viewGONE(iv_share)
            AppUtil.viewGONE(iv_air)
            AppUtil.viewGONE(tv_share_rule)
        }
    }

    override fun showLoading(msg: String) {
    }

    override fun dismissLoading() {
    }

    override fun onQrCodeSuccess(data: DrQrCodeBean) {
        // For each image this adds one card that shares data.url, with only the first checked, and
        // starts that image's download. With an empty imgList, size is -1 and 0..-1 is empty, so
        // no card is added. Cards are appended to mList without clearing it.
        var size = imgList.size-1
        for (index in 0..size){
            getBitmap(index)
            if (index==0){
                mList.add(DrShareBean(imgList[index],true,data.url))
            }else{
                mList.add(DrShareBean(imgList[index],false,data.url))
            }

        }
        mAdapter?.setData(mList)
    }

    override fun onQrCodeFailure(code: Int, msg: String) {
    }

    /**
     * type selects the handling: the balance branch treats the call as a completed purchase, while
     * alipay and wechat carry the data needed to start that payment.
     */
    override fun onSuccess(data: Any, type: String) {
        when(type){
            "balance"->{
                //达人购买
                var dialog = BugDrDialog(mActivity!!)
                // Marks the stored user as a promoter and persists it, then reruns onResume to
                // switch to the promoter layout; getUser must return a user here.
                var userData: UserDb = UserBDUtil.getUser()!!
                userData.is_daren = 1
                UserBDUtil.setData(userData)
                onResume()
            }
            "alipay"->{
                //支付宝支付
                PayUtil.aliPay(data as String,mActivity!!,DrActivityAliPayListener(this))
            }
            "wechat"->{
                //微信支付
                PayUtil.wxPay(data as WXPayBean,mActivity!!)
            }
            "unionpay"->{
                //银联支付
            }
        }
    }

    override fun onFailure(code: Int, msg: String) {
        when(code){
            // Code 2016 opens a payment-password dialog. Finishing the input resubmits the balance
            // purchase with the entered password, while close or forget only dismiss it.
            2016 ->{
                var dialog = PayPassBDialog(mActivity!!)
                dialog.getPayViewPass().setPayClickListener(object : PayPassBView.OnPayClickListener{
                    override fun onPassFinish(passContent: String?) {
                        dialog.dismiss()
                        mPresenter?.buy("balance",passContent!!)
                    }

                    override fun onPayClose() {
                        dialog.dismiss()
                    }

                    override fun onPayForget() {
                        dialog.dismiss()
                    }

                })
            }
            2012 ->{
                var dialog = AllDialog()
                // Code 2012 shows the server message in a confirm dialog handled by
                // DrActivityBalanceChangedDialogListener; any other code shows the message in a
                // plain dialog.
                dialog.confirm_dialog(mActivity!!,msg,DrActivityBalanceChangedDialogListener())
            }else ->{
                showDialogSure(msg)
            }
        }
    }

    override fun onInviteSuccess(data: List<String>) {
        // URLs are appended before ulink is requested, so they are in imgList when onQrCodeSuccess
        // reads it.
        imgList.addAll(data)
        mPresenter?.ulink()
    }

    override fun onInviteFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onNotNet() {
    }

    override fun onOutTime(position: Int) {
    }

    override fun onPopUpAdDarenSuccSuccess(data: PopUpAdIndexBean) {
    }

    override fun onPopUpAdDarenSuccFailure(code: Int, msg: String) {
    }

    /**
     * Same completion step as the balance branch of onSuccess, triggered by a PayBus event.
     */
    @Subscriber
    private fun payOrder(data: PayBus){
        //达人购买
        var dialog = BugDrDialog(mActivity!!)
        var userData: UserDb = UserBDUtil.getUser()!!
        userData.is_daren = 1
        UserBDUtil.setData(userData)
        onResume()
    }

    @Subscriber
    private fun payOrder(data: WxPayBus){
        // Only a failed payment shows DrPayFailDialog; a WxPayBus with isPay true is ignored here.
        if (!data.isPay){
            var dialog = DrPayFailDialog(mActivity!!, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Downloads the image at position on a GlobalScope coroutine, off the main thread, and hands
     * the decoded bitmap to the handler as message what=1. The connect timeout is 6000 ms. Any
     * exception, such as a bad URL or a failed connection, is swallowed, so that image never
     * reaches bitmapList.
     */
    fun getBitmap(position:Int){
        GlobalScope.launch {
            try {
                var u = URL(imgList[position])
                var conn = u.openConnection() as HttpURLConnection
                conn.connectTimeout = 6000
                conn.doInput = true
                conn.useCaches = false
                var inputStream =  conn.inputStream
                var bitmaps = BitmapFactory.decodeStream(inputStream)
                val msg = Message()
                msg.what = 1
                msg.obj = DrImgBean(bitmaps,position)
                mHandlerHelper?.sendMessage(msg)
            } catch (e:Exception) {
            }
        }

    }

}
