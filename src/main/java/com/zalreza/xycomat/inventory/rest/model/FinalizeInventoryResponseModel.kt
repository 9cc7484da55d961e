/*
 * Reads the outcome of finalising an inventory as a numeric state and a message.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Réponse de "Finaliser l'Inventaire"
 *
 * ⚠️ Champs MAJUSCULES
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FinalizeInventoryResponseModel {
    /**
     * Keeps 0 when the State key is absent.
     */
    @field:JsonProperty("State")
    var State: Int = 0

    /**
     * Defaults to an empty string, so a missing Message never yields null.
     */
    @field:JsonProperty("Message")
    var Message: String = ""
}
