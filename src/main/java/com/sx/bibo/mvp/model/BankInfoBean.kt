package com.sx.bibo.mvp.model

/**
 * 描述整理：网络数据集合对象
 */
data class BankInfoBean(var name:String,var no:String,var bank:String)
