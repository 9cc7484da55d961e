/*
 * Pairs a Firebase registration token with a mobile licence GUID, both optional.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * Unknown JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FirebaseRegTokenModel (
    var Token: String? = null,
    var MobileLicenceGuid: String? = null

) : Serializable
