/*
 * Shows a payment confirmation. `nav` packs amount, name, order code and order id into the intent.
 * `initView` copies them into fields and shows the first three, plus the current date from
 * `UtilsTime`. The confirm button opens `OrderDetailActivity` for that order and then finishes
 * this screen. The back button finishes without opening the details. The presenter and loading
 * hooks are empty overrides.
 */
package com.sx.bibo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import kotlinx.android.synthetic.main.activity_pay_success.*

class PaySuccessActivity : BaseActivity<Nothing>() {


    private var money:String =""
    private var name:String =""
    private var order_code:String =""
    // This value is never displayed. It is only handed to `OrderDetailActivity` when the confirm
    // button is tapped.
    private var order_id:String =""


    override fun initPresenter() {}

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("支付结果", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // All four extras are assigned to non-null `String` fields, so `nav` must supply every one
        // of them.
        money =intent.getStringExtra("money")
        name =intent.getStringExtra("name")
        order_code =intent.getStringExtra("order_code")
        order_id =intent.getStringExtra("order_id")

        tv_money.text =money.toString()
        tv_name.text =name.toString()
        tv_order.text =order_code.toString()
        // This shows the device's date at the moment the screen is built, not a time carried in
        // the intent.
        tv_time.text =UtilsTime.currentTimeYYMMDD()
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(),object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })


        ClickUtil.fastClick(tv_submit_ok,object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {

                // Calling `finish` after starting the detail screen removes this activity from the
                // back stack. Pressing back from the details therefore does not return here.
                OrderDetailActivity.nav(mActivity!!,0,order_id)
                finish()
            }
        })
    }

    override fun getLayoutResID(): Int = R.layout.activity_pay_success

    override fun onHandlerMessage(msg: Message, mContext: Context) {}

    override fun onOutTime(position: Int) {}

    override fun onNotNet() {}

    override fun showLoading(msg: String) {}

    override fun dismissLoading() {}

    companion object {
        /**
         * This takes an `Activity`, not a `Context`. Its four keys must match the ones `initView`
         * reads.
         */
        fun nav(mActivity: Activity,money: String,name: String,order_code: String,order_id: String) {
            val intent = Intent(mActivity, PaySuccessActivity::class.java)
            intent.putExtra("money", money)
            intent.putExtra("name", name)
            intent.putExtra("order_code", order_code)
            intent.putExtra("order_id", order_id)
            mActivity.startActivity(intent)
        }
    }
}
