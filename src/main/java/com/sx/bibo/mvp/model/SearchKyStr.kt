/*
 * Pairs a keyword string with an icon string; both are mutable.
 */
package com.sx.bibo.mvp.model

class SearchKyStr(
    var keyword: String,
    var icon: String
)
