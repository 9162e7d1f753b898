/*
 * Screen for entering or editing the user's bank card: holder name, card number, and a bank picked
 * from a fixed list. initView fills the bank list and optionally prefills the fields from the
 * stored user. It also attaches three text watchers that each re-check whether submit is enabled.
 * Submit validates the card number, then asks the presenter to update. The presenter answers
 * through onBingSuccess, which saves the new info to the stored user and closes, or onBindFailure,
 * which shows the message.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.text.Editable
import android.text.TextWatcher

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.db.BankInfoBean
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.BankCardView
import com.sx.bibo.mvp.presenter.BankCardPresenter
import com.sx.bibo.ui.dialog.ChooseBankDialog
import com.sx.bibo.ui.util.RegExpUtil
import kotlinx.android.synthetic.main.activity_bank_card.*

/**
 * 银行卡设置
 */
class BankCardActivity : BaseActivity<BankCardPresenter>(), BankCardView.View {

    // Bank names shown by ChooseBankDialog; filled in initView, before any click can open the
    // dialog.
    var mList = arrayOf<String>().toMutableList()

    // Read from the intent's "type" extra; 1 prefills from stored bank info, any other value
    // (missing extra gives 0) starts empty.
    private var type = 0

    override fun initPresenter() {
        mPresenter = BankCardPresenter()
        // Attaching lets the presenter's callbacks below reach this activity.
        mPresenter!!.attachView(this)
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun getLayoutResID(): Int = R.layout.activity_bank_card

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("银行卡", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        mList.add("交通银行")
        mList.add("中国银行")
        mList.add("中国建设银行")
        mList.add("中国工商银行")
        mList.add("中国农业银行")

        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            // Stored bankInfo is JSON parsed into BankInfoBean; fields are read with ?. so a null
            // bean leaves the fields empty.
            val bean = Constant.mGson.fromJson(UserBDUtil.getUser()?.bankInfo, BankInfoBean::class.java)
            edit_name.setText(bean?.name)
            edit_bank_card.setText(bean?.no)
            tv_bank.text = bean?.bank
        }

        edit_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Empty name always disables submit; otherwise submit needs a card of at least 16
            // characters and a chosen bank. This watcher only needs a non-empty name, so a
            // one-character name can enable submit here.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 != null && p0.isEmpty()) {
                    tv_submit.isEnabled = false
                    tv_submit.isClickable = false
                    tv_submit.setBackgroundResource(R.drawable.drawable_set_pwd_text_bg)
                } else {
                    if (edit_bank_card.text.length >= 16 && tv_bank.text.isNotEmpty()) {
                        tv_submit.isEnabled = true
                        tv_submit.isClickable = true
                        tv_submit.setBackgroundResource(R.drawable.drawable_set_pwd_text_true_bg)
                    } else {
                        tv_submit.isEnabled = false
                        tv_submit.isClickable = false
                        tv_submit.setBackgroundResource(R.drawable.drawable_set_pwd_text_bg)
                    }
                }
            }
        })
        edit_bank_card.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Example: 15 digits disables submit whatever else is filled; 16 digits with a
                // two-character name and a bank enables it.
                if (p0!!.length >= 16) {
                    if (edit_name.text.length >= 2 && tv_bank.text.isNotEmpty()) {
                        tv_submit.isEnabled = true
                        tv_submit.isClickable = true
                        tv_submit.setBackgroundResource(R.drawable.drawable_set_pwd_text_true_bg)
                    } else {
                        tv_submit.isEnabled = false
                        tv_submit.isClickable = false
                        tv_submit.setBackgroundResource(R.drawable.drawable_set_pwd_text_bg)
                    }

                } else {
                    tv_submit.isEnabled = false
                    tv_submit.isClickable = false
                    tv_submit.setBackgroundResource(R.drawable.drawable_set_pwd_text_bg)
                }
            }
        })
        tv_bank.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Fires when the dialog sets tv_bank, so choosing a bank re-checks the other two
                // fields.
                if (p0!!.isNotEmpty() && edit_name.text.length >= 2 && edit_bank_card.text.length >= 16) {
                    tv_submit.isEnabled = true
                    tv_submit.isClickable = true
                    tv_submit.setBackgroundResource(R.drawable.drawable_set_pwd_text_true_bg)
                } else {
                    tv_submit.isEnabled = false
                    tv_submit.isClickable = false
                    tv_submit.setBackgroundResource(R.drawable.drawable_set_pwd_text_bg)
                }
            }
        })
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn) {
            hidesoftInput(it)
            finish()
        }
        ClickUtil.fastClick(tv_bank) {
            hidesoftInput(it)
            // Selecting an item writes its name into tv_bank, which triggers that view's watcher
            // above.
            ChooseBankDialog(mActivity!!, mList).setOnClick(object : ChooseBankDialog.OnClick {
                override fun onClick(name: String, position: Int) {
                    tv_bank.text = name
                }
            })
        }
        ClickUtil.fastClick(tv_submit) {
            // Length alone only enables the button; this check decides. On failure the error label
            // shows and no request is sent.
            if (RegExpUtil.checkBankCard(edit_bank_card.text.toString())) {
                AppUtil.viewGONE(tv_card_error)
                // Arguments go as name, bank, card number.
                mPresenter?.update_info(edit_name.text.toString(), tv_bank.text.toString(), edit_bank_card.text.toString())

            } else {
                AppUtil.viewVISIBLE(tv_card_error)
            }
        }
    }

    override fun onBingSuccess() {
        val user = UserBDUtil.getUser()
        // Built from the current field values; the constructor takes name, card number, bank, then
        // two empty strings.
        val bean = BankInfoBean(edit_name.text.toString(), edit_bank_card.text.toString(), tv_bank.text.toString(), "", "")
        user?.bank_info = bean
        // Throws if no user is stored.
        UserBDUtil.setData(user!!)
        showToast("修改成功")
        finish()
    }

    // Server message shown in a dialog; the screen stays open so the user can resubmit.
    override fun onBindFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onNotNet() {
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    // Shows the shared timeout text; position is not used.
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }
}
