/*
 * Builds share content for the show in ShowInfoActivity and sends it to the platform picked in a
 * ShareDialog. On click it makes a web link and a mini-program page path, both carrying the show
 * id and, for logged-in users, the user id, a timestamp and an MD5 signature. Both media get the
 * same title and poster thumbnail. The dialog index picks the target: WeChat friends get the
 * mini-program card, while Moments and QQ get the web link.
 */
package com.sx.bibo.ui.activity

import android.view.View
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.MyAppliaction
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.ui.dialog.ShareDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

internal class ShareClickListener(private val activity: ShowInfoActivity) : ClickUtil.OnFastClickListener {

    override fun onClick(view: View) {
        val dialog = ShareDialog(activity)
        // Read once so the link and the path carry the same timestamp and therefore the same
        // signature.
        val time = UtilsTime.currentTimeYYMMDDs()
        var url: String
        if (UserBDUtil.isLogin()) {
            // The signature is MD5 of user id, time and salt joined with no separators.
            url = "${MyAppliaction.shareConfig?.h5_concert_link}?id=${activity.mId}&uid=${UserBDUtil.getUser()?.id}&time=$time&sign=" +
                    AppUtil.MD5("${UserBDUtil.getUser()?.id}${time}${"YOUR_SHARE_SIGN_SALT"}")
        } else {
            url = "${MyAppliaction.shareConfig?.h5_concert_link}?id=${activity.mId}"
        }
        val web = UMWeb(url)
        // A missing city or name becomes empty, so the title can read just "[站]".
        web.title = "[${activity.mShowInfoBean?.concert?.city_name ?: ""}站]${activity.mShowInfoBean?.concert?.name ?: ""}"//标题
        web.description = "哔啵"
        val min = UMMin(url)
        min.title = "[${activity.mShowInfoBean?.concert?.city_name ?: ""}站]${activity.mShowInfoBean?.concert?.name ?: ""}"//标题
        min.description = "哔啵"

        val image = UMImage(activity, activity.mShowInfoBean?.concert?.poster)
        web.setThumb(image)
        min.setThumb(image)
        val path: String
        if (!UserBDUtil.isLogin()) {
            // The city code is a fixed value whether or not the user is logged in.
            path = "/pages/index/yanchudetails/yanchudetails?id=${activity.mId}&cityCode=500000000000"
        } else {
            path = "/pages/index/yanchudetails/yanchudetails?id=${activity.mId}&cityCode=500000000000" +
                    "&uid=${UserBDUtil.getUser()?.id}&time=$time&sign=" +
                    AppUtil.MD5("${UserBDUtil.getUser()?.id}${time}${"YOUR_SHARE_SIGN_SALT"}")
        }
        min.path = path
        min.setUserName("YOUR_MINI_PROGRAM_ID") //微信小程序原始ID

        dialog.setOnClick(object : ShareDialog.OnClick {
            override fun onSelect(index: Int) {
                // Indexes other than 0, 1 and 2 share nothing.
                when (index) {
                    //微信好友
                    0 -> {
                        ShareAction(activity.mActivity)
                                .setPlatform(SHARE_MEDIA.WEIXIN).withMedia(min).share()
                    }
                    //朋友圈
                    1 -> {
                        ShareAction(activity.mActivity)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share()
                    }
                    // Only the QQ share registers the activity as its result callback.
                    2 -> {
                        ShareAction(activity.mActivity)
                                .setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                                .setCallback(activity).share()
                    }
                }
            }
        })
    }
}
