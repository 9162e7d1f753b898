/*
 * Holds one city entry as a code string and a name.
 */
package com.sx.bibo.mvp.model

class SelectCity(
    var code: String,
    var name: String
)
