/*
 * Carries one inventory line for a lot and product, pairing the stock quantity with counted
 * quantities and the gap between them, mapped from French JSON keys.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * No ignoreUnknown setting here, so unknown keys follow the mapper's configuration; absent numeric
 * keys give 0 or 0.0, while an explicit JSON null makes the nullable ones null.
 */
class DetailModel(
        @JsonProperty("CleLot")
        var cleLot: Int = 0,
        @JsonProperty("CodeLot")
        var lotCode: String? = null,
        @JsonProperty("CodeProduit")
        var productCode: String? = null,
        @JsonProperty("Designation")
        var designation: String? = null,
        @JsonProperty("Reference")
        var reference: String? = null,
        @JsonProperty("Ecart")
        var gap: Double? = 0.0,
        @JsonProperty("QteStock")
        var quantityStock: Double? = 0.0,
        @JsonProperty("Quantite")
        var quantity: Double? = 0.0,
        @JsonProperty("Quantite2")
        var quantity2: Double? = 0.0,
        @JsonProperty("CleInv")
        var inventoryKey: Int? = 0
) : Serializable
