/*
 * Holds one scanned item as a type code, its lots and its product data.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ItemModel {

    @field:JsonProperty("Type")
    var type: Int? = null

    /**
     * The Lot key carries a list, read into lots.
     */
    @field:JsonProperty("Lot")
    var lots: List<LotModel>? = null


    /**
     * The Data key fills product.
     */
    @field:JsonProperty("Data")
    var product: ProductModel? = null
}
