/*
 * LitePal record pairing a Long time with an Int ids. The no-argument constructor leaves both
 * fields at zero.
 */
package com.sx.bibo.db.db

import org.litepal.crud.LitePalSupport

class HomeDialogConfigDB : LitePalSupport {
    constructor() : super()
    constructor(time: Long, ids: Int) : super() {

        this.time = time
        this.ids = ids
    }

    var time: Long = 0
    var ids: Int = 0
}
