/*
 * Jackson-mapped record of eight nullable fields read from PascalCase keys; absent keys stay null
 * and unknown keys are skipped.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ProductModel {

        @JsonProperty("CodeProduit")
        var codeProduit: String? = null
        /**
         * This is a nullable Int, so a missing key gives null, unlike cleLot in LotModel, which
         * defaults to 0.
         */
        @JsonProperty("CleProduit")
        var cleProduit: Int? = null
        @JsonProperty("CodeColisage")
        var codeColisage: String? = null
        /**
         * Held as Double, not Float.
         */
        @JsonProperty("FacteurColisage")
        var facteurColisage: Double ? = null
        @JsonProperty("NomColisage")
        var nomColisage: String? = null
        @JsonProperty("Reference")
        var reference: String? = null
        @JsonProperty("Designation")
        var designation: String? = null
        @JsonProperty("UniteMesure")
        var uniteMesure: String? = null
}
