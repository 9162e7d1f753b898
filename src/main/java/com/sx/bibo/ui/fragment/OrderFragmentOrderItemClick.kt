/*
 * Handles the clicks from OrderAdapter rows for OrderFragment, reading and writing fragment state
 * directly. Some taps only open a screen for the tapped order. Delete, cancel-payment and receive
 * actions first show a NewDialogDelOrder. Only its confirm button calls the presenter's update
 * with "delete", "cancel" or "geted". Payment first saves the row position and order id on the
 * fragment. It then either asks for the balance password or opens OrderPayDialog.
 */
package com.sx.bibo.ui.fragment

import android.content.Intent

import com.sx.basemodule.View.PayPassView
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.dialog.PayPassDialog
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.model.OrderBean
import com.sx.bibo.ui.activity.OrderDetailActivity
import com.sx.bibo.ui.activity.OrderQpActivity
import com.sx.bibo.ui.activity.SelectOrderTurnOutActivity
import com.sx.bibo.ui.activity.SetPayActivity
import com.sx.bibo.ui.activity.TurnOrderDetailActivity
import com.sx.bibo.ui.adapter.OrderAdapter
import com.sx.bibo.ui.dialog.NewDialogDelOrder
import com.sx.bibo.ui.dialog.OrderPayDialog

class OrderFragmentOrderItemClick(private val fragment: OrderFragment) : OrderAdapter.OnClick {
        override fun OnItemClick(order_id: String) {
            OrderDetailActivity.nav(fragment.mActivity!!, 0, order_id)
        }

        override fun OnQp(order_id: String, name: String, time: String, address: String) {
            OrderQpActivity.nav(fragment.mContext!!, order_id)
        }

        override fun OnDel(order_id: String) {
              // Only the sure callback reaches the presenter. Cancelling leaves the order
              // unchanged.
              NewDialogDelOrder(fragment.mActivity!!,  3).setOnClick(object:NewDialogDelOrder.OnClick {
                override fun OnSureClick() {
                    fragment.mPresenter.update(order_id, "delete")
                }

                override fun OnCancalClick() {

                }
            })

        }

        override fun OnCancelPay(order_id: String) {
            NewDialogDelOrder(fragment.mActivity!!,  1).setOnClick(object:NewDialogDelOrder.OnClick {
                override fun OnSureClick() {
                    fragment.mPresenter.update(order_id, "cancel")
                }

                override fun OnCancalClick() {

                }
            })
        }

        override fun OnPay(order: OrderBean, position: Int) {
            // These are stored on the fragment so that the password callback below can pay with
            // fragment.orderId after the dialog closes.
            fragment.positions = position
            fragment.orderId = order.id.toLong()
            // This tests whether coupon and balance cover the whole price. Example: money 50,
            // coupon_money 30, balance_pay 20 leaves 0, so the balance path is taken. Money 50
            // with coupon 10 and no balance leaves 40, so OrderPayDialog is shown.
            if (order.money - order.coupon_money - order.balance_pay <= 0) {
                val user = UserBDUtil.getUser()
                // The user must have set a balance password before paying this way. A null user
                // skips this prompt and goes straight to the password dialog.
                if (user != null && !user.balance_passwd) {
                    AllDialog().confirm_dialog(fragment.mActivity, "余额购票需要先设置支付密码，现在是否去设置", object : AllDialog.OnCheckDialog {
                        override fun onSureClick() {
                            fragment.mIntent = Intent(fragment.mActivity!!, SetPayActivity::class.java)
                            fragment.startActivityIntent(fragment.mIntent!!)
                        }

                        override fun onCancelClick() {}
                    })
                } else {
                    // The order's remaining expire_in seconds are passed to the dialog.
                    val payPassDialog = PayPassDialog(fragment.mActivity!!, order.expire_in)
                    payPassDialog.payViewPass.setPayClickListener(object : PayPassView.OnPayClickListener {
                        override fun onPayClose() {
                            payPassDialog.dismiss()
                        }

                        override fun onPayForget() {
                            payPassDialog.dismiss()
                        }

                        // The entered password is stored on the fragment before pay is called with
                        // the order id saved earlier. The !! throws if the view reports a null
                        // password.
                        override fun onPassFinish(password: String?) {
                            payPassDialog.dismiss()
                            fragment.balance_passwd = password!!
                            fragment.pay(fragment.orderId)
                        }
                    })
                }
            } else {
                // The dialog is kept on the fragment, which can reach it later.
                fragment.mOrderPayDialog = OrderPayDialog(fragment.mContext!!, fragment.mActivity!!, order.id.toLong(), order.money, order.expire_in)
            }
        }

        override fun OnTurn(order: OrderBean) {
            SelectOrderTurnOutActivity.nav(fragment.mContext!!)
        }

        override fun OnSh(order_id: String) {
            // The order is updated to "geted" only after the user confirms.
            NewDialogDelOrder(fragment.mActivity!!,  0).setOnClick(object:NewDialogDelOrder.OnClick {
                override fun OnSureClick() {
                    fragment.mPresenter.update(order_id, "geted")
                }

                override fun OnCancalClick() {

                }
            })
        }

        override fun OnUserTurn(order_id: String) {
            TurnOrderDetailActivity.nav(fragment.mActivity!!, order_id)
        }
    }
