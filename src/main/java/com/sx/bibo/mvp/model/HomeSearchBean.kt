package com.sx.bibo.mvp.model

//Search_keywords
data class HomeSearchBean(
	var default: List<SearchKyStr>,
	var under_box :List<SearchKyStr>
)
