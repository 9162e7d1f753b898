/*
 * Holds an address code and name; picker views show just the name.
 */
package com.sx.bibo.mvp.model

import com.contrarywind.interfaces.IPickerViewData

data class AddressInfoPO(val code:String,val name:String):IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
