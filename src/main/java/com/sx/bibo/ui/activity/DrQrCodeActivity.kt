/*
 * Shows a QR code card that the user can save or share. initView sizes the card and the QR view
 * from the screen width, then asks the presenter for data. onSuccess stores the QR text and
 * downloads two images on a coroutine. It then posts handler messages 0 and 1, so the UI thread
 * sets the card background and draws the QR code, with a logo when one loaded. The download and
 * share buttons crop the rl_bg card out of the window's drawing cache: download saves the crop to
 * external storage, and share hands it to Umeng for WeChat or WeChat Moments.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.sx.basemodule.View.MyTitleView
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.DrQrCodeView
import com.sx.bibo.mvp.model.DrQrCodeBean
import com.sx.bibo.mvp.presenter.DrQrCodePresenter
import com.sx.bibo.ui.util.QrCodeUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DrQrCodeActivity : BaseActivity<DrQrCodePresenter>(), DrQrCodeView.View {

    /**
     * Background image decoded in onSuccess and applied on message 0; it stays null when its
     * download fails.
     */
    private var bitmap: Bitmap? = null
    /**
     * Holds the crop made on each read of jietu.
     */
    private var jtBitmap: Bitmap? = null
 /**
  * Logo for the QR centre; when its download fails it stays null and message 1 shows the bare
  * code.
  */
 private var headBitmap: Bitmap ?= null
 /**
  * Text encoded into the QR code, set from data.url before any download starts, so message 1
  * always finds it filled.
  */
 private var qrmsg: String = ""
    override fun getLayoutResID(): Int {
        return R.layout.activity_dr_qrcode
    }

    override fun initPresenter() {
        mPresenter = DrQrCodePresenter()
        mPresenter?.attachView(this)
    }

    override fun initView() {
        val title = findViewById<MyTitleView>(R.id.title_view)
        setTitleToober(title, R.color.a332D25, false)


        // The reply arrives later through onSuccess, after the sizing below has already run.
        mPresenter?.ulink()

        val params  = findViewById<RelativeLayout>(R.id.rl_bg)
            .layoutParams
        val wm = windowManager
        val screenWidth = wm.defaultDisplay.width
        // Example: with a 1080-pixel screen and dp2px(15f) returning 45, the card is 990 wide and
        // 1287 tall.
        val width = screenWidth -  AppUtil.dp2px(15f)*2
        val hight = (width  * 1.3).toInt()

        params.height = hight
        findViewById<RelativeLayout>(R.id.rl_bg).layoutParams = params

        val qrParams = findViewById<ImageView>(R.id.iv_qrcode).layoutParams
        val ImageViewLayoutParams = ViewGroup.MarginLayoutParams(qrParams)
        // With the 1287 height above: the top margin is 489, the width is 1080 - 218*2 = 644, and
        // the left margin is (990 - 644) / 2 = 173.
        ImageViewLayoutParams.topMargin = (hight*0.38).toInt()
        ImageViewLayoutParams.width = screenWidth - (hight*0.17).toInt()*2
        ImageViewLayoutParams.height = ImageViewLayoutParams.width
        ImageViewLayoutParams.leftMargin = (width-ImageViewLayoutParams.width)/2
        // Converts the margin params into the parent's RelativeLayout type, carrying over the
        // margins set above.
        val relativeLayoutParams = RelativeLayout.LayoutParams(ImageViewLayoutParams)
        findViewById<ImageView>(R.id.iv_qrcode).layoutParams = relativeLayoutParams


    }

    override fun clickView() {


        ClickUtil.fastClick(findViewById<LinearLayout>(R.id.ll_download), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                val location = IntArray(4)
                findViewById<RelativeLayout>(R.id.rl_bg).getLocationOnScreen(location)
                getBitmap()
            }
        })


        ClickUtil.fastClick(findViewById<LinearLayout>(R.id.ll_wx), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {

                // Each read of jietu takes a fresh crop, so the shared image matches what is on
                // screen at that moment.
                val bmp = jietu
                val image = UMImage(mContext, bmp)
                ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .share()
            }
        })

        ClickUtil.fastClick(findViewById<LinearLayout>(R.id.ll_wxc), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                val bmp = jietu
                val image = UMImage(mContext, bmp)

                ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(image)
                        .share()
            }
        })


    }

    // Screenshot of the rl_bg area, cut out of the window's drawing cache
    private val jietu: Bitmap?
        get() {

            // The cache covers the whole window, so rl_bg's position is read in window coordinates
            // to cut out just the card.
            val v1 = window.decorView
            v1.isDrawingCacheEnabled = true
            v1.buildDrawingCache()
            jtBitmap = v1.drawingCache
            if (jtBitmap != null) {
                val loc = IntArray(2)
                findViewById<RelativeLayout>(R.id.rl_bg).getLocationInWindow(loc)
                jtBitmap = Bitmap.createBitmap(jtBitmap!!,
                        loc[0], loc[1],
                        findViewById<RelativeLayout>(R.id.rl_bg).width,
                        findViewById<RelativeLayout>(R.id.rl_bg).height)
            }
            findViewById<RelativeLayout>(R.id.rl_bg).isDrawingCacheEnabled = false
            return jtBitmap
        }


        // Saves the rl_bg screenshot to external storage and lets the media scanner pick it up
        private fun getBitmap() {

                val v1 = window.decorView
                v1.isDrawingCacheEnabled = true
                v1.buildDrawingCache()
                val drawingCache = v1.drawingCache
                val loc = IntArray(2)
                findViewById<RelativeLayout>(R.id.rl_bg).getLocationInWindow(loc)
                // Crops the same rectangle as jietu from the decor view cache.
                val bitmap = Bitmap.createBitmap(drawingCache,
                        loc[0], loc[1],
                        findViewById<RelativeLayout>(R.id.rl_bg).width,
                        findViewById<RelativeLayout>(R.id.rl_bg).height)
                findViewById<RelativeLayout>(R.id.rl_bg).isDrawingCacheEnabled = false

                val sdCardDir = Environment.getExternalStorageDirectory()
                val path = sdCardDir.path + "/bibo"
                val file = File(path)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // The name comes from the current time; any existing file with that name is
                // deleted and replaced.
                val fileName = UtilsTime.currentTime() + ".jpg"
                val tmpFile = File(file, fileName)
                if (tmpFile.exists()) {
                    tmpFile.delete()
                }
                val fos = FileOutputStream(tmpFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
                fos.close()

                // This broadcast asks the media scanner to index the new file so gallery apps can
                // see it.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(tmpFile)
                intent.data = uri
                sendBroadcast(intent)
                showToast("保存成功")

        }


        override fun onHandlerMessage(msg: Message?, mContext: Context?) {
            // Messages 0 and 1 are posted from the coroutine in onSuccess; handling them here
            // keeps the view updates on the handler's thread.
            when(msg?.what) {
                0 -> {
                    findViewById<RelativeLayout>(R.id.rl_bg).background = BitmapDrawable(resources, bitmap)
                }
                1 -> {
                  // Builds an 800 by 800 code from qrmsg. If headBitmap loaded, addLogo draws it
                  // over the code at scale 0.2f; otherwise the plain code is shown.
                  val  qrCodeBitmap = QrCodeUtil.createQRCodeBitmap(qrmsg, 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE)
                    findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(headBitmap?.let { QrCodeUtil.addLogo(qrCodeBitmap, it, 0.2f) } ?: qrCodeBitmap)
                }

            }
        }
    override fun onSuccess(data: DrQrCodeBean) {
        qrmsg = data.url
        // Runs the downloads off the main thread and hands results back only through
        // mHandlerHelper messages.
        GlobalScope.launch {
            try {
                val connectionFont =  URL(data.bg_img).openConnection() as HttpURLConnection
                connectionFont.connectTimeout = 6000
                connectionFont.doInput = true
                connectionFont.useCaches = false
                val inputstreamFont = connectionFont.inputStream
                bitmap = BitmapFactory.decodeStream(inputstreamFont)
                // Message 0 is sent only after a successful decode, so a failed download leaves
                // the layout's own background in place.
                mHandlerHelper?.sendEmptyMessage(0)
            } catch (e: Exception) {
            }

            // Starts only after the first download has finished or failed, so the two requests run
            // one after the other.
            try {
                val connectionLoop =  URL(data.img).openConnection() as HttpURLConnection
                connectionLoop.connectTimeout = 6000
                connectionLoop.doInput = true
                connectionLoop.useCaches = false
                val inputstreamLoop = connectionLoop.inputStream
                headBitmap = BitmapFactory.decodeStream(inputstreamLoop)
                mHandlerHelper?.sendEmptyMessage(1)
            } catch (e: Exception) {
                // Message 1 is sent on both paths, so the QR code is drawn even when the logo
                // cannot be fetched.
                mHandlerHelper?.sendEmptyMessage(1)
            }

        }
    }

    /**
     * This callback and the ones below are empty, so loading, timeout and failure events cause no
     * visible change.
     */
    override fun showLoading(msg: String) {
    }

    override fun onNotNet() {
    }

    override fun onOutTime(position: Int) {
    }

    override fun onFailure(code: Int, msg: String) {
    }

    override fun dismissLoading() {
    }

}
