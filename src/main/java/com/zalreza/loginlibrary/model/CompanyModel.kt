/*
 * Groups the customers, licences and collections read from one JSON object; each list defaults to
 * null.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Extra JSON keys are ignored on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CompanyModel (
    @JsonProperty("Customers")
    var customers: List<CustomerModel>? = null,
    @JsonProperty("Licences")
    var licences: List<LicenceModel>? = null,
    @JsonProperty("Collections")
    var collections: List<CollectionModel>? = null
) : Serializable
