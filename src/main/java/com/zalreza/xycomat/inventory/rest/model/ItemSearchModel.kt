/*
 * Maps "Designation", "CodeProduit" and a "CodeLots" array of LotDModel entries; every field
 * defaults to null, and unknown keys are skipped.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class ItemSearchModel(
        @JsonProperty("Designation")
        var designation: String? = null,
        @JsonProperty("CodeProduit")
        var productCode: String? = null,
        @JsonProperty("CodeLots")
        var lots: List < LotDModel > ? = null) : Serializable
