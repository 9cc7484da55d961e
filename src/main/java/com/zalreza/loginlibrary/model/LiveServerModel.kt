/*
 * Reads a live-server token response: the token and its type, issue and expiry times kept as plain
 * strings, two integer states and a licence list.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown keys are ignored; the list's JSON key is spelled Licenses, unlike the Licences key in
 * CompanyModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LiveServerModel (
    @JsonProperty("LiveToken")
    var token: String? = null,
    @JsonProperty("TokenType")
    var tokenType: String? = null,
    @JsonProperty("ExpiresAtUtc")
    var expiresAtUtc: String? = null,
    @JsonProperty("IssuedAtUtc")
    var issuedAtUtc: String? = null,
    @JsonProperty("SubscriptionState")
    var subscriptionState: Int? = null,
    @JsonProperty("AuthenticationState")
    var authenticationState: Int? = null,
    @JsonProperty("Licenses")
    var licences: List<LicenceModel>? = null

) : Serializable
