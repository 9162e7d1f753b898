/*
 * LitePal-persisted record with one flag, isFirst, which defaults to true.
 */
package com.sx.bibo.db.db

import org.litepal.crud.LitePalSupport

class ConfigBD(var isFirst: Boolean = true) : LitePalSupport()
