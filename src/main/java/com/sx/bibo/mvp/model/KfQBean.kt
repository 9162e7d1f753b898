/*
 * Smaller data class: only id, question and answer.
 */
package com.sx.bibo.mvp.model

data class KfQBean(
        var id: Int,
        var question: String,
        var answer: String)
