/*
 * A grab bag of stateless Android helpers gathered in one singleton object: toasts, keyboard and
 * system-bar hiding, Base64 encoding of bitmaps and files, app version and signature lookups,
 * memory and location checks, unit conversion, money formatting, view visibility toggles, MD5
 * hashing, random strings and phone number validation. Every helper without a Context parameter
 * reaches the application through getContext, so MainApplication must already provide a context
 * before any of them runs. No fields are kept, so calls can be made in any order.
 */
package com.sx.basemodule.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.sx.basemodule.MainApplication

import es.dmoral.toasty.Toasty

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

import kotlin.random.Random

object AppUtil {

    fun getContext(): Context {
        // Fails fast with NullPointerException instead of returning null, so every caller can use
        // the context without null checks.
        return MainApplication.getContext() ?: throw NullPointerException()
    }

    /**
     * 弹出Toast提示
     *
     * @param str
     */
    fun showToast(str: String) {
        Toasty.normal(getContext(), str).show()
    }

    /**
     * 隐藏输入法工具
     */
    fun hidesoftInput(v: View?) {
        // Does nothing for a null view; the keyboard is hidden through the window token of the
        // given view, with flags 0.
        if (getContext() != null && v != null) {
            val inputMethodManager =
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        }

    }

    /**
     * 隐藏输入法工具
     */
    fun hidesoftInput(token: IBinder?) {
        if (token != null) {
            val inputMethodManager =
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(token, 0)
        }

    }

