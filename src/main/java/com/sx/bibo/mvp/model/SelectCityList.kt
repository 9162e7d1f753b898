/*
 * Groups the SelectCity entries in list under the string char.
 */
package com.sx.bibo.mvp.model

class SelectCityList(
    var char: String,
    var list: MutableList<SelectCity>
)
