/*
 * Gives Gson the full List<ProblemBean> type, which erasure would otherwise lose.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.bibo.mvp.model.ProblemBean

class ProblemListTypeToken : TypeToken<List<ProblemBean>>()
