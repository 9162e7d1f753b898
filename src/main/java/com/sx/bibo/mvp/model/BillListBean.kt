package com.sx.bibo.mvp.model

/**
 * 描述整理：网络数据集合对象
 */
data class BillListBean(var id:Int,var money:Int,var desc:String,var status:Int,var updated_at:Long)
