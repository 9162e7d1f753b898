/*
 * Builds QR code bitmaps with ZXing and can stamp a logo over their centre. createQRCodeBitmap
 * encodes the text into a bit matrix at the requested size and paints each cell in one of two
 * colours. addLogo then draws a scaled logo onto a mutable copy of such a bitmap. The first
 * returns null for empty content, a non-positive size or an encoding error; the second returns src
 * unchanged when either bitmap is null.
 */
package com.sx.bibo.ui.util

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 二维码生成
 */
object QrCodeUtil {

    /**
     * @param character_set    字符集，如 "UTF-8"
     * @param error_correction 容错级别 L/M/Q/H
     * @param margin           空白边距（模块数）
     * @return 内容为空或无法编码时为 null
     */
    fun createQRCodeBitmap(content: String?, width: Int, height: Int, character_set: String, error_correction: String,
                           margin: String, color_black: Int, color_white: Int): Bitmap? {
        // Null or empty content, or a zero or negative dimension, gives null before any encoding
        // is tried.
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to character_set,
            EncodeHintType.ERROR_CORRECTION to error_correction,
            EncodeHintType.MARGIN to margin
        )
        return try {
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Pixels are stored row by row: cell (x, y) goes to y * width + x, so x 2, y 1
                    // in a 100-wide image is index 102. Set cells take color_black and the rest
                    // take color_white.
                    pixels[y * width + x] = if (matrix.get(x, y)) color_black else color_white
                }
            }
            // The colour ints are written as ARGB values, so any alpha they carry is kept.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            null
        }
    }

    /**
     * 在二维码中间加上 logo
     * @param ratio logo 宽度占二维码宽度的比例
     */
    fun addLogo(src: Bitmap?, logo: Bitmap?, ratio: Float): Bitmap? {
        if (src == null || logo == null) return src
        val logoWidth = src.width * ratio
        val scale = logoWidth / logo.width
        // Drawing goes onto a mutable ARGB_8888 copy, so src itself is left unchanged.
        val bitmap = src.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        // Scaling about the centre lets the logo be drawn centred at its own size and then shrink
        // in place. With src 400 wide, ratio 0.2 and a 200-wide logo, the scale is 0.4, so the
        // logo spanning 100 to 300 ends up spanning 160 to 240, which is 80 px.
        canvas.scale(scale, scale, src.width / 2f, src.height / 2f)
        canvas.drawBitmap(logo, (src.width - logo.width) / 2f, (src.height - logo.height) / 2f, null)
        return bitmap
    }
}
