/*
 * Click handler that checks login first, then real-name data, then opens the pay-type chooser and
 * asks the presenter to buy with the chosen type.
 */
package com.sx.bibo.ui.activity

import android.app.Dialog
import android.content.Intent
import android.view.View

import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.db.util.UserBDUtil

/**
 * 立即购买：未登录去登录，未实名去实名，否则选择支付方式购买达人
 */
internal class DrActivityBuyClick(val activity: DrActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(v: View?) {
        if (!UserBDUtil.isLogin()) {
            activity.mIntent = Intent(activity.mActivity!!, LoginActivity::class.java)
            activity.startActivity(activity.mIntent)
        } else if (UserBDUtil.getUser()?.name == "" || UserBDUtil.getUser()?.card_no == "") {
            AllDialog().confirm_dialog(activity, "购买达人需要实名制，现在是否去实名", DrActivityRealNameDialogListener(this))
        } else {
            PayDialogUtil().reserve(activity, object : PayDialogUtil.onPayListener {
                override fun onPayTypeClick(dialog: Dialog?, payType: String?, payName: String?) {
                    // The type comes from PayDialogUtil, for example "alipay"; the second argument
                    // is null.
                    activity.mPresenter?.buy(payType!!, null)
                }
            })
        }
    }
}
