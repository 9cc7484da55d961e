package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * An offline count sent to the server (code and quantity), and an item the server failed on
 * (code and state).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DraftModel : Serializable {
    @field:JsonProperty("Code")
    var code: String? = null
    @field:JsonProperty("Quantite")
    var quantity: Double? = null
    @field:JsonProperty("State")
    var state: Int? = null
}
