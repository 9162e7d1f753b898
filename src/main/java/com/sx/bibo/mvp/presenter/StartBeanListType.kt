/*
 * Captures List<StartBean> as a Gson type token for list parsing.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.bibo.mvp.model.StartBean

internal class StartBeanListType : TypeToken<List<StartBean>>()
