/*
 * Holds the inventory list response together with a selection mode, an API version string and a
 * permissions object.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown keys are ignored; apiVersion is non-null and falls back to an empty string when the key
 * is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InventoriesModel(
        @JsonProperty("Inventaires")
        var inventories: List<InventoryModel>? = null,


        @JsonProperty("SelectBy")
        var selectBy: Int? = null,

        @JsonProperty("ApiVersion")
        var apiVersion: String = "",
        @JsonProperty("Permissions")
        var perms: PermissionsModel? = null
) : Serializable
