/*
 * Displays an offline ticket pickup QR code for the order passed as "order_id". initView stores
 * the id and asks the presenter for the QR data. onQrCodeSuccess fills in the concert time, venue
 * address and concert name, then uses Gson to turn a QrBean into JSON. That QrBean is built from
 * the order id, the concert id and the server's timestamp, nonce_str and sign, and the JSON is
 * rendered into the image view. The loading hooks map to the base class's revolving dialog.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.QrCodeView
import com.sx.bibo.mvp.model.QrBean
import com.sx.bibo.mvp.model.QrCodeBean
import com.sx.bibo.mvp.presenter.QrCodePresenter
import com.sx.bibo.ui.util.QrCodeUtil
import kotlinx.android.synthetic.main.activity_qr_code.*

class QrCodeActivity : BaseActivity<QrCodePresenter>(), QrCodeView.View {

    private var order_id: String = ""

    override fun initPresenter() {
        mPresenter = QrCodePresenter()
        mPresenter?.attachView(this) //绑定V层
    }

    override fun getLayoutResID() = R.layout.activity_qr_code

    override fun onHandlerMessage(msg: Message, mContext: Context) {
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("线下取票", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // Calling toString() on a missing extra yields the text "null" rather than throwing, and
        // that text would then be sent to the presenter.
        order_id = intent.getStringExtra("order_id").toString()
        mPresenter?.QrCode(order_id)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    override fun onQrCodeSuccess(data: QrCodeBean) {
        // start_at is multiplied by 1000 before formatting, so a value of 1 becomes 1000 for
        // getDateTimeYMD.
        tv_time.text = UtilsTime.getDateTimeYMD(data.concert.start_at * 1000)
        tv_address.text = data.venue.addr
        tv_name.text = data.concert.name
        // 800x800 QR code, black on white
        val mBitmap = QrCodeUtil.createQRCodeBitmap(
            Constant.mGson.toJson(
                QrBean(
                    1,
                    order_id,
                    "${data.concert.id}",
                    "${data.qrcode_info.timestamp}",
                    data.qrcode_info.nonce_str,
                    data.qrcode_info.sign
                )
            ),
            800, 800, "UTF-8", "H", "1", -16777216, -1
        )
        iv_qr_code.setImageBitmap(mBitmap)
    }

    override fun onQrCodeFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    // The no-network and timeout callbacks only close the revolving dialog and show no message.
    override fun onNotNet() {
        dismissLoading()
    }

    override fun onOutTime(position: Int) {
        dismissLoading()
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    companion object {
        fun nav(context: Context, order_id: String) {
            val intent = Intent(context, QrCodeActivity::class.java)
            intent.putExtra("order_id", order_id)
            context.startActivity(intent)
        }
    }
}
