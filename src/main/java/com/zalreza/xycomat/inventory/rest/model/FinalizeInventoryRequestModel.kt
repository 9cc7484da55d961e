package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Requête pour "Finaliser l'Inventaire"
 *
 * ⚠️ Clé = CleInventaire (PAS InventoryKey)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FinalizeInventoryRequestModel {
    /**
     * The annotation alone sets the JSON key; the property name never appears in the JSON.
     */
    @field:JsonProperty("CleInventaire")
    var inventoryKey: Int? = null
}
