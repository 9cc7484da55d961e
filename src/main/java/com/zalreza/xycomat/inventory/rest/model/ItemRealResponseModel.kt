/*
 * Jackson data holder whose JSON keys follow the property names, and unknown keys are skipped.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ItemRealResponseModel {
    var cleInventaire: Int = 0
    var cleLot: Int = 0
    var globalQuantiteStockReel: Float = 0f
    var scannedUserQuantity: Float = 0f
    /**
     * This is the only field left null when it is absent.
     */
    var action: Int? = null
    var isEndOfBatches: Boolean = false
}
