/*
 * A mutable, Serializable address record with a contact name, phone, region parts, street address,
 * tag and an Int default flag.
 */
package com.sx.bibo.mvp.model

import java.io.Serializable

class AddressBean(
        var id: Int,
        var user_id: Long,
        name: String,
        tel: String,
        province: String,
        city: String,
        district: String,
        town: String,
        address: String,
        tag: String,
        var is_default: Int
) : Serializable {
    /**
     * The String fields are declared in the body from plain parameters; none is transient, so all
     * of them are included in Java serialization.
     */
    var name: String = name
    var tel: String = tel
    var province: String = province
    var city: String = city
    var district: String = district
    var town: String = town
    var address: String = address
    var tag: String = tag
}
