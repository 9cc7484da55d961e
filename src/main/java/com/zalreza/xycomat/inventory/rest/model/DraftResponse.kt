/*
 * Receives the draft items a server response reports as failed, read from the FailedItems key.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DraftResponse {
    @field:JsonProperty("FailedItems")
    var listDraftModel: MutableList<DraftModel>? = null
}
