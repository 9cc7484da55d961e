/*
 * Groups seven nullable strings such as QR code, IMEI and OS; unlike the other models it has no
 * JSON annotations.
 */
package com.zalreza.loginlibrary.model

import java.io.Serializable

class RegisterModel
    (
        var CodeQR: String? = null,
        var IMEI: String? = null,
        var OS: String? = null,
        var MobileAppVersion: String? = null,
        var WebServiceGUID: String? = null,
        var IpAddress: String? = null,
        var FingerPrint: String? = null
    ) : Serializable {}
