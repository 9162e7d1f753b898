/*
 * Lets Gson recover List<TransferLogsBean> as a full runtime type.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.bibo.mvp.model.TransferLogsBean

class TransferLogsTypeToken internal constructor() : TypeToken<List<TransferLogsBean>>()
