/*
 * Holds four status flags of a mobile licence, each mapped to a capitalised JSON key and false
 * unless set.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Extra JSON keys in the payload are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MobileLicenceStateModel
    (
        @JsonProperty("IsActivated")
        var isActivated: Boolean? = false,

        @JsonProperty("IsDeleted")
        var isDeleted: Boolean? = false,

        @JsonProperty("IsFreed")
        var isFreed: Boolean? = false,

        @JsonProperty("IsSuspended")
        var isSuspended: Boolean? = false
    ) : Serializable
