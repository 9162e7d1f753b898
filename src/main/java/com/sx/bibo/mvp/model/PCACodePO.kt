/*
 * A code-and-name node whose children are a list of CCodePO entries.
 */
package com.sx.bibo.mvp.model

data class PCACodePO(
		val code: String,
		val name: String,
		val children: List<CCodePO>

)
