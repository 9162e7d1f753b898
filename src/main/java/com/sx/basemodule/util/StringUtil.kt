/*
 * Offers null-safe emptiness checks that also treat whitespace-only text and the literal "null" as
 * empty, plus {n} placeholder formatting and checks and masking for 11-digit mobile numbers.
 */
package com.sx.basemodule.util

import android.text.TextUtils
import java.util.regex.Pattern

object StringUtil {

    fun isNotEmpty(s: String?): Boolean {
        // A null s gives s?.trim() as null, so the first check passes but null != s fails, and the
        // result is false. The input "  " trims to "" and also gives false.
        return "" != s?.trim() && null != s && "null" != s
    }

    fun isEmpty(s: String?): Boolean {
        return null == s || "" == s.trim() || "null" == s
    }

    fun isListEmpty(list: List<*>?): Boolean {
        if (null == list) {
            return true
        }
        if (list.isEmpty()) {
            return true
        }
        return false
    }

    fun format(src: String, vararg objects: Any): String {
        var src = src
        for (i in objects.indices) {
            // Replaces every "{i}" with the i-th argument's toString, so format("{0}-{1}-{0}",
            // "x", 2) yields "x-2-x".
            src = src.replace("{$i}", objects[i].toString())
        }
        return src
    }


    /**
     * 替换电话号码的中间四位数字
     *
     * @param phoneNumber
     * @return
     */
    fun getxxxxPhoneNumber(phoneNumber: String): String {
        var xxxxPhoneNumber = ""
        if (TextUtils.isEmpty(phoneNumber)) {
            return xxxxPhoneNumber
        }

        // Keeps the first three and last four digits of each eleven-digit run, so 12345678901
        // becomes 123****8901. Input without such a run is returned unchanged.
        val regex = "(\\d{3})\\d{4}(\\d{4})"
        xxxxPhoneNumber = phoneNumber.replace(regex.toRegex(), "$1****$2")
        return xxxxPhoneNumber
    }

    fun isTelPhoneNumber(value: String?): Boolean {
        if (value == null || value.length != 11) {
            return false
        }
        // Requires exactly 11 characters, a leading 1, then ten more digits.
        val pattern = Pattern.compile("^1[0-9]\\d{9}$")
        val matcher = pattern.matcher(value)
        return matcher.matches()
    }
}
