/*
 * Settings screen that shows the logged-in user's phone, real-name status, payment-password
 * status, bound bank card and push preference, with each row opening its own editor screen.
 * onResume fills the row labels from the user stored through UserBDUtil, and several click
 * handlers later read those labels back to choose where to go, so routing depends on onResume
 * having run. The push switch flips itself and then asks SettingPresenter to send 0 or 1. When the
 * presenter reports success, onSuccess writes the switch state back to the stored user. Logout
 * unbinds the push account, clears the local login and closes the screen.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.db.BankInfoBean
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.SettingView
import com.sx.bibo.mvp.presenter.SettingPresenter
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity<SettingPresenter>(),SettingView.View {

    override fun getLayoutResID(): Int {
        return R.layout.activity_setting
    }

    override fun initPresenter() {
        // The presenter is attached here so the push switch's mPresenter?.push calls reach it; if
        // it were null, those safe calls would silently do nothing.
        mPresenter= SettingPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white,true)
        title_view.setTitleText("设置",R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        ClickUtil.fastClick(ll_change_phone, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                mIntent= Intent(mActivity!!,ChangePhoneActivity::class.java)
                // Passes the phone text that onResume copied from user.tel, rather than reading
                // the stored user again.
                mIntent!!.putExtra("phone",tv_phone.text)
                startActivityIntent(mIntent!!)
            }

        })
        ClickUtil.fastClick(ll_name, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                mIntent= Intent(mActivity!!,NameActivity::class.java)
                startActivityIntent(mIntent!!)
            }

        })
        ClickUtil.fastClick(ll_bank_card, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                mIntent= Intent(mActivity!!,BankCardActivity::class.java)
                // The mode comes from the label onResume wrote: type 1 when complete bank info was
                // found, 0 otherwise. Changing that label text changes which mode BankCardActivity
                // receives.
                if (tv_bank_card_state.text.toString() == "修改"){
                    mIntent?.putExtra("type",1)
                }else{
                    mIntent?.putExtra("type",0)
                }
                startActivityIntent(mIntent!!)
            }

        })
        ClickUtil.fastClick(ll_pwd, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                val user = UserBDUtil.getUser()
                // A stored user with balance_passwd true goes to the modify screen; a null user or
                // false goes to the set-password screen with the phone number.
                if (user != null && user!!.balance_passwd) {
                    mIntent= Intent(mActivity!!,ModifyPwdActivity::class.java)
                    startActivityIntent(mIntent!!)
                }else{
                    mIntent= Intent(mActivity!!,SetPayActivity::class.java)
                    mIntent!!.putExtra("phone",tv_phone.text)
                    startActivityIntent(mIntent!!)
                }
            }

        })
        ClickUtil.fastClick(checked_state, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                // The handler flips the checkbox before sending, e.g. checked becomes unchecked
                // and push(0) is sent. onFailure only shows a dialog, so the switch keeps its new
                // state either way.
                if (checked_state.isChecked()){
                    checked_state.setChecked(false)
                    checked_state.text="关闭"
                    mPresenter?.push(0)
                }else{
                    checked_state.setChecked(true)
                    checked_state.text="允许"
                    mPresenter?.push(1)
                }
            }
        })
        ClickUtil.fastClick(ll_opinion, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                mIntent= Intent(mActivity!!,OpinionActivity::class.java)
                startActivityIntent(mIntent!!)
            }

        })
        ClickUtil.fastClick(ll_about, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                WebActivity.nav(mActivity!!,"关于我们",  Constant.BASE_URL+"api/operate/common_text/about_us")
            }

        })
        ClickUtil.fastClick(tv_out_login, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                // The push account is unbound before the local login is cleared.
                PushServiceFactory.getCloudPushService().unbindAccount(null)
                UserBDUtil.outLogin()
                showToast("退出成功")
                finish()
            }

        })
        ClickUtil.fastClick(tv_fw, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                WebActivity.nav(mActivity!!,"服务协议",  Constant.BASE_URL+"api/operate/common_text/service")
            }

        })
        ClickUtil.fastClick(tv_ys, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                WebActivity.nav(mActivity!!,"隐私政策",  Constant.BASE_URL+"api/operate/common_text/privacy")
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from an editor screen shows updated values; when
        // nobody is logged in, the labels keep their previous text.
        if (UserBDUtil.isLogin()) {
            val user = UserBDUtil.getUser()
            tv_phone.text= user?.tel
            // Real-name counts as done only when both name and card_no are non-empty. With a null
            // user, both null != "" checks are true, so the done branch is taken. The row is then
            // disabled so it cannot be reopened.
            if (user?.name != "" && user?.card_no != ""){
                tv_name_state.text= "已实名"
                tv_name_state.setCompoundDrawables(null,null,null,null)
                ll_name.isEnabled= false
                ll_name.isClickable= false
            }else{
                tv_name_state.text= "未实名"
                ll_name.isEnabled= true
                ll_name.isClickable= true
            }
            if (user != null && user!!.balance_passwd){
                tv_pwd_state.text= "已设置"
            }else{
                tv_pwd_state.text= "未设置"
            }
            // bankInfo is stored as a JSON string; Gson returns null for null or empty input,
            // which leads to the unbound label.
            val bankInfoBean = Constant.mGson.fromJson(user?.bankInfo, BankInfoBean::class.java)
            if (bankInfoBean != null && bankInfoBean.name != "" && bankInfoBean.bank != "" && bankInfoBean.no != ""){
                tv_bank_card_state.text= "修改"
            }else{
                tv_bank_card_state.text= "未绑定"
            }
            // Only en_push == 1 shows the switch as on; any other value or a null user shows it
            // off.
            if(user!=null&&user!!.en_push==1){
                checked_state.setChecked(true)
                checked_state.text="允许"
            }else{
                checked_state.setChecked(false)
                checked_state.text="关闭"
            }
        }
    }

    override fun onSuccess() {
        // This runs after the presenter's push call succeeds and stores whatever the switch now
        // shows, since the click handler already flipped it. user!! throws if no user is stored.
        val user = UserBDUtil.getUser()
        // Store the push setting the switch now shows
        if (checked_state.isChecked()){
            user?.en_push=1
        }else{
            user?.en_push=0
        }
        UserBDUtil.setData(user!!)
        showToast("修改成功")
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun onNotNet() {
      
    }

    // Server failures and timeouts both appear as a confirm dialog with the message.
    override fun onFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    // Loading is shown with the spinning dialog and cleared by dismissLoading.
    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }
    override fun dismissLoading() {
        dismissRevolveDialog()
    }
}
