/*
 * Keeps a button disabled until a required number of EditTexts are registered and each holds
 * non-blank text. Each registered field reports to afterTextChanged, which recomputes the button
 * state, and registering a field recomputes it too. The vararg constructor uses the number of
 * fields passed as the requirement; init disables the button before any field is added.
 */
package com.sx.bibo.ui.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * 监听输入框，需要的输入框都填写了内容时按钮才可点击
 * @param count 需要填写的输入框个数
 */
class EditTextButtonUtils(private val button: View, private val count: Int) : TextWatcher {

    private val editTexts = mutableListOf<EditText>()

    constructor(button: View, vararg editTexts: EditText) : this(button, editTexts.size) {
        editTexts.forEach { setEditTextWatcher(it) }
    }

    init {
        button.isEnabled = false
    }

    fun setEditTextWatcher(editText: EditText) {
        editTexts.add(editText)
        editText.addTextChangedListener(this)
        checkButton()
    }

    private fun checkButton() {
        // Whitespace-only text counts as empty; with count 2 and one field registered, the button
        // stays off even when that field is filled.
        button.isEnabled = editTexts.size >= count && editTexts.all { it.text.isNotBlank() }
    }

    override fun afterTextChanged(s: Editable?) = checkButton()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
