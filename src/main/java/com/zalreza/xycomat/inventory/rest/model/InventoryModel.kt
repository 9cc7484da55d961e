/*
 * Describes one inventory with its key, colour, depot name and key, role, description and type.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Missing keys fall back to -1 for both keys and 0 for role and type; Description is read into
 * designation.
 */
class InventoryModel(
        @JsonProperty("CleInventaire")
        var key: Int? = -1,
        @JsonProperty("Couleur")
        var color: String? = null,
        @JsonProperty("Depot")
        var deposit: String? = null,
        @JsonProperty("CleDepot")
        var depositKey: Int? = -1,
        @JsonProperty("Role")
        var role: Int? = 0,

        @JsonProperty("Description")
        var designation: String? = null,
        @JsonProperty("Type")
        var type: Int? = 0
) : Serializable
