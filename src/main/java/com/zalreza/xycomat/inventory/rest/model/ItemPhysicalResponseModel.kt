/*
 * Records one physical count as an inventory key, a lot key, a quantity and a role.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ItemPhysicalResponseModel {
    var cleInventaire: Int = 0
    var cleLot: Int = 0
    var quantite: Float = 0f
    var role: Int = 0
}
