/*
 * Shows a full-width bottom sheet where the user picks WeChat, Alipay or bank card for a
 * withdrawal (state 0) or a recharge (any other state), then either reports the choice through
 * OnClick or opens a binding screen. All the work happens in init during construction. It inflates
 * the layout into a second Dialog that it builds and shows itself, not into this instance. It then
 * fills the rows from the stored user record and the global transfer config, and attaches one
 * fast-click listener per row. Each row listener updates payType, refreshes the check icons
 * through setView, then dismisses the sheet.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.sx.basemodule.Constant
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R
import com.sx.bibo.db.db.BankInfoBean
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.ui.activity.BankCardActivity
import com.sx.bibo.ui.activity.BindAliPayActivity

class MoneyGetDialog(context: Context, payType: Int, state: Int) : Dialog(context) {


    /**
     * 监听类 获取选择了那个支付
     */
    private var mOnClick: OnClick? = null

    /**
     * 支付类型
     */
    private var payType = payType

    /**
     * A value of 0 means withdrawal mode, where each row shows the bound account or a bind prompt;
     * any other value means recharge mode, where rows show plain labels only. It is declared above
     * the init block so it is already set when init reads it, because Kotlin runs property
     * initializers and init blocks in source order.
     */
    private var mState = state

    /**
     * isBind is true only when a withdrawal tap hits an unbound WeChat row. index is payType (0
     * WeChat, 1 Alipay, 2 bank), and account is the bound WeChat id or Alipay number, or empty.
     */
    interface OnClick {
        fun onSelect(isBind: Boolean, index: Int, account: String)
    }

    init {
        init(context)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog_money_get, null)
        val builder = Dialog(context)
        // The background and title feature are set before show(), because requestWindowFeature
        // must come before the window's content is installed.
        builder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        /***获取屏幕的宽高  */
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        /***设置全屏  */
        val dialogWindow = builder.window!!.attributes
        // Stretches the window to the full display width, e.g. 1080 px on a 1080-px-wide screen;
        // the layout params keep their existing height.
        dialogWindow.width = dm.widthPixels
        builder.window!!.attributes = dialogWindow
        builder.window!!.setGravity(Gravity.BOTTOM)
        builder.window!!.setContentView(v)


        // Preselects the icon for the payType passed to the constructor; values outside 0..2 leave
        // all three icons unchecked.
        setView(v)


        /**
         * 设置标题
         */
        if (mState == 0){
            v.findViewById<TextView>(R.id.tv_title).text = "选择提现方式"
        }else{
            v.findViewById<TextView>(R.id.tv_title).text = "选择充值方式"
        }

        /**
         * 判断 当前是否支持微信
         */
        if (MyAppliaction.transferConfig?.wechat == "1") {
            AppUtil.viewVISIBLE(v.findViewById(R.id.ll_wx))
        } else {
            AppUtil.viewGONE(v.findViewById(R.id.ll_wx))
        }
        /**
         * 判断 当前是否支持支付宝
         */
        if (MyAppliaction.transferConfig?.alipay == "1") {
            AppUtil.viewVISIBLE(v.findViewById(R.id.ll_zfb))
        } else {
            AppUtil.viewGONE(v.findViewById(R.id.ll_zfb))
        }
        /**
         * 默认不支持银联
         */
        AppUtil.viewGONE(v.findViewById(R.id.ll_yl))


        //根据获取到的用户信息 更改显示状态
        val user = UserBDUtil.getUser()
        //bankInfo
        val bankInfo = Constant.mGson.fromJson(user?.bankInfo, BankInfoBean::class.java)
        // Only withdrawal mode reflects binding status, and the label text set here is what the
        // click listeners later compare against to choose between binding and selecting.
        if (mState == 0) {

            //微信
            if (user?.wechat_id != null && user.wechat_id != "") {
                v.findViewById<TextView>(R.id.tv_wx_number_str).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.tv_wx_number_str).text = user?.wechat_id
                v.findViewById<TextView>(R.id.tv_wx_str).text = "微信"
            } else {
                v.findViewById<TextView>(R.id.tv_wx_number_str).visibility = View.GONE
                v.findViewById<TextView>(R.id.tv_wx_str).text = "绑定微信账户"
            }

            //支付宝
            if (bankInfo != null && bankInfo.alipay_name != "" && bankInfo.alipay_no != "") {
                v.findViewById<TextView>(R.id.tv_zfb_number_str).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.tv_zfb_number_str).text = bankInfo.alipay_no
                v.findViewById<TextView>(R.id.tv_zfb_str).text = "支付宝"
            } else {
                v.findViewById<TextView>(R.id.tv_zfb_number_str).visibility = View.GONE
                v.findViewById<TextView>(R.id.tv_zfb_str).text = "绑定支付宝账户"
            }

            //银联卡
            if (bankInfo != null && bankInfo.name != "" && bankInfo.bank != "" && bankInfo.no != "") {
                v.findViewById<TextView>(R.id.tv_yl_number_str).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.tv_yl_number_str).text = bankInfo.bank
                v.findViewById<TextView>(R.id.tv_yl_str).text = "银行卡"
            } else {
                v.findViewById<TextView>(R.id.tv_yl_number_str).visibility = View.GONE
                v.findViewById<TextView>(R.id.tv_yl_str).text = "绑定银行卡账户"
            }
        } else {
            // In recharge mode the labels never equal a bind prompt, so every row tap below takes
            // the else branch and reports isBind false.
            v.findViewById<TextView>(R.id.tv_wx_number_str).visibility = View.GONE
            v.findViewById<TextView>(R.id.tv_wx_str).text = "微信"

            v.findViewById<TextView>(R.id.tv_zfb_number_str).visibility = View.GONE
            v.findViewById<TextView>(R.id.tv_zfb_str).text = "支付宝"

            v.findViewById<TextView>(R.id.tv_yl_number_str).visibility = View.GONE
            v.findViewById<TextView>(R.id.tv_yl_str).text = "银行卡"

        }


        /**
         * 取消
         */
        ClickUtil.fastClick(v.findViewById(R.id.rl_close), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                builder.dismiss()
            }

        })
        /**
         * 微信
         */
        ClickUtil.fastClick(v.findViewById(R.id.ll_wx), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // Records the choice and updates the icons before deciding; the new payType is
                // also the index passed to onSelect.
                payType = 0
                setView(v)

                // The bind prompt appears only in withdrawal mode when there is no WeChat id; e.g.
                // an empty wechat_id leads to onSelect(true, 0, "").
                if (v.findViewById<TextView>(R.id.tv_wx_str).text == "绑定微信账户") {
                    mOnClick!!.onSelect(true, payType, "")
                    builder.dismiss()

                } else {
                    if (mOnClick != null) {
                        // Passes the stored WeChat id, or an empty string when the user record is
                        // null.
                        mOnClick!!.onSelect(false, payType, user?.wechat_id ?: "")
                    }
                    builder.dismiss()
                }
            }

        })
        /**
         * 支付宝
         */
        ClickUtil.fastClick(v.findViewById(R.id.ll_zfb), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                payType = 1
                setView(v)
                // Unlike WeChat, an unbound Alipay row opens BindAliPayActivity directly and makes
                // no onSelect call.
                if (v.findViewById<TextView>(R.id.tv_zfb_str).text == "绑定支付宝账户") {
                    val intent = Intent(context, BindAliPayActivity::class.java)
                    context.startActivity(intent)
                    builder.dismiss()

                } else {
                    if (mOnClick != null) {
                        mOnClick!!.onSelect(false, payType, bankInfo?.alipay_no ?: "")
                    }
                    builder.dismiss()
                }
            }

        })
        /**
         * 银联
         */
        ClickUtil.fastClick(v.findViewById(R.id.ll_yl), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                payType = 2
                setView(v)
                if (v.findViewById<TextView>(R.id.tv_yl_str).text == "绑定银行卡账户") {
                    val intent = Intent(context, BankCardActivity::class.java)
                    // Opens the bank card screen with extra "type" set to 0; no onSelect call is
                    // made on this path.
                    intent.putExtra("type", 0)
                    context.startActivity(intent)
                    builder.dismiss()

                } else {
                    if (mOnClick != null) {
                        // Bank selection reports an empty account string; the bank name shown in
                        // the row is not passed on.
                        mOnClick!!.onSelect(false, payType, "")
                    }
                    builder.dismiss()
                }
            }

        })

    }


    /**
     * Keeps exactly one of the three icons selected for payType 0, 1 or 2, and clears all three
     * for any other value; it reads the field, so callers set payType first.
     */
    private fun setView(view: View) {
        if (payType == 0) {
            view.findViewById<ImageView>(R.id.iv_wx).isSelected = true
            view.findViewById<ImageView>(R.id.iv_zfb).isSelected = false
            view.findViewById<ImageView>(R.id.iv_yl).isSelected = false
        } else if (payType == 1) {
            view.findViewById<ImageView>(R.id.iv_wx).isSelected = false
            view.findViewById<ImageView>(R.id.iv_zfb).isSelected = true
            view.findViewById<ImageView>(R.id.iv_yl).isSelected = false
        } else if (payType == 2) {
            view.findViewById<ImageView>(R.id.iv_wx).isSelected = false
            view.findViewById<ImageView>(R.id.iv_zfb).isSelected = false
            view.findViewById<ImageView>(R.id.iv_yl).isSelected = true
        } else {
            view.findViewById<ImageView>(R.id.iv_wx).isSelected = false
            view.findViewById<ImageView>(R.id.iv_zfb).isSelected = false
            view.findViewById<ImageView>(R.id.iv_yl).isSelected = false
        }

    }

    /**
     * Row taps read mOnClick only when tapped, so a listener set after construction, while the
     * sheet is already showing, still takes effect.
     */
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }
}
