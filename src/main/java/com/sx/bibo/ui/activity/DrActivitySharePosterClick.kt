/*
 * Shares the bitmap whose position equals the activity's index, letting DrShareDialog choose
 * between saving it to the gallery and sharing it to WeChat.
 */
package com.sx.bibo.ui.activity

import android.provider.MediaStore
import android.view.View

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.ui.dialog.DrShareDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 * 分享选中的海报：保存、微信好友、朋友圈
 */
internal class DrActivitySharePosterClick(val activity: DrActivity) : ClickUtil.OnFastClickListener {
    override fun onClick(v: View?) {
        // Nothing happens if no bitmap has a matching position.
        val bean = activity.bitmapList.firstOrNull { it.position == activity.index } ?: return
        DrShareDialog(activity).setOnClick(object : DrShareDialog.OnClick {
            override fun onClick(type: Int) {
                // 0 saves, 1 shares to WeChat friends and 2 shares to Moments; any other value
                // does nothing.
                when (type) {
                    0 -> {
                        MediaStore.Images.Media.insertImage(activity.contentResolver, bean.bitmap, "", "")
                        activity.showToast("保存成功")
                    }
                    1 -> ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(UMImage(activity, bean.bitmap)).share()
                    2 -> ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(UMImage(activity, bean.bitmap)).share()
                }
            }
        })
    }
}
