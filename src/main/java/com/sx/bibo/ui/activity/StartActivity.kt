/*
 * Runs the launch screen: it gates the first launch on an agreement dialog, then checks
 * permissions, then either opens the guide or asks the presenter for a promo image before moving
 * on. Navigation runs through handler messages with three codes. Code 0 opens MainActivity and
 * closes this screen. Code 1 sends 0 after four seconds. Code 2 routes by the loaded bean's
 * jump_type. Presenter callbacks and dialog clicks re-arm or cancel these messages, and onPause
 * clears any pending 0 and 1, so each onResume starts the flow again.
 */
package com.sx.bibo.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.Permission
import com.sx.bibo.R
import com.sx.bibo.db.db.SelectCityDb
import com.sx.bibo.db.util.ConfigBDUtil
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.db.util.XzBDUtil
import com.sx.bibo.mvp.contract.StartView
import com.sx.bibo.mvp.model.StartBean
import com.sx.bibo.mvp.presenter.StartPresenter
import com.sx.bibo.ui.dialog.XzDialog
import com.sx.bibo.ui.dialog.XzSureDialog
import com.sx.bibo.ui.service.DownService
import java.io.File

//启动页
class StartActivity : BaseActivity<StartPresenter>(), StartView.View, XzDialog.OnClick, XzSureDialog.OnClick {

    override fun getLayoutResID(): Int {
        return R.layout.activity_start
    }

    override fun initPresenter() {
        mPresenter = StartPresenter()
        // The view must be attached before initView, because initView calls the presenter straight
        // away.
        mPresenter!!.attachView(this)
    }

    override fun initView() {
       mPresenter?.city_location()
    }

