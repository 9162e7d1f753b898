/*
 * Chains through one singleton: getInstance swaps the preferences file and returns the same
 * object, so each later read or write uses the last file chosen. Lists are stored as JSON text.
 */
package com.sx.basemodule.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonParser
import com.sx.basemodule.Constant

//SharedPreferences 存取工具，列表以 json 保存
object SharedPreferencesUtil {
    private var sp: SharedPreferences? = null

    fun getInstance(context: Context, name: String): SharedPreferencesUtil {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        return this
    }

    fun putData(key: String, value: String) {
        sp?.edit()?.putString(key, value)?.apply()
    }

    fun <T> putListData(key: String, list: List<T>) {
        putData(key, Constant.mGson.toJson(list))
    }

    fun <T> getListData(key: String, cls: Class<T>): MutableList<T> {
        val json = sp?.getString(key, "") ?: ""
        // A missing key gives an empty list; each element is then parsed to cls on its own.
        if (json.isEmpty()) return mutableListOf()
        return JsonParser.parseString(json).asJsonArray.map { Constant.mGson.fromJson(it, cls) }.toMutableList()
    }
}
