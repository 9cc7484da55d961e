/*
 * Element type of the "CodeLots" list in ItemSearchModel; all fields are nullable, and "DateExp"
 * stays raw text.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
    class LotDModel {
        /**
         * Reads "Code", while codeLot in LotModel reads "CodeLot".
         */
        @JsonProperty("Code")
        var codeLot: String? = null
        @JsonProperty("Nlot")
        var nlot: String? = null
        @JsonProperty("DateExp")
        var dateExp: String? = null
        @JsonProperty("PPA")
        var ppa: Float ? = null
        @JsonProperty("Libelle")
        var libelle: String? = null
    }
