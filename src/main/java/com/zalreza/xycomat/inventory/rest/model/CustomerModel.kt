/*
 * Holds one customer entry from JSON, with two company-name and abbreviation variants plus a code
 * and numeric id, all optional.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Extra keys are ignored, and any missing key keeps its null default, so callers must null-check
 * every field before use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CustomerModel(
        @JsonProperty("Oid")
        var oid: Int? = null,
        @JsonProperty("CompanyName")
        var companyName: String? = null,
        @JsonProperty("CompanyName2")
        var companyName2: String? = null,
        @JsonProperty("Abbreviation")
        var abbreviation: String? = null,
        @JsonProperty("Abbreviation2")
        var abbreviation2: String? = null,
        @JsonProperty("Code")
        var code: String? = null
) : Serializable
