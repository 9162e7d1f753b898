/*
 * Handles the withdrawal submit tap for MyMoneyGetActivity, reading the selected payout type, the
 * bind flag and the amount field directly from that activity. The checks run in order: a type must
 * be chosen, the amount field must be non-empty, and the account must be bound. The presenter's
 * transfer is called only when all three pass.
 */
package com.sx.bibo.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.dialog.TXChooseDialog
import com.sx.bibo.ui.dialog.TXSureDialog
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * @Description: 用户点击提交按钮
 */
class MyMoneyGetActivityWithdrawClick(private val activity:MyMoneyGetActivity
): ClickUtil.OnFastClickListener{
    override fun onClick(view: View?) {
        // -1 marks that no payout type has been chosen yet, so a notice dialog is shown and
        // nothing is sent.
        if (activity.mTypePay == -1) {
            //未选择提现方式
            TXSureDialog(activity,"未选择提现方式")
            return
        } else if (activity.findViewById<EditText>(R.id.edit_money).text.toString().length == 0) {
            activity.showToast("请先输入要提现的金额")
            return
        } else {
            if (!activity.isBind) {
                //说明用户暂未绑定 去绑定
                if(activity.mTypePay == 1){
                    //说明选择的是支付宝提现
                    TXChooseDialog(activity,"当前用户暂未绑定支付宝","前往绑定")
                        .setOnClick(object : TXChooseDialog.OnClick {
                            override fun OnSureClick() {
                                val intent = Intent(activity.mActivity, BindAliPayActivity::class.java)
                                activity.startActivity(intent)
                            }

                            override fun OnCancelClick() {
                            }
                        })
                }
                if(activity.mTypePay == 0) {// 0是微信，1是支付宝，2是银联卡
                    //说明选择的是微信提现
                    TXChooseDialog(activity,"当前用户暂未绑定微信","前往绑定")
                        .setOnClick(object : TXChooseDialog.OnClick{
                            override fun OnSureClick() {
                                val config = UMShareConfig()
                                config.isNeedAuthOnGetUserInfo(true)
                                val mShareAPI = UMShareAPI.get(activity.mActivity)
                                mShareAPI!!.setShareConfig(config)
                                // The activity is passed as the listener, so the outcome of
                                // removing the WeChat authorization is reported to
                                // MyMoneyGetActivity rather than handled here.
                                mShareAPI?.deleteOauth(activity.mActivity,SHARE_MEDIA.WEIXIN,activity)
                            }

                            override fun OnCancelClick() {
                            }
                        })

                }
                // Returning here keeps an unbound account from reaching transfer whatever the
                // dialog outcome, so the user must tap submit again after binding.
                return
            }
            var type = ""
            // Maps the numeric type to the string that the presenter's transfer receives. For
            // example, mTypePay 1 becomes alipay.
            when (activity.mTypePay) {
                0 -> type = "wechat"
                1 -> type = "alipay"
                2 -> type = "unionpay"
            }

            activity.mPresenter?.transfer(activity.findViewById<EditText>(R.id.edit_money).text.toString(),type)
        }
    }
}
