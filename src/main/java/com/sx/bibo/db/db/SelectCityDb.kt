/*
 * LitePal record storing a city's name, code and pinyin as strings.
 */
package com.sx.bibo.db.db

import org.litepal.crud.LitePalSupport

class SelectCityDb(var name: String, var code: String, var pinyin: String) : LitePalSupport()
