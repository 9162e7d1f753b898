/*
 * Offers two ways to collect tickets for one order. `nav` puts the order id into the intent, and
 * `initView` copies it into `order_id`. The listeners set up in `clickView` pass that id to
 * `QrCodeActivity` or `TicketGetActivity`, depending on which row is tapped. The back button only
 * closes the screen. The message, timeout, network and loading callbacks are left empty.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import kotlinx.android.synthetic.main.activity_order_qp.*

class OrderQpActivity : BaseActivity<Nothing>() {

    // Both option rows read this when tapped. It stays empty until `initView` fills it from the
    // "order_id" extra.
    private var order_id:String =""
    override fun initPresenter() {}

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("选择取票", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        // If the extra is absent, `toString` on the null result gives the text "null", not an
        // empty string.
        order_id =intent.getStringExtra("order_id").toString()

    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(),object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })


        ClickUtil.fastClick(ll_qr_code,object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {

                QrCodeActivity.nav(mContext!!,order_id)
            }
        })

        ClickUtil.fastClick(ll_yj,object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {

                TicketGetActivity.nav(mContext!!,order_id)
            }
        })
    }

    override fun getLayoutResID(): Int = R.layout.activity_order_qp

    override fun onHandlerMessage(msg: Message, mContext: Context) {}

    override fun onOutTime(position: Int) {}

    override fun onNotNet() {}

    override fun showLoading(msg: String) {}

    override fun dismissLoading() {}

    companion object {
        /**
         * The "order_id" key must match the one `initView` reads.
         */
        fun nav(context: Context,order_id: String) {
            val intent = Intent(context, OrderQpActivity::class.java)
            intent.putExtra("order_id", order_id)
            context.startActivity(intent)
        }
    }
}
