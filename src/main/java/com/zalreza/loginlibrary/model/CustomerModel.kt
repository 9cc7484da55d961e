/*
 * Describes a customer read from JSON: a code, two company names, two abbreviations and a
 * pharmacist flag, the only field without a default.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown keys are ignored on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CustomerModel(
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("CompanyName")
    var companyName: String? = null,
    @JsonProperty("CompanyName2")
    var companyName2: String? = null,
    @JsonProperty("Abbreviation")
    var abbreviation: String? = null,
    @JsonProperty("Abbreviation2")
    var abbreviation2: String? = null,
    @JsonProperty("IsPharmacist")
    var isPharmacist: Boolean
) : Serializable
