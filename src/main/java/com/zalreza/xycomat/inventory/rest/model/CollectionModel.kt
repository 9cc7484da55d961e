/*
 * Holds one collection record exchanged as JSON through Jackson, mapping the capitalised wire keys
 * (Oid, Code, GUID, Label, LicenceId) onto nullable properties.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown keys are skipped, and every property defaults to null, so a key missing from the payload
 * leaves that property null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CollectionModel(
        @JsonProperty("Oid")
        var oid: Int? = null,
        @JsonProperty("Code")
        var code: String? = null,
        @JsonProperty("GUID")
        var guid: String? = null,
        @JsonProperty("Label")
        var label: String? = null,
        @JsonProperty("LicenceId")
        var licenceId: Int? = null
) : Serializable
