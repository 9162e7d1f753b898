/*
 * Describes one help question with its parent id, child flag and answer text.
 */
package com.sx.bibo.mvp.model

data class ProblemAnswerBean(
    var id: Int,
    var pid: Int,
    var has_child: Int,
    var question: String,
    var answer: String,
)
