/*
 * Mutable holder; type starts at 0, both lists and both strings null.
 */
package com.sx.bibo.mvp.model

class KfBean {
    var type: Int = 0
    var cjBean: List<KfCjBean>? = null
    var listBean: List<KfCjBean>?=null
    var sendBean: String?=null
    var replyBean: String?=null
}
