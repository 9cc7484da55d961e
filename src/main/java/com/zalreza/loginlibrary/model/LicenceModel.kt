/*
 * Describes a licence read from JSON, with Oid mapped to id and its own nested list of
 * collections.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LicenceModel (
    @JsonProperty("Oid")
    var id: Int? = null,
    @JsonProperty("GUID")
    var guid: String? = null,
    @JsonProperty("Label")
    var label: String? = null,
    @JsonProperty("Collections")
    var collections: List<CollectionModel>? = null
) : Serializable
