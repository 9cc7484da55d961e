package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Missing keys leave zero, so an absent value reads the same as a real 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ItemPhysicalResponseModel {
    var CleInventaire: Int = 0
    var CleLot: Int = 0
    var Quantite: Float = 0f
    var Role: Int = 0
}
