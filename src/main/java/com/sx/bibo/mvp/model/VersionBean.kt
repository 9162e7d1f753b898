/*
 * Mutable data class for one version record, where version is an Int, show_version and size are
 * String, and need_up is a Boolean.
 */
package com.sx.bibo.mvp.model

data class VersionBean(
        var  id: Int,
        var  version: Int,
        var  url: String,
        var  desc: String,
        var  force_up: Int,
        var  remark: String,
        var  updated_at: Long,
        var  created_at: Long,
        var  need_up: Boolean,
        var  show_version: String,
        var  size: String
)
