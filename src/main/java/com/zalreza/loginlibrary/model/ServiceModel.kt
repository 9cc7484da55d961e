/*
 * Holds a service name, port and GUID, all nullable; unknown JSON keys are ignored.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class ServiceModel(
        var Name: String? = null,
        var Port: Int? = null,
        var GUID: String? = null
)
    :Serializable {}
