/*
 * Packages an inventory key, a role and its draft items for exchange as JSON.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The properties share the capitalised wire names, and all of them stay null when their keys are
 * absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InventoryOfflineModel(
        @JsonProperty("CleInventaire")
        var CleInventaire: Int? = null,
        @JsonProperty("Role")
        var Role: Int? = null,
        @JsonProperty("Items")
        var Items: List<DraftModel>? = null ) : Serializable
