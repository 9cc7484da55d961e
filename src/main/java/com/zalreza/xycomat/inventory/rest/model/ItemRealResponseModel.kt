package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Absent keys keep these defaults; only Action stays null when missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ItemRealResponseModel {
    var CleInventaire: Int = 0
    var CleLot: Int = 0
    var GlobalQuantiteStockReel: Float = 0f
    var ScannedUserQuantity: Float = 0f
    var Action: Int? = null
    var EndOfBatches: Boolean = false
}
