/*
 * Shows a pop-up ad image in a separately created, centred Dialog and acts on a tap according to
 * the ad's jump_type. The constructor does all the work. It replaces the stored home-dialog
 * record, shows the window, loads the image with Glide and wires the image and close buttons. The
 * outer Dialog that this class extends gets no content; only the inner builder is displayed and
 * dismissed.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.HomeDialogConfigBDUtil
import com.sx.bibo.mvp.model.PopUpAdIndexBean
import com.sx.bibo.ui.activity.NewDrActivity
import com.sx.bibo.ui.activity.ShowInfoActivity
import com.sx.bibo.ui.activity.WebActivity
import com.sx.bibo.ui.bus.StartTurnBus

import org.simple.eventbus.EventBus

class DialogDrInvite(context: Context, data: PopUpAdIndexBean):Dialog(context) {


    init {
        init(context,data)
    }

    private fun init(context: Context, data:PopUpAdIndexBean) {
        // Clearing first leaves a single record, holding this ad's id and the current time in
        // milliseconds.
        HomeDialogConfigBDUtil.delAll()
        HomeDialogConfigBDUtil.setData(System.currentTimeMillis(),data.id)
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_dr_invite, null)
        val builder= Dialog(context)
        // Colour 0 is fully transparent, so only the inflated layout's own drawing shows.
        builder.window!!.setBackgroundDrawable(ColorDrawable(0))
        // Must run before content is set, because window features cannot be requested afterwards.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val lp = builder.window!!.attributes
        builder.window!!.setAttributes(lp)
        builder.window!!.setGravity(Gravity.CENTER)
        builder.window!!.setContentView(inflate)
        Glide.with(context).load(data.img).into(inflate.findViewById<ImageView>(R.id.iv_bg))
        ClickUtil.fastClick(inflate.findViewById<ImageView>(R.id.iv_bg)) {
            // A jump_type that matches no branch does nothing except dismiss the dialog.
            when (data.jump_type) {
                "resale_square" ->{
                    // Posts to the default EventBus, so any subscriber to StartTurnBus reacts;
                    // this dialog does not navigate itself.
                    EventBus.getDefault().post(StartTurnBus())
                }
                "web_url" -> {
                    WebActivity.nav(context, "",  data.jump_value.toString())
                }
                "handle" -> {
                    // Returning from the lambda skips the dismiss below, so the dialog stays open
                    // when there is no target.
                    if (data.jump_value==null){
                        return@fastClick
                    }
                    try {
                        // jump_value is treated as a fully qualified Activity class name; a name
                        // that doesn't resolve is ignored and the dialog still closes.
                        val intent=Intent(context,Class.forName(data.jump_value.toString()))
                        context.startActivity(intent)
                    } catch (e: ClassNotFoundException) {
                    }
                }
                "daren" -> {
                    val intent = Intent(context, NewDrActivity::class.java)
                    context.startActivity(intent)
                }
                "download" -> {
                }
                "show" -> {
                }
                "concert_detail" -> {
                    if(data.jump_value==null)return@fastClick
                    // jump_value is converted with toInt into the show id passed to
                    // ShowInfoActivity.
                    ShowInfoActivity.nav(context,data.jump_value!!.toInt())
                }
            }
            builder.dismiss()
        }
        ClickUtil.fastClick(inflate.findViewById<ImageView>(R.id.iv_close)) {
            builder.dismiss()
        }

    }

}
