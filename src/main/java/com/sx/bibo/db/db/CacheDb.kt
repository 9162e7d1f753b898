package com.sx.bibo.db.db

import org.litepal.crud.LitePalSupport

//接口缓存数据
class CacheDb(var type: Int, var homeData: String, var time: Long, var versionCode: Int) : LitePalSupport()
