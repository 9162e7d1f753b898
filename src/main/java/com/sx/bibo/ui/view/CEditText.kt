/*
 * An EditText limited to six digits and shown as a numeric password.
 */
package com.sx.bibo.ui.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText

/**
 * 6 位数字密码输入框
 */
class CEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {

    /**
     * This runs after the EditText constructor has applied the XML attributes, so this input type
     * and filter array replace any inputType or filters set there.
     */
    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(6))
    }
}
