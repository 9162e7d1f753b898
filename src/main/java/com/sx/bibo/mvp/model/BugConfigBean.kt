package com.sx.bibo.mvp.model

/**
 * 描述整理：网络数据集合对象
 */
data class BugConfigBean(var max_buy_num:String,var buy_multi_tel:String,var invoice_tel:String,var work_time:String)
