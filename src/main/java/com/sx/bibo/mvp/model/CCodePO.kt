package com.sx.bibo.mvp.model

//三级数据封装
data class CCodePO(
    val code: String,
        val name:String,
        val children: List<AddressInfoPO>
)
