/*
 * Jackson-mapped, Serializable record of five nullable fields; each key is mapped explicitly, so
 * renaming a Kotlin property leaves its JSON name unchanged, and unknown keys are skipped.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class LicenceModel(
        @JsonProperty("Oid")
        var oid: Int ? = null,
        @JsonProperty("Code")
        var code: String ? = null,
        @JsonProperty("GUID")
        var guid: String ? = null,
        @JsonProperty("Label")
        var label: String ? = null,
        @JsonProperty("CustomerId")
        var customerId: Int ? = null) : Serializable
