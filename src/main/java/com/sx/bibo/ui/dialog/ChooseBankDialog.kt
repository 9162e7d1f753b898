/*
 * Shows a bottom-anchored, full-width popup with a wheel picker over a list of strings. When the
 * confirm text is tapped, it reports the chosen entry and its index through OnClick. The init
 * block does all the work: it builds and shows a separate Dialog, routes picker changes to
 * onItemSelected and selects the first entry. The confirm handler reads name, position and onclick
 * at click time, so setOnClick may be called after construction, as long as it comes before the
 * user confirms.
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
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class ChooseBankDialog(mContext: Context, mList: MutableList<String>) : Dialog(mContext), WheelPicker.OnItemSelectedListener {
    private var onclick: OnClick? = null
    private var name:String = ""
    private var position:Int = 0
    private fun init(mContext: Context, mList: MutableList<String>) {
        val inflater = LayoutInflater.from(mContext)
        val v = inflater.inflate(R.layout.dialog_choose_bank, null)
        // The popup that appears is this inner Dialog, not the ChooseBankDialog instance itself;
        // both buttons dismiss this one.
        val builder = Dialog(getContext())
        builder.window!!.setBackgroundDrawable(ColorDrawable(0))
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        //设置弹窗的大小等
        val dm = DisplayMetrics()
        (getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getMetrics(dm)
        val p = builder.window!!.attributes
        p.width = dm.widthPixels
        builder.window!!.attributes=p
        builder.window!!.setGravity(Gravity.BOTTOM)
        builder.window!!.setContentView(v)
        val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
        val tvSure = v.findViewById<TextView>(R.id.tv_sure)
        val wheelPicker = v.findViewById<WheelPicker>(R.id.wheelPicker)
        wheelPicker.setOnItemSelectedListener(this)
        wheelPicker.data=mList
        // Seeds the selection so that confirming without scrolling reports the first entry at
        // index 0; an empty mList throws IndexOutOfBoundsException here.
        name=mList[0]
        position=0
        ClickUtil.fastClick(tvCancel,object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                builder.dismiss()
            }
        })
        ClickUtil.fastClick(tvSure,object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                if (onclick!=null) onclick!!.onClick(name, position)
                builder.dismiss()
            }
        })
    }
    fun setOnClick(onClick: OnClick) {
        onclick = onClick
    }
    interface OnClick{
        fun onClick(name: String, position: Int);
    }
    /**
     * The item is turned into text with toString, so name holds the picked entry's string form.
     */
    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        name=data.toString()
        this.position=position
    }
    init {
        init(mContext,mList)
    }
}
