/*
 * Holds four optional ad slots; any of them may be null, so callers must check each one.
 */
package com.sx.bibo.mvp.model

data class AdBean(
        var chosen_below: AdDataBean?,
        var new_below: AdDataBean?,
        var recommend_start: AdDataBean?,
        var recommend_end: AdDataBean?
)
