/*
 * Maps a JSON reply carrying an end date kept as a string, a label, licence, mobile licence and
 * collection GUIDs, and a list of option strings, all nullable and null by default.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class RegisterResponseModel(
        @JsonProperty("EndDate")
        var endDate: String? = null,
        @JsonProperty("LicenceGuid")
        var licenceGUID: String? = null,
        @JsonProperty("MobileLicenceLabel")
        var mobileLicenceLabel: String? = null,
        @JsonProperty("MobileLicenceGuid")
        var mobileLicenceGUID: String? = null,
        @JsonProperty("CollectionGuid")
        var collectionGUID: String? = null,
        @JsonProperty("Options")
        var options: List<String>? = null
) : Serializable
