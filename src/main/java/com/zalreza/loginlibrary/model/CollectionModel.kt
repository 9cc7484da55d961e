/*
 * Maps a JSON collection record onto Kotlin properties, renaming keys such as Oid and GUID; only
 * id has no default value.
 */
package com.zalreza.loginlibrary.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Extra JSON keys are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CollectionModel(
    @JsonProperty("Oid")
    var id: Int,
    @JsonProperty("Code")
    var code: String? = null,
    @JsonProperty("GUID")
    var guid: String? = null,
    @JsonProperty("Label")
    var label:String? = null,
    @JsonProperty("CurrentFolder")
    var currentFolder: String? = null
) : Serializable
