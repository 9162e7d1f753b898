package com.sx.bibo.mvp.model

//需求  详情
data class NeedDetailBean(var info: InfoBean,var resale_applys: MutableList<TurnDetailBean>) {
}
