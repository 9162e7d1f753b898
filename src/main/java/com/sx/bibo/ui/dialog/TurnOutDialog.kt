/*
 * Shows a bottom-anchored, full-width sheet with two choices, an order item and a user item, and
 * reports the choice to a listener. The constructor builds and immediately shows a separate Dialog
 * (`builder`) on the same context, so the window the user sees is that inner dialog and not this
 * instance. Each item's click calls the matching OnClick method when one is set, then dismisses
 * the inner dialog. A tap anywhere else on the inflated root only dismisses it.
 */
package com.sx.bibo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class TurnOutDialog(mActivity: Activity) : Dialog(mActivity) {

    /**
     * Read at click time, not at construction, so a listener passed to setOnClick after the sheet
     * is already visible still receives clicks; while null, the items only close the sheet.
     */
    private var mOnClick: OnClick? = null

    init {
        init(mActivity)
    }

    /**
     * Steps run in order: inflate, configure and show the inner dialog, then resize and place its
     * window, then bind clicks. The title feature is requested before show, as Dialog requires.
     */
    private fun init(mActivity: Activity) {
        val view1: View = LayoutInflater.from(mActivity).inflate(R.layout.dialog_turn_out_layout, null)
        val builder = Dialog(context)
        builder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val m = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        m.defaultDisplay.getMetrics(dm)
        // The attributes are changed on a local copy and then assigned back, which is what applies
        // the new width to the shown window: the full screen width in pixels, read from the
        // default display.
        val p = builder.window!!.attributes
        p.width = dm.widthPixels //设置宽度
        builder.window!!.attributes = p
        builder.window!!.setGravity(Gravity.BOTTOM) //设置出现的位置
        builder.window!!.setContentView(view1)
        val llTurnOrder = view1.findViewById<LinearLayout>(R.id.ll_turn_order)
        val llTurnUser = view1.findViewById<LinearLayout>(R.id.ll_turn_user)
        ClickUtil.fastClick(
            llTurnOrder, object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View) {
                    if (mOnClick != null) {
                        mOnClick?.onTurnOrder()
                    }
                    builder.dismiss()
                }
            })

        ClickUtil.fastClick(
            llTurnUser, object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View) {
                    if (mOnClick != null) {
                        mOnClick?.onTurnUser()
                    }
                    builder.dismiss()
                }
            })

        // The root catches taps that miss both items, so those taps close the sheet without
        // calling either callback.
        ClickUtil.fastClick(
            view1, object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View) {
                    builder.dismiss()
                }
            })
    }

    /**
     * Callbacks fired before the sheet is dismissed, one for each item.
     */
    interface OnClick {
        fun onTurnOrder()
        fun onTurnUser()
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

}
