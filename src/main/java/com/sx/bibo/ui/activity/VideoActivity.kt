/*
 * Shows a title bar and plays one video whose path and title come in as intent extras, which nav
 * puts under the keys "path" and "title". initView sets up the title bar and starts the VideoView
 * at once, with a MediaController for on-screen controls. Playback is paused in onPause and
 * released in onDestroy. The left title button closes the screen, and the timeout callback shows a
 * confirmation dialog with the shared timeout text; the other presenter and handler callbacks do
 * nothing.
 */
package com.sx.bibo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.MediaController
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.IBasePresenter
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import kotlinx.android.synthetic.main.activity_video.*

/**
 * 视频播放
 */
class VideoActivity : BaseActivity<IBasePresenter<*>>() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_video
    }

    override fun initPresenter() {
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText(intent.getStringExtra("title"), R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        // The MediaController gives the user play, pause and seek controls attached to this
        // VideoView.
        video_view.setMediaController(MediaController(this))
        video_view.setVideoPath(intent.getStringExtra("path"))
        video_view.start()
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        video_view.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopPlayback releases the player once the screen is destroyed, after the base class has
        // run its own teardown.
        video_view.stopPlayback()
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun showLoading(msg: String) {
    }

    override fun dismissLoading() {
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun onNotNet() {
    }

    companion object {
        /**
         * Starts the video screen; the extras must use the same keys initView reads, or the title
         * and path arrive as null.
         */
        fun nav(mActivity: Activity, path: String, title: String) {
            val intent = Intent(mActivity, VideoActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("title", title)
            mActivity.startActivity(intent)
        }
    }
}
