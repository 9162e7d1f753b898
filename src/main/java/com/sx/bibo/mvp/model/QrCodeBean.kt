/*
 * Groups the QR code info, concert and venue beans into one result.
 */
package com.sx.bibo.mvp.model

data class QrCodeBean(
    var qrcode_info: QrcodeInfoBean,
    var concert: QrcodeConcertBean,
    var venue: QrcodeVenueBean
)
