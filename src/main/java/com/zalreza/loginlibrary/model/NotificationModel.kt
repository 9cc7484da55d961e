/*
 * Carries a notification read from JSON: a data string, an integer event code that defaults to 0,
 * and a licence GUID.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class NotificationModel
    (
        @JsonProperty("Data")
        var data: String? = null,
        @JsonProperty("Event")
        var event: Int?=0,
        @JsonProperty("LicenceGUID")
        var licenceGuid: String? = null
    ) : Serializable
