/*
 * Like LotDModel, plus a numeric key, a quantity and per-user scan state; absent numbers and flags
 * default to zero or false instead of null.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
    class LotModel {
        @JsonProperty("CodeLot")
        var codeLot: String? = null
        @JsonProperty("CleLot")
        var cleLot: Int = 0
        @JsonProperty("Nlot")
        var nlot: String? = null
        @JsonProperty("DateExp")
        var dateExp: String? = null
        @JsonProperty("PPA")
        var ppa: Float ? = null
        @JsonProperty("Libelle")
        var libelle: String? = null
        /**
         * A missing "Quantite" reads as 0, which cannot be told apart from a real zero count.
         */
        @JsonProperty("Quantite")
        var quantite: Float = 0f
        @JsonProperty("IsAlreadyScanned")
        var isAlreadyScanned: Boolean = false
        @JsonProperty("PersonalAccumulatedQuantity")
        var personalAccumulatedQuantity: Float = 0f

    }
