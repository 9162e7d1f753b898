/*
 * LitePal record holding a single Boolean named time, which has no default.
 */
package com.sx.bibo.db.db

import org.litepal.crud.LitePalSupport

class XzDb(var time: Boolean) : LitePalSupport()