    override fun clickView() {
        // Tapping the promo image drops any pending timer and sends 2, so the promo's jump target
        // runs instead of the plain timed jump; if no bean has loaded yet, code 2 falls to the
        // else branch and only opens MainActivity.
        ClickUtil.fastClick(findViewById<ImageView>(R.id.iv_start), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                mHandlerHelper?.removeMessages(0)
                mHandlerHelper?.removeMessages(1)
                mHandlerHelper?.sendEmptyMessage(2)
            }
        })
        // The skip text cancels the countdown and sends 0 at once, going straight to MainActivity.
        ClickUtil.fastClick(findViewById<TextView>(R.id.tv_jump), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                mHandlerHelper?.removeMessages(0)
                mHandlerHelper?.removeMessages(1)
                mHandlerHelper?.sendEmptyMessage(0)
            }
        })
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        when(msg?.what){
            0 -> {
                mIntent = Intent(mActivity, MainActivity::class.java)
                startActivityIntent(mIntent!!)
                finish()
            }
            // This is the countdown: a 1 sent at time t leads to MainActivity at t + 4000 ms,
            // unless a tap or onPause removes the queued 0 first.
            1 -> mHandlerHelper!!.sendEmptyMessageDelayed(0, 4000)
            2 -> {
                // A null bean gives a null jump_type, which matches no string case and takes the
                // else branch.
                when(bean?.jump_type){
                    "resale_detail" -> {
                        // Every branch starts MainActivity first, so any target screen opened next
                        // sits above it in the back stack.
                        mIntent =  Intent(mActivity, MainActivity::class.java)
                        startActivityIntent(mIntent!!)
                        if(UserBDUtil.isLogin()){
                            mIntent =  Intent(mActivity, NewTurnActivity::class.java)
                        }else{
                            mIntent = Intent(mActivity, LoginActivity::class.java)
                        }
                        startActivityIntent(mIntent!!)
                    }
                    "resale_square" -> {
                        mIntent =  Intent(mActivity, MainActivity::class.java)
                       mIntent?.putExtra("type", 1)
                        startActivityIntent(mIntent!!)
                    }
                    "handle" -> {
                        mIntent = Intent(mActivity, MainActivity::class.java)
                        startActivityIntent(mIntent!!)
                        try {
                            // Here jump_value must be a fully qualified activity class name; if no
                            // such class exists, the exception is swallowed and only MainActivity
                            // stays open.
                            mIntent = Intent(this, Class.forName(bean!!.jump_value))
                            startActivity(mIntent)
                        } catch (e: ClassNotFoundException) {
                        }
                    }
                    "daren" -> {
                        mIntent =  Intent(mActivity, MainActivity::class.java)
                        startActivityIntent(mIntent!!)
                        mIntent =  Intent(mActivity, NewDrActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }
                    "web_url" -> {
                        mIntent =  Intent(mActivity, MainActivity::class.java)
                        startActivityIntent(mIntent!!)
                        WebActivity.nav(mActivity!!, "", bean?.jump_value!!)
                    }
                    "concert_detail" ->{
                        mIntent =  Intent(mActivity, MainActivity::class.java)
                        startActivityIntent(mIntent!!)
                        // jump_value must be a decimal integer string here, since toInt throws on
                        // anything else.
                        ShowInfoActivity.nav(mActivity!!, bean?.jump_value!!.toInt())
                    }
                    "download" ->{
                        mIntent =  Intent(mActivity, MainActivity::class.java)
                        startActivityIntent(mIntent!!)
                        mIntent =  Intent(mActivity, DownService::class.java)
                        if(bean == null) return
                        if(bean!!.jump_value == null)return
                        mIntent!!.putExtra("url", bean!!.jump_value)
                        startService(mIntent)
                        showToast("开始下载")
                    }
                    else -> {
                        mIntent =  Intent(mActivity, MainActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }
                }
                // The launch screen is closed after whichever branch ran, so back never returns to
                // it.
                finish()
            }
        }
    }
    /**
     * This dialog is rebuilt on each onResume while the agreement is unaccepted, because onPause
     * dismisses it and sets the field to null.
     */
    var dialog: XzDialog? = null
    override fun onResume() {
        super.onResume()
        // Until the agreement is accepted, start is not called; OnSureClick runs it instead.
        if(XzBDUtil.isFirst()){
            if(dialog == null)dialog = XzDialog(this, this)
            dialog?.setOnClick(this)
        }else{
            start()
        }
    }

    private fun start() {
        // This list collects only the permissions not yet granted; an empty list means all three
        // are held.
        var datas = mutableListOf<String>()
        if (!Permission.isFilePromission(mActivity)) {
            datas.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!Permission.isGPSPromission(mActivity)) {
            datas.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (!Permission.isPhoneState(mActivity)) {
            datas.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (datas.size == 0) {
            //删除 apk 更新安装包
            val file = File(Constant.apkPath)
            if (file.exists()) file.delete()

            // On the first configured run, Beijing is stored as the default selected city, the
            // flag is cleared, and the guide opens in place of the promo.
            if(ConfigBDUtil.isFirst()){
                var bean = SelectCityDb(
                    "北京",
                    "110000000000",
                    "B"
                )
                SelectCityDBUtil.setData(bean)
                ConfigBDUtil.setData(false)
                // Pending 0 and 1 are cleared so the handler does not also open MainActivity after
                // this screen is finished.
                mHandlerHelper?.removeMessages(0)
                mHandlerHelper?.removeMessages(1)
                mIntent = Intent(mActivity, GuideActivity::class.java)
                startActivityIntent(mIntent!!)
                finish()
            }else{

                mPresenter?.start_page()
            }
        } else {
            // Alongside the permission request, a 1 is sent, so MainActivity follows four seconds
            // later whether or not the user grants anything.
            Permission.getStartPromission(mActivity, datas.toTypedArray())
            mHandlerHelper?.sendEmptyMessage(1)
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here and clearing the timers stops a jump from firing while the screen is
        // hidden; the next onResume rebuilds the dialog or reruns start.
        dialog?.builder?.dismiss()
        dialog = null
        mHandlerHelper?.removeMessages(0)
        mHandlerHelper?.removeMessages(1)
    }

    private var bean: StartBean? = null
    /**
     * The bean is kept so that a later tap on the image (code 2) can route by its jump fields.
     */
    override fun onStartSuccess(data: StartBean) {
        AppUtil.viewGONE(findViewById<ImageView>(R.id.iv_logo))
        bean = data
        mHandlerHelper?.removeMessages(0)
        mHandlerHelper?.removeMessages(1)
        // Only display heights of 1920, 1280 or 2560 use img; any other height uses img2. For
        // example, a height of 2340 loads img2.
        when(window.windowManager?.defaultDisplay?.height){
            1920,1280,2560 -> GlideUitl.loadImageNotCache(mActivity, data.img, findViewById<ImageView>(R.id.iv_start))
            else -> GlideUitl.loadImageNotCache(mActivity, data.img2, findViewById<ImageView>(R.id.iv_start))
        }

        // The four-second countdown starts and the skip text appears once the image has been
        // requested.
        mHandlerHelper?.sendEmptyMessage(1)
         AppUtil.viewVISIBLE(findViewById<TextView>(R.id.tv_jump))
    }

    /**
     * Failure, no network and timeout all behave the same way: they restart the countdown, so the
     * user still reaches MainActivity with no promo shown.
     */
    override fun onStartFailure(code: Int, msg: String) {
        mHandlerHelper?.removeMessages(0)
        mHandlerHelper?.removeMessages(1)
        mHandlerHelper?.sendEmptyMessage(1)
    }

    override fun onNotNet() {
        mHandlerHelper?.removeMessages(0)
        mHandlerHelper?.removeMessages(1)
        mHandlerHelper?.sendEmptyMessage(1)
    }

    override fun onOutTime(position: Int) {
        mHandlerHelper?.removeMessages(0)
        mHandlerHelper?.removeMessages(1)
        mHandlerHelper?.sendEmptyMessage(1)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun OnSureClick() {
        // Storing acceptance makes XzBDUtil.isFirst false on later resumes, so start runs without
        // the dialog.
        XzBDUtil.setData(true)
        start()
    }

    override fun OnCancalClick() {
        // Declining closes the agreement and shows the confirmation dialog, whose OnSuresClick
        // reopens the agreement.
        dialog?.builder?.dismiss()
        dialog = null
        XzSureDialog(mActivity!!).setOnClick(this)
    }

    override fun OnSuresClick() {
        XzDialog(this, this).setOnClick(this)
    }
}
