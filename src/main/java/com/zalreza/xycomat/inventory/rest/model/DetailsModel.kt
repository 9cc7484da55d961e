/*
 * Wraps the list of inventory lines that a response carries under its Reponse key.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * If Reponse is absent, details stays null rather than an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DetailsModel(
        @JsonProperty("Reponse")
        var details: List<DetailModel>? = null
) : Serializable
