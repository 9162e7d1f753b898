/*
 * Mutable data class holding the home page list, banners, search keywords, categories and ad
 * settings.
 */
package com.sx.bibo.mvp.model

data class HomeBean(
	var concert_list: IndexListBean,//电商首页滚动
	var rollimg: List<BannerBean>,//首页Banner
	var search_keywords: HomeSearchBean,
	var concert_type: List<AllTypeBean>,//分类
	var ad_conf: AdBean,
	var created_at: Int,
	var concert_none: Boolean
)
