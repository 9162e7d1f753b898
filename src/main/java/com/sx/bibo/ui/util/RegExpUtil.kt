/*
 * Checks bank card numbers and 18-character ID numbers by pattern and check digit. Each check
 * first rejects input that does not match its regular expression, then checks the last character
 * against a weighted sum of the other digits.
 */
package com.sx.bibo.ui.util

/**
 * 银行卡号、身份证号校验
 */
object RegExpUtil {

    /** 银行卡号：16-19 位数字，末位为 Luhn 校验位 */
    fun checkBankCard(cardId: String): Boolean {
        if (!cardId.matches(Regex("\\d{16,19}"))) return false
        var sum = 0
        cardId.reversed().forEachIndexed { i, c ->
            var d = c - '0'
            // Every second digit from the right, starting with the next-to-last, is doubled and
            // reduced by 9 when above 9: a 7 becomes 14, then 5.
            if (i % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }

    /** 18 位身份证号：地区码、出生日期格式与末位校验码 */
    fun isIDNumber(idNumber: String): Boolean {
        // Uppercasing lets a lowercase x check character match the pattern and the table below.
        val id = idNumber.uppercase()
        if (!id.matches(Regex("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dX]"))) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        var sum = 0
        for (i in 0 until 17) sum += (id[i] - '0') * weights[i]
        // The weighted sum modulo 11 picks the expected last character from this table: remainder
        // 0 expects '1', 2 expects 'X' and 10 expects '2'.
        return "10X98765432"[sum % 11] == id[17]
    }
}
