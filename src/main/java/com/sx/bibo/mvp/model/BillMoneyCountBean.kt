package com.sx.bibo.mvp.model

/**
 * 描述整理：网络数据集合对象
 */
data class BillMoneyCountBean(var income:Long,var expenditure:String)
