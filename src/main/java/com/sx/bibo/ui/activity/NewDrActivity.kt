/*
 * Shows a membership screen that changes with the stored user's is_daren flag. Members get a
 * horizontal list of share images, and others get a three-card benefit carousel with a purchase
 * button. When a member's page opens with no images yet, the presenter fetches invite backgrounds
 * (onInviteSuccess), then a QR link (onQrCodeSuccess). That builds mList and starts one background
 * download per image, and each download reaches bitmapList through the handler. Purchases go
 * through mPresenter.buy; the "balance" result or a PayBus event marks the user as a member, saves
 * it and calls onResume to redraw. Both the WxPayBus and PayBus subscribers need the EventBus
 * registration made in initView and released in onDestroy.
 */
package com.sx.bibo.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Paint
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
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.DrView
import com.sx.bibo.mvp.model.DrImgBean
import com.sx.bibo.mvp.model.DrQrCodeBean
import com.sx.bibo.mvp.model.DrShareBean
import com.sx.bibo.mvp.model.NotDrImgBean
import com.sx.bibo.mvp.model.PopUpAdIndexBean
import com.sx.bibo.mvp.model.WXPayBean
import com.sx.bibo.mvp.presenter.DrPresenter
import com.sx.bibo.mvp.presenter.PayConfig
import com.sx.bibo.pay.PayUtil
import com.sx.bibo.ui.adapter.DrShareAdapter
import com.sx.bibo.ui.bus.DrShareBus
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.bus.WxPayBus
import com.sx.bibo.ui.dialog.DialogDrInvite
import com.sx.bibo.ui.dialog.DrPayFailDialog

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.android.synthetic.main.activity_new_dr.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class NewDrActivity : BaseActivity<DrPresenter>(), DrView.View {

    /**
     * Position last tapped in the share list (0 at start); the buy button reads it for members to
     * pick what to do.
     */
    var index = 0

    private var mAdapter: DrShareAdapter? = null
    /**
     * One entry per invite image, all with the same QR url; onQrCodeSuccess appends to it and the
     * adapter's click handler keeps exactly one entry checked.
     */
    var mList = mutableListOf<DrShareBean>()
    /**
     * Image URLs from onInviteSuccess; getBitmap reads them by position, and onResume fetches
     * again only while this is empty.
     */
    private var imgList = mutableListOf<String>()
    /**
     * Decoded images in the order the downloads finish, not list order, so each DrImgBean carries
     * its own position.
     */
    var bitmapList = mutableListOf<DrImgBean>()
    /**
     * Index into drList of the card shown in the carousel's middle slot; it starts at 1 and
     * setChecked rotates it through 0, 1 and 2.
     */
    private var imgIndex = 1
    /**
     * The three carousel cards, filled once in initView; setChecked indexes it directly, so it
     * must hold exactly three entries.
     */
    private var drList = mutableListOf<NotDrImgBean>()

    override fun getLayoutResID(): Int = R.layout.activity_new_dr

    override fun initPresenter() {
        mPresenter = DrPresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        // The price texts are set twice: right away from the values cached on MyAppliaction, and
        // again when darenConfig calls back.
        PayConfig().darenConfig(object : PayConfig.OnDaRenListener{
            override fun OnBack() {
                tv_xj.text = MyAppliaction.darenMoney
                tv_yj.text = MyAppliaction.darenYMoney
                // Assigning flags replaces any other paint flags on tv_yj with strike-through
                // alone.
                tv_yj.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        })
        // Registration must come before any PayBus or WxPayBus event can arrive; onDestroy undoes
        // it.
        EventBus.getDefault().register(this)
        setTitleToober(title_view, R.color.transparent, false)
        title_view.setLeftView(R.mipmap.img_back_white)
        title_view.setRightView("达人收益", R.color.white)

        tv_xj.text = MyAppliaction.darenMoney
        tv_yj.text = MyAppliaction.darenYMoney
        tv_yj.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        mAdapter = DrShareAdapter(this, mList)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = mAdapter

        drList.add(NotDrImgBean("达人每日分享任意演出即可获得2元现金红包",
            "购票享返利",
            R.mipmap.img_dr_checked_a_false,
            R.mipmap.img_dr_checked_a_true))
        drList.add(NotDrImgBean("好友成为达人立得299返利红包",
            "邀请拿红包",
            R.mipmap.img_dr_checked_b_false,
            R.mipmap.img_dr_checked_b_true))
        drList.add(NotDrImgBean("达人及邀请人购票均可享受5～40%返利",
            "每日领现金",
            R.mipmap.img_dr_checked_c_false,
            R.mipmap.img_dr_checked_c_true))


    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(title_view.getRightView(), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                val user = UserBDUtil.getUser()
                // Only members can open the earnings screen; for others the right title view is
                // blanked in onResume and a tap does nothing.
                if (user != null && user.is_daren == 1){
                    mIntent = Intent(mActivity, InvitationDetailActivity::class.java)
                    startActivity(mIntent)
                }
            }
        })
        ClickUtil.fastClick(rl_bug, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {

                // The user is read from UserBDUtil on every tap, so a login or membership change
                // made elsewhere takes effect without reopening the screen.
                if (UserBDUtil.getUser()!=null){
                    if (UserBDUtil.getUser()!!.is_daren!=1){
                        // A non-member can buy only while the middle carousel card is drList[2];
                        // with the starting imgIndex of 1, one tap on ll_c gets there.
                        if (imgIndex==2){
                            PayDialogUtil().reserve(mActivity,object :PayDialogUtil.onPayListener{
                                override fun onPayTypeClick(
                                    dialog: Dialog?,
                                    payType: String?,
                                    payName: String?
                                ) {
                                    // The chosen pay type and name go to the presenter, and its
                                    // result comes back to onSuccess keyed by that type.
                                    mPresenter?.buy(payType!!, payName!!)
                                }
                            })
                        }else{
                            showDialogSure("开通达人需购买达人礼包")
                        }
                    }else{
                        // For members the action depends on the selected share item: 0 shows a
                        // notice, 1 pays from the balance with the stored payment password, and 2
                        // pays by WeChat.
                        if (index==0)showDialogSure("选择299返利红包未达标")
                        else  if (index==1) mPresenter?.buy("balance", UserBDUtil.getUser()!!.paypass)
                        else  if (index==2) mPresenter?.buy("wechat", "ChinaUmsLeWallet")
                    }
                }else{
                    mIntent = Intent(mActivity, LoginActivity::class.java)
                    startActivity(mIntent)
                }
            }
        })
        ClickUtil.fastClick(tv_share, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                if (UserBDUtil.getUser()!=null){
                    mPresenter?.pop_up_ad_daren_succ()
                }
            }
        })

        // ll_a and ll_c rotate the carousel in opposite directions; see setChecked.
        ll_a .setOnClickListener {
            setChecked(0)
        }
        ll_b.setOnClickListener {
        }
        ll_c.setOnClickListener {
            setChecked(2)
        }

        ClickUtil.fastClick(iv_share, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                EventBus.getDefault().post(DrShareBus())
                finish()
            }
        })

        // Makes the tapped item the only checked one and records its position in index for the buy
        // button.
        mAdapter?.setOnClick(object : DrShareAdapter.OnClick{
            override fun onClick(position: Int) {
                index = position
                for (i in 0 until mList.size){
                    if (i==position){
                        mList[i].isChecked = true
                    }else{
                        mList[i].isChecked = false
                    }
                }
                mAdapter?.setData(mList)
            }

        })

    }

    /**
     * Receives the results of getBitmap's background downloads on the handler; what 1 is the only
     * case handled, and obj is always a DrImgBean.
     */
    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        when(msg?.what){
            1 ->{
                bitmapList.add(msg?.obj as DrImgBean)
            }
        }
    }

    /**
     * type is the pay type given to buy, and data is whatever the presenter returned for it: an
     * order string for Alipay or a WXPayBean for WeChat.
     */
    override fun onSuccess(data: Any, type: String) {
        when(type){
            "alipay"->PayUtil.aliPay(data as String, mActivity!!, object : PayUtil.AliPayListener {
                override fun onPaySuccess() {

                }

                fun onDealing() {

                }

                override fun onPayFailure() {

                }

                fun onCancel() {

                }

            })
            "wechat"->{
                // The WeChat result does not come back here; it arrives later as a WxPayBus event.
                PayUtil.wxPay(data as WXPayBean, mActivity!!)
            }
            "unionpay"-> {
            }
            "balance"->{
                // A balance payment finishes at once: a popup ad is requested, the stored user is
                // marked as a member, and the UI is rebuilt through onResume.
                mPresenter?.pop_up_ad_daren_succ()
                val user = UserBDUtil.getUser()!!
                user.is_daren = 1
                UserBDUtil.setData(user)
                onResume()
            }
        }
    }

    override fun onFailure(code: Int, msg: String) {
        when(code){
            // Code 2012 only shows the message in a confirm dialog.
            2012 -> AllDialog().confirm_dialog(mActivity!!,msg,object : AllDialog.OnCheckDialog{
                override fun onCancelClick() {}
                override fun onSureClick() {}
                fun onConfirm(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            })
            // Code 2016 asks for the payment password and, once it is entered, runs the balance
            // purchase again with it.
            2016->{
                val payPassDialog = PayPassBDialog(mActivity!!)
                payPassDialog.getPayViewPass().setPayClickListener(object : PayPassBView.OnPayClickListener{
                    override fun onPayClose() {
                        payPassDialog.dismiss()
                    }

                    override fun onPayForget() {
                        payPassDialog.dismiss()
                    }

                    override fun onPassFinish(passContent: String?) {
                        payPassDialog.dismiss()
                        mPresenter?.buy("balance",passContent)
                    }

                })
            }
            else ->showDialogSure(msg)
        }
    }

    /**
     * Builds one share item per URL in imgList, with the first one checked, and starts a download
     * for each; the imgList.size guard in onResume keeps this from adding duplicates.
     */
    override fun onQrCodeSuccess(data: DrQrCodeBean) {
        for (i in imgList.indices){
            getBitmap(i)

            if (i==0){
                mList.add(DrShareBean(imgList[i],true,data.url))
            }else{
                mList.add(DrShareBean(imgList[i],false,data.url))
            }
        }
        mAdapter?.setData(mList)

    }

    override fun onQrCodeFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    /**
     * Second step of the image load: the URLs are stored first, because onQrCodeSuccess reads
     * imgList when the ulink result arrives.
     */
    override fun onInviteSuccess(data: List<String>) {
        imgList.addAll(data)
        mPresenter?.ulink()
    }

    override fun onInviteFailure(code: Int, msg: String) {

    }

    /**
     * Reached from tv_share or after a purchase; the returned ad is shown in the invite dialog.
     */
    override fun onPopUpAdDarenSuccSuccess(data: PopUpAdIndexBean) {
        DialogDrInvite(mActivity!!,data)
    }

    override fun onPopUpAdDarenSuccFailure(code: Int, msg: String) {

    }

    override fun onNotNet() {

    }

    override fun onOutTime(position: Int) {

    }

    override fun showLoading(msg: String) {

    }

    override fun dismissLoading() {

    }

    /**
     * Redraws the whole screen from the stored user each time it runs, whether the activity
     * resumes or onResume is called after a purchase.
     */
    override fun onResume() {
        super.onResume()
        if (UserBDUtil.isLogin()){
            val user = UserBDUtil.getUser()
            //已开通
            if (user != null && user.is_daren==1){
                title_view.setRightView("达人收益", R.color.white)
                // Member layout: the share section is shown, the purchase section is hidden, and
                // the share animation starts.
                iv_dr_top.setBackgroundResource(R.mipmap.img_dr_open_top)
                tv_dr_title.text = "邀请好友成为达人立得299元现金红包\n好友购票也可拿提成"
                AppUtil.viewGONE(ll_not_open)
                AppUtil.viewVISIBLE(ll_how_share)
                AppUtil.viewVISIBLE(ll_open)

                iv_share.setImageResource(R.drawable.anim_dr_share)
                // The cast holds because the line above sets anim_dr_share as the image.
                val anim = iv_share.drawable as AnimationDrawable
                anim.start()

                // Fetches the images only once, so resuming the screen does not duplicate entries
                // in imgList and mList.
                if (imgList.size==0){
                    mPresenter?.daren_invite_bg()
                }

            }else{
                // Non-members and logged-out users get the same purchase layout; the branch below
                // repeats it.
                title_view.setRightView("", R.color.black)
                iv_dr_top.setBackgroundResource(R.mipmap.img_dr_not_top)
                tv_dr_title.text = "加入哔啵带票达人计划，多项专属权益等着你"
                AppUtil.viewGONE(ll_how_share)
                AppUtil.viewGONE(ll_open)
                AppUtil.viewVISIBLE(ll_not_open)
            }
        }else{
            title_view.setRightView("", R.color.black)
            iv_dr_top.setBackgroundResource(R.mipmap.img_dr_not_top)
            tv_dr_title.text = "加入哔啵带票达人计划，多项专属权益等着你"
            AppUtil.viewGONE(ll_how_share)
            AppUtil.viewGONE(ll_open)
            AppUtil.viewVISIBLE(ll_not_open)

        }
    }

    /**
     * Rotates the three-card carousel: position 0 (ll_a) steps imgIndex down, 1→0→2→1, and
     * position 2 (ll_c) steps it up, 0→1→2→0. In every state the middle slot and tv_not_open_text
     * show drList[imgIndex]. The left slot shows drList[(imgIndex+2)%3] and the right slot shows
     * drList[(imgIndex+1)%3]; for example, imgIndex 2 puts drList[1] left and drList[0] right. Any
     * other position leaves the carousel unchanged.
     */
    private fun setChecked(position: Int){
        when(position){
            0->{
                when(imgIndex){
                    0->{
                        imgIndex = 2
                        tv_not_open_text.text = drList[2].title
                        checked_a.setBackgroundResource(drList[1].smallImg)
                        checked_a_a.text = drList[1].name
                        checked_a_a.isChecked = false
                        checked_b.setBackgroundResource(drList[2].bigImg)
                        checked_b_b.text = drList[2].name
                        checked_b_b.isChecked = true
                        checked_c.setBackgroundResource(drList[0].smallImg)
                        checked_c_c.text = drList[0].name
                        checked_c_c.isChecked = false

                    }
                    1->{
                        imgIndex = 0
                        tv_not_open_text.text = drList[0].title
                        checked_a.setBackgroundResource(drList[2].smallImg)
                        checked_a_a.text = drList[2].name
                        checked_a_a.isChecked = false
                        checked_b.setBackgroundResource(drList[0].bigImg)
                        checked_b_b.text = drList[0].name
                        checked_b_b.isChecked = true
                        checked_c.setBackgroundResource(drList[1].smallImg)
                        checked_c_c.text = drList[1].name
                        checked_c_c.isChecked = false
                    }
                    2->{
                        imgIndex = 1
                        tv_not_open_text.text = drList[1].title
                        checked_a.setBackgroundResource(drList[0].smallImg)
                        checked_a_a.text = drList[0].name
                        checked_a_a.isChecked = false
                        checked_b.setBackgroundResource(drList[1].bigImg)
                        checked_b_b.text = drList[1].name
                        checked_b_b.isChecked = true
                        checked_c.setBackgroundResource(drList[2].smallImg)
                        checked_c_c.text = drList[2].name
                        checked_c_c.isChecked = false
                    }
                }
            }
            2->{
                when(imgIndex){
                    0->{
                        imgIndex = 1
                        tv_not_open_text.text = drList[1].title
                        checked_a.setBackgroundResource(drList[0].smallImg)
                        checked_a_a.text = drList[0].name
                        checked_a_a.isChecked = false
                        checked_b.setBackgroundResource(drList[1].bigImg)
                        checked_b_b.text = drList[1].name
                        checked_b_b.isChecked = true
                        checked_c.setBackgroundResource(drList[2].smallImg)
                        checked_c_c.text = drList[2].name
                        checked_c_c.isChecked = false

                    }
                    1->{
                        imgIndex = 2
                        tv_not_open_text.text = drList[2].title
                        checked_a.setBackgroundResource(drList[1].smallImg)
                        checked_a_a.text = drList[1].name
                        checked_a_a.isChecked = false
                        checked_b.setBackgroundResource(drList[2].bigImg)
                        checked_b_b.text = drList[2].name
                        checked_b_b.isChecked = true
                        checked_c.setBackgroundResource(drList[0].smallImg)
                        checked_c_c.text = drList[0].name
                        checked_c_c.isChecked = false
                    }
                    2->{
                        imgIndex = 0
                        tv_not_open_text.text = drList[0].title
                        checked_a.setBackgroundResource(drList[2].smallImg)
                        checked_a_a.text = drList[2].name
                        checked_a_a.isChecked = false
                        checked_b.setBackgroundResource(drList[0].bigImg)
                        checked_b_b.text = drList[0].name
                        checked_b_b.isChecked = true
                        checked_c.setBackgroundResource(drList[1].smallImg)
                        checked_c_c.text = drList[1].name
                        checked_c_c.isChecked = false
                    }
                }
            }
        }
    }

    /**
     * Downloads and decodes one image on a GlobalScope coroutine, so the download is not tied to
     * the activity's lifetime. The result goes to onHandlerMessage through mHandlerHelper.
     */
    private fun getBitmap(position: Int){
        GlobalScope.launch {
            try {
                val url = URL(imgList[position])
                val conn = url.openConnection() as HttpURLConnection
                // The timeout is in milliseconds and covers only connecting, not reading.
                conn.connectTimeout = 6000
                conn.doInput = true
                conn.useCaches = false
                val inputStream = conn.inputStream
                val bitmap = BitmapFactory.decodeStream(inputStream)
                val msg = Message()
                msg.what = 1
                msg.obj = DrImgBean(bitmap, position)
                mHandlerHelper?.sendMessage(msg)
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Purchase-success event: it does the same steps as the "balance" branch of onSuccess.
     */
    @Subscriber
    private fun payOrder(data: PayBus){
        mPresenter?.pop_up_ad_daren_succ()
        val user = UserBDUtil.getUser()!!
        user.is_daren = 1
        UserBDUtil.setData(user)
        onResume()
    }
    @Subscriber
    private fun payOrder(data: WxPayBus){
        // Only a failed WeChat payment is handled; a successful one is not handled here.
        if (!data.isPay){

            DrPayFailDialog(mActivity!!,0)

        }
    }

    /**
     * Unregisters the subscriptions that initView registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