    /**
     * 隐藏虚拟按键
     */
    fun hidesoftVirtualKey() {
        val activity: Activity? =
            try {
                // When the context is not an Activity, the cast throws, the exception is printed,
                // and the method returns early after logging.
                getContext() as Activity
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        if (activity == null) {
            LogUtil.i("activity转换失败")
            return
        }
        // API levels 12 to 18 get a single visibility value, 19 and above get fullscreen, hidden
        // navigation and sticky immersive mode together, and below 12 nothing changes.
        if (12 <= android.os.Build.VERSION.SDK_INT && 18 >= android.os.Build.VERSION.SDK_INT) {
            val window = activity.window
            val decorView = window.decorView
            val uiOptions =
                View.GONE
            decorView.systemUiVisibility = uiOptions
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            val decorView = activity.window.decorView
            val uiOptions =
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }

    }


    /**
     * bitmap转base64
     *
     * @param bitmap
     * @return
     */
    fun bitmapToBase64(bitmap: Bitmap): String? {

        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            // JPEG at quality 100 is lossy, so the alpha channel and the exact pixels are not
            // kept; Base64.DEFAULT inserts line breaks into the output.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)

            baos.flush()
            baos.close()

            val bitmapBytes = baos.toByteArray()
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (baos != null) {
                    baos.flush()
                    baos.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Any failure while compressing or encoding leaves result null, which is turned into a
        // NullPointerException rather than returned.
        return result ?: throw NullPointerException()
    }


    /**
     * bitmap转string
     *
     * @param bitmap
     * @return
     */
    fun bitmapToString(bitmap: Bitmap): String {
        //1.bitmap---byte数组
        val byteCount = bitmap.byteCount
        // Copies raw pixel memory rather than an encoded image, so decoding the result needs the
        // width, height and pixel config from elsewhere; byteCount is rowBytes times height.
        val buffer = ByteBuffer.allocate(byteCount)
        bitmap.copyPixelsToBuffer(buffer)
        val bitmapArray = buffer.array()
        return Base64.encodeToString(bitmapArray, Base64.DEFAULT)
    }



    /**
     * file转base64
     *
     * @param path
     * @return
     */
    fun fileToBase64(path: String): String? {
        var base64: String? = null
        var `in`: InputStream? = null
        try {
            `in` = FileInputStream(path)
            // available() on a FileInputStream gives the remaining file length, so the whole file
            // is read with one read call.
            val bytes = ByteArray(`in`.available())
            `in`.read(bytes)
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                `in`?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Unlike imageToBase64, a read failure here ends in a NullPointerException instead of a
        // null return.
        return base64 ?: throw NullPointerException()
    }


    /**
     * 系统api
     *
     * @return
     */
    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /**
     * 当前可用内存(MB)
     *
     * @return
     */
    val deviceUsableMemory: Int
        get() {
            val activityManager =
                getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // 返回当前系统的可用内存
            return (memoryInfo.availMem / (1024 * 1024)).toInt()
        }


    /**
     * 版本号码
     *
     * @return
     */
    val verCode: Int
        get() {
            // Stays -1 when the package lookup fails, so callers can tell a missing value from a
            // real version code.
            var verCode = -1
            try {
                val packname = getContext().packageName
                verCode = getContext().packageManager.getPackageInfo(packname, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return verCode

        }


    /**
     * 最大内存
     *
     * @return
     */
    fun maxMemory(): Long {
        // Divides by 1024 only, so the value is in kilobytes, not megabytes.
        return Runtime.getRuntime().maxMemory() / 1024
    }

    /**
     * 版本名字
     *
     * @return
     */
    val verName: String
        get() {
            // Falls back to an empty string when the package cannot be found.
            var verName = ""
            try {
                val packname = getContext().packageName
                verName = getContext().packageManager.getPackageInfo(packname, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return verName
        }


    fun getVerName(context: Context): String {
        var verName = ""
        try {
            val packname = context.packageName
            verName = context.packageManager.getPackageInfo(packname, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return verName
    }

    /**
     * 获取签名
     *
     * @param pkgName
     * @return
     */
    fun getSign(pkgName: String): String? {
        var sign: String? = null
        try {
            val packageInfo = getContext().packageManager
                .getPackageInfo(pkgName, PackageManager.GET_SIGNATURES)
            // 应用签名
            val signatures = packageInfo.signatures
            // Only the first signature is hashed, giving a 32-character lowercase MD5 hex string;
            // an unknown package returns null.
            val byteStr = signatures[0].toByteArray()
            // 计算Hash值
            sign = hexDigest(byteStr)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return sign
    }

    /**
     * 签名规则
     *
     * @param paramArrayOfByte
     * @return
     */
    private fun hexDigest(paramArrayOfByte: ByteArray): String {
        val arrayOfChar =
            charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        try {
            val localMessageDigest = MessageDigest.getInstance("MD5")
            localMessageDigest.update(paramArrayOfByte)
            val arrayOfByte = localMessageDigest.digest()
            // MD5 always yields 16 bytes, so 32 characters hold two hex digits per byte.
            val arrayOfChar2 = CharArray(32)
            var i = 0
            var j = 0
            while (true) {
                if (i >= 16) {
                    return String(arrayOfChar2)
                }
                val k = arrayOfByte[i].toInt()
                // The high nibble comes first: byte 0xA3 is -93 as an Int, ushr(4) masked with 0xF
                // gives 10 for 'a', and -93 and 0xF gives 3, producing "a3".
                arrayOfChar2[j] = arrayOfChar[0xF and k.ushr(4)]
                arrayOfChar2[++j] = arrayOfChar[k and 0xF]
                ++j
                ++i
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }


    /**
     * 检测安装
     *
     * @param packageName
     * @return 是否安装此应用
     */
    fun isAppInstalled(packageName: String): Boolean {
        // Every exception from the lookup, not only NameNotFoundException, is reported as not
        // installed.
        try {
            val packageInfo = getContext().packageManager.getPackageInfo(packageName, 0)
            return if (packageInfo != null) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            return false
        }

    }


    /**
     * 手机是否开启位置服务，如果没有开启那么所有app将不能使用定位功能
     */
    fun isLocationEnabled(): Boolean {
        var locationMode: Int
        var locationProviders: String
        val sdk = android.os.Build.VERSION.SDK_INT
        // From KitKat on, any location mode other than off counts as enabled, and a missing
        // setting counts as disabled; older versions check whether the allowed-providers list is
        // non-empty.
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(
                    getContext().contentResolver,
                    Settings.Secure.LOCATION_MODE
                )

            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            locationProviders = Settings.Secure.getString(
                getContext().contentResolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            )
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    fun getColors(color:Int):Int{
        // Uses the application resources, so colors come from the application theme rather than
        // from an activity.
        return getResources().getColor(color)
    }


    fun getResources():Resources{
        return getContext().resources
    }

    fun getString(stringId : Int):String{
        return getResources().getString(stringId)
    }

    fun px2dip(context : Context,pxValue :Float) : Int{
        var scale: Float = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 35 px at
        // density 3.0 gives 11.67 + 0.5, which becomes 12.
        return (pxValue / scale + 0.5f).toInt()
    }

    fun dp2px(context : Context,dp : Float) :Int{
        var scale: Float = context.resources.displayMetrics.density
        // Same rounding as px2dip in the other direction: 10.5 dp at density 2.0 gives 21.5, which
        // truncates to 21.
        return (dp * scale + 0.5f).toInt()
    }

    fun dp2px(dp : Float) :Int{
        var scale: Float = getContext().resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }


    /**
     * 在TextView文字前设置图片
     * @param context  上下文
     * @param tv   TextView
     * @param str  TextView原本的文字
     * @param drawable  资源ID
     */

    fun setDrawableInTxt(context : Context?, tv : TextView?,str : String?,drawable : Int,gravity: Int = 0){

        // The four placeholder characters are drawn as the image by the span, so the text itself
        // never shows; a gravity of 0 is ImageSpan.ALIGN_BOTTOM.
        val string = "logo"
        val ss = SpannableString(string)
        val drawable = context?.resources?.getDrawable(drawable)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // Throws when context is null or the drawable cannot be loaded, because of the !! on the
        // nullable result.
        val span = ImageSpan(drawable!!, gravity)
        ss.setSpan(span, 0, "logo".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The text is cleared first so the image ends up in front, then a space and str follow; a
        // null str is appended as the text "null".
        tv?.text = ""
        tv?.append(ss)
        tv?.append(" "+str)

    }

    /**
     * 在TextView文字前设置居中对齐的图片
     * @param context  上下文
     * @param tv   TextView
     * @param str  TextView原本的文字
     * @param drawable  资源ID
     */

    fun setDrawableInTxts(context: Context?, tv: TextView?, str: String?, drawable : Int){

        val string = "logo"
        val ss = SpannableString(string)
        val drawable = context?.resources?.getDrawable(drawable)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // Same as setDrawableInTxt, but always uses ALIGN_CENTER to center the image vertically
        // against the text.
        val span = ImageSpan(drawable!!, ImageSpan.ALIGN_CENTER)
        ss.setSpan(span, 0, "logo".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv?.text = ""
        tv?.append(ss)
        tv?.append(" "+str)

    }

    fun toMoney(money : Int) : String{
        // The amount is in hundredths: 1500 gives "15", and 1234 gives "12.34" through
        // String.format, which uses the default locale's decimal separator.
        if(money%100==0){//整数
            return (money/100).toString()
        }else{
            return String.format("%.2f", money.toDouble()/100)
        }
    }

    fun toMoney(money : Int?) : String{
        // A null amount is shown as "0" instead of throwing.
        if(money == null){
            return "0"
        }
        if(money%100==0){//整数
            return (money/100).toString()
        }else{
            return String.format("%.2f", money.toDouble()/100)
        }
    }

    fun toMoney(money : Long) : String{
        // The Long version keeps amounts beyond the Int range with the same rules: 250000000000
        // gives "2500000000".
        if(money%100==0L){//整数
            return (money/100).toString()
        }else{
            return String.format("%.2f", money.toDouble()/100)
        }
    }
    /**
     * 文件转base64
     *
     * @param path
     * @return
     */
    fun imageToBase64(path: String?): String? {
        // Null or empty paths return null right away, and read failures also return null rather
        // than throwing.
        if (TextUtils.isEmpty(path)) {
            return null
        }
        var base64: String? = null
        var `in`: InputStream? = null
        try {
            `in` = FileInputStream(path)
            val bytes = ByteArray(`in`!!.available())
            `in`.read(bytes)
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (`in` != null)
                    `in`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return base64
    }


    fun viewINVISIBLE(mView :View){
        // Changes only a VISIBLE view; a GONE view stays GONE.
        if (mView.visibility == View.VISIBLE) {
            mView.visibility = View.INVISIBLE
        }
    }

    fun viewGONE(mView : View?){
        // Only a VISIBLE view is switched to GONE; null and INVISIBLE views are left unchanged.
        if (mView != null && mView.visibility == View.VISIBLE) {
            mView.visibility = View.GONE
        }
    }

    fun viewVISIBLE(mView : View?){
        // Only a GONE view is shown again, so an INVISIBLE view stays hidden.
        if (mView != null && mView.visibility == View.GONE) {
            mView.visibility = View.VISIBLE
        }
    }



    fun MD5(text: String): String {
        try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            val digest: ByteArray = instance.digest(text.toByteArray())
            val sb = StringBuffer()
            for (b in digest) {
                // Masking with 0xff makes the byte unsigned, and single hex digits are
                // zero-padded: byte 0x0F gives "f", which becomes "0f".
                val i: Int = b.toInt() and 0xff
                var hexString = Integer.toHexString(i)
                if (hexString.length < 2) {
                    hexString = "0$hexString"
                }
                sb.append(hexString)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // Returns an empty string when MD5 is not available, so callers cannot tell it apart
            // from a real digest by length alone.
            return ""
        }
    }


    /**
     * 是否通知打开
     */
    fun isNotificationEnabled(): Boolean {
        // Reflects the app-wide notification switch for the whole app, not any single channel.
        return NotificationManagerCompat.from(getContext()).areNotificationsEnabled()
    }


    /**
     * 随机字符串
     * @param len
     * @return
     */
    fun generateRandomString(len : Int):String{
        // The pool holds 26 lowercase letters and the digits 0 to 8, 35 characters in all, and
        // each position is drawn on its own from kotlin.random.Random.
        val charPool : List<Char> = ('a'..'z').toList() + ('0'..'8').toList()
        return (1..len).map { charPool[Random.nextInt(0, charPool.size)] }.joinToString("")
    }

    /**
     *
     * 手机号格式检验
     */
    fun isPhone(phoneNumber : String) :Boolean{
        // This exact number, with spaces removed, is accepted before the pattern runs; every other
        // input goes through the pattern with its spaces.
        if(phoneNumber.replace(" ","")== "4001234567"){
            return true
        }
        // The first alternative matches 11-digit mobile numbers with prefixes such as 13, 15, 14,
        // 18 and 17, for example "13812345678"; the rest match area code and number groups with
        // optional hyphens.
        val p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(14[0,1-9])|(18[0,1-9])|(17[0,1-9]))\\d{8}$"
                + "|^\\d{3}-?\\d{3}-?\\d{4}|\\d{3}-?\\d{3}-?\\d{4}&"//固定电话：区号+号码
                + "|^\\d{4}-?\\d{8}|\\d{4}-?\\d{8}&"//固定电话：4位区号+8位号码
                + "|^\\d{4}-?\\d{7}|\\d{4}-?\\d{7}&"//固定电话：4位区号+7位号码
                + "|^\\d{3}-?\\d{7}|\\d{4}-?\\d{7}&"//固定电话：3位区号+7位号码
                + "|^\\d{3}-?\\d{8}|\\d{4}-?\\d{8}&"//固定电话：3位区号+8位号码
        );
        val m = p.matcher(phoneNumber);
        // matches() requires the whole input to fit a single alternative, not just some part of
        // it.
        return m.matches();
    }

}
