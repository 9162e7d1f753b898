/*
 * Shows the signed-in user's wallet balance and opens the bill list, withdrawal and top-up
 * screens. initPresenter creates and attaches the presenter, initView sets up the title bar, and
 * clickView wires the click handlers. onResume re-reads the balance from the local user store, so
 * the figure is refreshed each time the user comes back from a screen opened here. Loading,
 * network and handler callbacks are left empty, and a timeout only shows the shared timeout
 * message.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.TextView
import com.sx.basemodule.Constant
import com.sx.basemodule.View.MyTitleView
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.MyMoneyView
import com.sx.bibo.mvp.presenter.MyMoneyPresenter
import com.sx.bibo.ui.util.PiceUtils

/**
 * @Description: 我的钱包页面
 */
class MyMoneyActivity: BaseActivity<MyMoneyPresenter?>(),MyMoneyView.View {
    override fun getLayoutResID(): Int {
        return R.layout.activity_my_money
    }

    override fun onNotNet() {

    }

    override fun initPresenter() {
        setMPresenter(MyMoneyPresenter())
        // attachView links the presenter back to this activity as its view. It must run after
        // setMPresenter, or the non-null assertion throws.
        getMPresenter()!!.attachView(this)
    }

    override fun initView() {
        setTitleToober(findViewById(R.id.title_view), R.color.white, true)
        findViewById<MyTitleView>(R.id.title_view).setTitleText("我的钱包",R.color.a222222)
        findViewById<MyTitleView>(R.id.title_view).setLeftView(R.mipmap.img_back_black)
        findViewById<MyTitleView>(R.id.title_view).setRightView("账单",R.color.a222222)
    }

    override fun clickView() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).getLeftBtn(),object: ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })


        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).getRightView(), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                mIntent= Intent(mActivity, BillActivity::class.java)
                startActivityIntent(mIntent!!)
            }

        })

        // Captured by the withdrawal click handler below and passed to MyMoneyGetActivity.nav
        // together with an empty string.
        var moneyGet = 0

        ClickUtil.fastClick(findViewById<TextView>(R.id.tv_money_get), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Withdrawal needs real-name details. When the stored user's name or card_no is an
                // empty string, a confirm dialog offers to open NameActivity instead, and
                // cancelling does nothing.
                if (UserBDUtil.getUser()?.name == "" || UserBDUtil.getUser()?.card_no  == ""){
                    AllDialog().confirm_dialog(this@MyMoneyActivity,"用户未实名，现在是否去实名",object : AllDialog.OnCheckDialog{
                        override fun onSureClick() {
                            mIntent = Intent(mActivity!!, NameActivity::class.java)
                            startActivityIntent(mIntent!!)
                        }

                        override fun onCancelClick() {

                        }
                    })
                }else{
                    MyMoneyGetActivity.nav(this@MyMoneyActivity, "",moneyGet
                    )
                }
            }
        })

        // Top-up has no real-name check and opens its screen directly.
        ClickUtil.fastClick(findViewById<TextView>(R.id.tv_money_put), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                MyMoneyPutActivity.nav(this@MyMoneyActivity
                )
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // A logged-in user sees the stored balance converted to a Long and formatted by PiceUtils.
        // Otherwise zero is formatted the same way, so the label shows a formatted amount in both
        // branches.
        if (UserBDUtil.isLogin()) {
            findViewById<TextView>(R.id.tv_money_number).setText(PiceUtils.getPiceStr(UserBDUtil.getUser()?.balance!!.toLong()))
        } else {
            findViewById<TextView>(R.id.tv_money_number).setText(PiceUtils.getPiceStr(0))
        }

    }

    override fun showLoading(msg: String) {

    }

    override fun dismissLoading() {

    }


    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }


    override fun onOutTime(position: Int) {

        showDialogSure(Constant.timeout)
    }
}
