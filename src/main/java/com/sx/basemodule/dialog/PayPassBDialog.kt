/*
 * Shows a payment-password dialog whose content is the inflated view_paypass_dialog_b layout, and
 * exposes the PayPassBView inside it. The one-argument constructor creates, shows and styles the
 * dialog straight away. The three-argument constructor only inflates the layout, so callers chain
 * setAlertDialog, then setWindowSize (which stores the window and attaches the layout), then
 * setOutClose or setGravity. The dialog and window fields are shared by these builder calls and
 * are cleared by dismiss.
 */
package com.sx.basemodule.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.sx.basemodule.R
import com.sx.basemodule.View.PayPassBView
import kotlinx.coroutines.Job

class PayPassBDialog {
    private  var mContext:Context
    private  var mDialog:AlertDialog? = null
    private  var mThemeResId:Int= 0
    private lateinit  var mDialogLayout:View
    private var window: Window? = null
    private var timeRun: Job?=null


    /**
     * Show is called before the window is styled. The showing window then gets a 0.4 dim, full
     * width with wrapped height, the layout as content, the open animation and bottom gravity.
     * Touching outside does not cancel it.
     */
    @JvmOverloads
    constructor(context: Context) {
        mContext = context
        mThemeResId = R.style.dialog_pay_theme
        mDialogLayout = LayoutInflater.from(mContext).inflate(R.layout.view_paypass_dialog_b, null)
        mDialog = AlertDialog.Builder(mContext, mThemeResId).create()
        mDialog?.setCancelable(true)
        mDialog?.show()
        window = mDialog?.window
        window!!.setDimAmount(0.4f)
        window = if (mDialog != null) {
            mDialog?.window
        } else {
            null
        }
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window!!.setContentView(mDialogLayout)
        mDialog?.setCanceledOnTouchOutside(false)
        window!!.setWindowAnimations(R.style.dialogOpenAnimation) //添加动画
        window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * Finds pay_View in the already inflated layout, so it works with either constructor, even
     * before any dialog exists.
     */
    fun getPayViewPass():PayPassBView{
       return mDialogLayout.findViewById(R.id.pay_View)
    }

    @JvmOverloads
    constructor(context: Context, themeResId: Int,time:Int) {
        mContext =  context

        mThemeResId = themeResId
        mDialogLayout = LayoutInflater.from(context).inflate(R.layout.view_paypass_dialog_b, null)

    }


    fun setAlertDialog(): PayPassBDialog {
        mDialog = AlertDialog.Builder(mContext, mThemeResId).create()
        mDialog?.setCancelable(true)
        mDialog?.show()
        return this
    }

    fun setAlertDialog(isBack: Boolean): PayPassBDialog {
        mDialog = AlertDialog.Builder(mContext, mThemeResId).create()
        mDialog?.setCancelable(isBack)
        mDialog?.show()
        return this
    }

    fun setWindowSize(width: Int, height: Int, amount: Float): PayPassBDialog {
            mDialog!!.window!!.setDimAmount(amount)
            window = mDialog!!.window
            window!!.setLayout(width, height)
            window!!.setContentView(mDialogLayout)
        return this
    }


    /**
     * A custom value of 2 ignores height and lets the window wrap its content; any other value
     * applies width by height as given.
     */
    fun setWindowSize(width: Int, height: Int, custom: Int, amount: Float): PayPassBDialog {

        if (custom == 2) {
            mDialog!!.window!!.setDimAmount(amount)
            window = mDialog!!.window
            window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            window!!.setContentView(mDialogLayout)
        } else {
            mDialog!!.window!!.setDimAmount(amount)
            window = mDialog!!.window
            window!!.setLayout(width, height)
            window!!.setContentView(mDialogLayout)
        }


        return this
    }


    /**
     * @param isOut true 为外部可取消
     */
    @JvmOverloads
    fun setOutClose(isOut: Boolean): PayPassBDialog {

        if (isOut) {
            mDialog!!.setCanceledOnTouchOutside(true)
        } else {
            mDialog!!.setCanceledOnTouchOutside(false)
        }
        return this
    }

    /**
     * Relies on the window stored by the constructor or setWindowSize, so after the three-argument
     * constructor setWindowSize must run first.
     */
    @JvmOverloads
    fun setGravity(animation: Int, gravity: Int): PayPassBDialog {

        window!!.setWindowAnimations(animation) //添加动画
        window!!.setGravity(gravity)
        return this
    }


    /**
     * Does nothing unless the dialog is showing. Afterwards both fields are null, so builder calls
     * that use them with !! throw until setAlertDialog and setWindowSize run again.
     */
    fun dismiss() {
        if (mDialog != null) {
            if (mDialog!!.isShowing) {
                if (timeRun != null) {
                    timeRun!!.cancel()
                }
                mDialog!!.dismiss()
                mDialog = null
                window = null
            }
        }
    }
}
