/*
 * Uploads the nine-grid image selected by activity.imgIndex to the OSS bucket under a key built
 * from the current user id and a timestamp, and asks OSS to call a server endpoint once the upload
 * finishes. Before uploading, it writes the matching public URL into activity.imgPath. The
 * activity is notified only through handler message 0, and only when the callback reply has Status
 * "Ok".
 */
package com.sx.bibo.ui.activity

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.sx.basemodule.Constant
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.ui.view.ninegridview.NineGridView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Uploads the current nine-grid image to OSS with a server callback;
 * on failure steps imgIndex back and reports the error on the main thread.
 */
internal class TurnOutUserActivityImageUpload(private val activity: TurnOutUserActivity) :
    suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Both imgPath and the object key use this one timestamp, so the stored URL points at
            // the uploaded object. For example, user 7 at 1700 gives key app-upload/7-1700.jpg.
            val time = System.currentTimeMillis()

            // If no user is stored, the !! throws here and the catch below shows the failure
            // dialog.
            activity.imgPath = "https://files.example/app-upload/${UserBDUtil.getUser()!!.id}-${time}.jpg"

            val file = "app-upload/${UserBDUtil.getUser()!!.id}-${time}.jpg"

            val nineGridView =   activity.findViewById<NineGridView>(R.id.ninegridview)

            // An imgIndex outside dataList throws, and that also ends in the catch.
            val filePath = nineGridView.dataList[activity.imgIndex].originUrl

            val put = PutObjectRequest("bibo2", file, filePath)

            put.callbackParam = object : HashMap<String, String>() {
                init {
                    this["callbackUrl"] = "${Constant.BASE_URL}sts-server/callback.php"
                    this["callbackHost"] = "yourCallbackHost"
                    this["callbackBodyType"] = "application/json"
                    // The dollar signs are escaped so Kotlin leaves ${mimeType} and ${size} as OSS
                    // callback variables, which OSS fills in on its side.
                    this["callbackBody"] =
                        "{\"mimeType\":\${mimeType},\"size\":\${size}}"
                }
            }
            // This is a blocking call, and it returns only after OSS has received the callback
            // endpoint's reply.
            val putResult = activity.oss!!.putObject(put)
            val jsongString =
                putResult.serverCallbackReturnBody
            val jObject = JSONObject(jsongString)
            // A missing Status key throws a JSONException and goes to the catch. Any status other
            // than "Ok" ends silently, with no message and no dialog.
            if (jObject.getString("Status") == "Ok") {
                activity.mHandlerHelper?.sendEmptyMessage(0)
            }

        } catch (e: Exception) {
            LogUtil.e("${e}")

            GlobalScope.launch(Dispatchers.Main) {
                activity.imgIndex--

                activity.dismissRevolveDialog()
                activity.showDialogSure("上传失败")
            }
        }

    }
}
