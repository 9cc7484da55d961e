/*
 * Wraps the "Item" and "Permissions" JSON objects in nested models; either stays null if absent,
 * and unknown keys are ignored.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ItemResponse {
    @JsonProperty("Item")
    var itemModel: ItemModel? = null
    @JsonProperty("Permissions")
    var permissions: PermissionsModel? = null
}
