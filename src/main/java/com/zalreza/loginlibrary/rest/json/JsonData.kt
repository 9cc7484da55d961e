package com.zalreza.loginlibrary.rest.json

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The envelope of requests and responses: Message holds the encrypted JSON text. Unknown keys are
 * not ignored, so RestInterceptor can tell a plain body from an envelope.
 */
class JsonData : Serializable {
    @field:JsonProperty("Message")
    var message: String? = null
}
