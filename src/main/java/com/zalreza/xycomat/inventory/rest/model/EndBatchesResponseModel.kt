package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Réponse de "Finaliser les Séries"
 *
 * ⚠️ Champs MAJUSCULES — comme FinalizeInventoryResponseModel
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class EndBatchesResponseModel {
    /**
     * When the response omits State or Message, they keep 0 and the empty string.
     */
    @field:JsonProperty("State")
    var State: Int = 0

    @field:JsonProperty("Message")
    var Message: String = ""
}
