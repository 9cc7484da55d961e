package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ServerItemResponse {
    @JsonProperty("Message")
    var message: String? = null
    /**
     * The setter also maps null to 400, so the field never holds null.
     */
    @JsonProperty("Reponse")
    var response: Int? = 400
        get() = field ?: 400//Si l'ResponseCode est vide on prend 400 comme valuer par défaut
        set(value) { field = value ?: 400 }
}
