/*
 * Builds and immediately shows a centred, title-less popup that lists extra price items in a
 * vertical RecyclerView and is closed by its close icon. The constructor calls init before copying
 * the given items into mList. The adapter receives mList itself, not the passed list.
 */
package com.sx.bibo.ui.dialog

import android.annotation.SuppressLint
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
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.model.ShowInfoCongenerPriceListBean
import com.sx.bibo.ui.adapter.OtherPriceAdapter

/**
 *
 *@Description      其他费用 Dialog
 */
class OtherPriceDialog : Dialog {

    /**
     * Assigned once in init and bound to the RecyclerView there.
     */
    private var mAdapter: OtherPriceAdapter? = null
    private val mList =
        mutableListOf<ShowInfoCongenerPriceListBean>()

    constructor(context: Context, data: MutableList<ShowInfoCongenerPriceListBean>) : super(context) {

        // Runs before addAll, so mList is still empty when it is handed to OtherPriceAdapter.
        init(context)

        mList.addAll(data)
    }

    @SuppressLint("InflateParams")
    private fun init(context: Context) {
        //填充 layout
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_other_price,null)

        //定义 dialog
        val dialog = Dialog(context)
        //设置 window 背景
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The title feature is requested before show, because Android requires window features to
        // be set before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window shown is the local Dialog built here, not this object, so every later window
        // call and the close click act on that instance.
        dialog.show()
        val params: WindowManager.LayoutParams
        val displaymetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        params = dialog.window!!.attributes
        // The width is 85% of the display, so a 1080 px wide screen gives 918 px. Reassigning
        // attributes after show applies it to the visible window.
        params.width = (displaymetrics.widthPixels*0.85).toInt() //dialog的宽
        dialog.window!!.attributes = params

        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setContentView(view)
        ClickUtil.fastClick(view.findViewById<ImageView>(R.id.iv_close), object :
            ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {

                // Dismisses the locally built popup.
                dialog.dismiss()
            }
        })

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        mAdapter = OtherPriceAdapter(context,mList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter

    }
}
