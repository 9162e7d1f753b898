/*
 * Data class holding question, answer, status Int and two Long stamps.
 */
package com.sx.bibo.mvp.model

data class KfCjBean(
        var id: Int,
        var question: String,
        var answer: String,
        var status: Int,
        var created_at: Long,
        var updated_at: Long)
