/*
 * Shows a full-width picker pinned to the top of the screen, with four sort options, and reports
 * the chosen one. The constructor inflates the layout and shows it in a separate Dialog held as
 * builder, not in this object's own window. It then binds the row clicks and pre-checks the row
 * whose label equals the name passed in. Each row click runs setClick with its position, passes
 * the row label and a fixed type key to the listener set through setOnClick, and closes builder.
 * The eight checkable views are shared between the click handlers and setClick, which checks one
 * label/icon pair at a time.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckedTextView
import android.widget.LinearLayout

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class AllDialog(mContext: Context, name: String): Dialog(mContext) {
    /**
     * The text and image views form one pair per option (hot, open, discount, near), and setClick
     * always sets both members of a pair to the same state.
     */
    private var checked_text_hot: CheckedTextView? = null
    private var checked_text_open: CheckedTextView? = null
    private var checked_text_discount: CheckedTextView? = null
    private var checked_text_near: CheckedTextView? = null
    private var checked_img_hot: CheckedTextView? = null
    private var checked_img_open: CheckedTextView? = null
    private var checked_img_discount: CheckedTextView? = null
    private var checked_img_near: CheckedTextView? = null

    /**
     * Runs during construction, so the picker window is already visible when the constructor
     * returns.
     */
    init {
        init(mContext, name)
    }

    private fun init(mContext: Context, name: String) {
        val mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_all, null)
        // Built from this dialog's context; this second Dialog is the window that is actually
        // shown and dismissed.
        val builder: Dialog = Dialog(context)
        // Gives the window a transparent background, so only what the inflated layout draws is
        // visible.
        builder.window!!.setBackgroundDrawable(ColorDrawable(0))
        // Must come before setContentView, because the platform requires window features to be
        // requested before content is added.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Fills dm with the default display size in pixels, which supplies the width below.
        windowManager.defaultDisplay.getMetrics(dm)
        val p = builder.window!!.attributes // 获取对话框当前的参数值
        p.width = (dm.widthPixels) // 宽度设置为全屏
        // The attributes object is assigned back so the window applies the new width; on a display
        // 1080 px wide, for example, the picker becomes 1080 px wide.
        builder.window!!.attributes = p
        builder.window!!.setGravity(Gravity.TOP) // 设置显示在顶部
        builder.window!!.setContentView(mView)

        checked_text_hot = mView.findViewById(R.id.checked_text_hot)
        checked_text_open = mView.findViewById(R.id.checked_text_open)
        checked_text_discount = mView.findViewById(R.id.checked_text_discount)
        checked_text_near = mView.findViewById(R.id.checked_text_near)
        checked_img_hot = mView.findViewById(R.id.checked_img_hot)
        checked_img_open = mView.findViewById(R.id.checked_img_open)
        checked_img_discount = mView.findViewById(R.id.checked_img_discount)
        checked_img_near = mView.findViewById(R.id.checked_img_near)
        val ll_hot = mView.findViewById<LinearLayout>(R.id.ll_hot)
        val ll_open = mView.findViewById<LinearLayout>(R.id.ll_open)
        val ll_discount = mView.findViewById<LinearLayout>(R.id.ll_discount)
        val ll_near = mView.findViewById<LinearLayout>(R.id.ll_near)

        // mOnClick is read at click time, so a listener registered with setOnClick after
        // construction still receives clicks. While none is set, a click only updates the checks
        // and closes the window.
        ClickUtil.fastClick(ll_hot, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                setClick(0)
                if(mOnClick != null) {
                    // The first argument is the label currently shown on the row; the second is a
                    // fixed key: recent, upcoming, discount or distance for rows 0 to 3.
                    mOnClick?.OnClick(checked_text_hot?.text.toString(), "recent")
                }
                builder.dismiss()
            }
        })
        ClickUtil.fastClick(ll_open, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                setClick(1)
                if(mOnClick != null) {
                    mOnClick?.OnClick(checked_text_open?.text.toString(), "upcoming")
                }
                builder.dismiss()
            }
        })
        ClickUtil.fastClick(ll_discount, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                setClick(2)
                if(mOnClick != null) {
                    mOnClick?.OnClick(checked_text_discount?.text.toString(), "discount")
                }
                builder.dismiss()
            }
        })
        ClickUtil.fastClick(ll_near, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                setClick(3)
                if(mOnClick != null) {
                    mOnClick?.OnClick(checked_text_near?.text.toString(), "distance")
                }
                builder.dismiss()
            }
        })
        // Pre-selects a row by comparing name with the row labels in order, and the first match
        // wins. If name matches no label, no row starts checked.
        if(name == checked_text_hot?.text.toString()) {
            setClick(0)
        } else if(name == checked_text_open?.text.toString()) {
            setClick(1)
        } else if(name == checked_text_discount?.text.toString()) {
            setClick(2)
        } else if(name == checked_text_near?.text.toString()) {
            setClick(3)
        }
    }

    // 点击监听
    interface OnClick {
        fun OnClick(name: String, typeStr: String)
    }

    /**
     * Declared after the init block, so its null initializer runs after construction has wired the
     * clicks. This does no harm because the handlers only read it when a row is clicked.
     */
    private var mOnClick: OnClick? = null
    // 点击监听
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    /**
     * Checks the label and icon at position and unchecks the other three pairs; for example,
     * setClick(2) checks the discount pair and clears hot, open and near. A position outside 0 to
     * 3 changes nothing.
     */
    private fun setClick(position: Int) {
        if(position == 0) {
            checked_text_hot?.isChecked = true
            checked_img_hot?.isChecked = true
            checked_text_open?.isChecked = false
            checked_img_open?.isChecked = false
            checked_text_discount?.isChecked = false
            checked_img_discount?.isChecked = false
            checked_text_near?.isChecked = false
            checked_img_near?.isChecked = false
        } else if(position == 1) {
            checked_text_hot?.isChecked = false
            checked_img_hot?.isChecked = false
            checked_text_open?.isChecked = true
            checked_img_open?.isChecked = true
            checked_text_discount?.isChecked = false
            checked_img_discount?.isChecked = false
            checked_text_near?.isChecked = false
            checked_img_near?.isChecked = false
        } else if(position == 2) {
            checked_text_hot?.isChecked = false
            checked_img_hot?.isChecked = false
            checked_text_open?.isChecked = false
            checked_img_open?.isChecked = false
            checked_text_discount?.isChecked = true
            checked_img_discount?.isChecked = true
            checked_text_near?.isChecked = false
            checked_img_near?.isChecked = false
        } else if(position == 3) {
            checked_text_hot?.isChecked = false
            checked_img_hot?.isChecked = false
            checked_text_open?.isChecked = false
            checked_img_open?.isChecked = false
            checked_text_discount?.isChecked = false
            checked_img_discount?.isChecked = false
            checked_text_near?.isChecked = true
            checked_img_near?.isChecked = true
        }
    }

}
