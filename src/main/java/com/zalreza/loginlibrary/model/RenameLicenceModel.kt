/*
 * Wraps one nullable label, read from and written to JSON under the key NewLabel, ignoring any
 * other keys.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class RenameLicenceModel (@JsonProperty("NewLabel")
                               var label:String?=null):Serializable
