/*
 * Wraps one optional mobile licence GUID; unknown JSON keys are ignored.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class MobileLicenceModel (
    var MobileLicenceGuid: String? = null
) : Serializable
