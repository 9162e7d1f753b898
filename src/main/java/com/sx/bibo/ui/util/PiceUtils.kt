/*
 * Formats prices stored in cents as yuan strings: whole amounts have no decimals, and all others
 * have exactly two.
 */
package com.sx.bibo.ui.util

import java.math.BigDecimal

/**
 * 价格换算：价格以分保存，显示为元，整元不带小数，否则保留两位
 */
object PiceUtils {

    /** 带 ¥ 的价格，如 12345 分 → "¥123.45"，0 → "¥0" */
    @JvmStatic
    fun getPiceStr(pice: Long): String = "¥" + getPiceStrNumber(pice)

    @JvmStatic
    fun getPiceStr(pice: Int): String = getPiceStr(pice.toLong())

    /** 只有数字的价格（元），如 12300 分 → "123"，12350 分 → "123.50" */
    @JvmStatic
    fun getPiceStrNumber(pice: Long): String =
        if (pice % 100 == 0L) (pice / 100).toString() else BigDecimal.valueOf(pice, 2).toPlainString()
}
