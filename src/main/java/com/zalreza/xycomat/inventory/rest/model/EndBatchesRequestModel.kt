/*
 * Builds the request body naming which lot of which inventory to act on.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Requête pour "Finaliser les Séries"
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class EndBatchesRequestModel {
    /**
     * Serialised as CleLot.
     */
    @field:JsonProperty("CleLot")
    var batchKey: Int? = null

    /**
     * Serialised as CleInventaire; both keys default to null when unset.
     */
    @field:JsonProperty("CleInventaire")
    var inventoryKey: Int? = null
}
