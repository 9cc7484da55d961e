package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * success false means no automatic registration: the QR-code path follows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TryRegisterResponseModel : Serializable {
    @field:JsonProperty("Success")
    var success: Boolean = false
    @field:JsonProperty("Response")
    var response: String? = null
}
