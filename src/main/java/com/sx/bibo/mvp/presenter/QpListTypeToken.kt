/*
 * Lets Gson build List<QpListBean> with its element type kept at runtime.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.bibo.mvp.model.QpListBean

class QpListTypeToken : TypeToken<List<QpListBean>>()
