/*
 * Groups the customer, licence and collection lists that one JSON payload returns together, each
 * deserialised into its own model class.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class CompanyModel(
        @JsonProperty("Cumstomers")
        var customers: MutableList<CustomerModel>? = null,
        @JsonProperty("Licences")
        var licences: MutableList<LicenceModel>? = null,
        @JsonProperty("Collections")
        var collections: MutableList<CollectionModel>? = null
) : Serializable
