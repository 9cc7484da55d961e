/*
 * Maps an OAuth-style token reply: access_token has no default and must be supplied, while token
 * type, expiry (kept as a string) and the CodeAuthentification flag, false by default, are
 * optional.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenModel(
        @JsonProperty("access_token")
        var token: String,
        @JsonProperty("token_type")
        var tokenType: String?=null,
        @JsonProperty("expires_in")
        var expiresIn: String?=null,
        @JsonProperty("CodeAuthentification")
        var codeAuthentification:Boolean=false
) : Serializable
