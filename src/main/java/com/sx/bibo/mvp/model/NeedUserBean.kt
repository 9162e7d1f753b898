package com.sx.bibo.mvp.model

//需求人信息
data class NeedUserBean(var id: Int, var nickname: String, var img: Any)
