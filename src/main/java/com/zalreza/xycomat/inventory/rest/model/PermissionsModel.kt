/*
 * Serializable set of permission flags read from PascalCase JSON keys; each flag is a nullable
 * Boolean, so callers must treat null apart from false, and all default to null except "ShowPPA",
 * which defaults to false.
 */
package com.zalreza.xycomat.inventory.rest.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class PermissionsModel(
		@JsonProperty("CanSeeGlobalQuantity")
		var canSeeGlobalQuantity: Boolean ? = null,
		@JsonProperty("CanAccumulate")
		var canAccumulate: Boolean ? = null,
		@JsonProperty("CanOverride")
		var canOverride: Boolean ? = null,
		@JsonProperty("CanEndBatches")
		var canEndBatches: Boolean ? = null,
		@JsonProperty("IsBatchManagementActivated")
		var isBatchManagementActivated: Boolean ? = null,
		@JsonProperty("ShowPPA")
		var showPPA: Boolean ? = false) : Serializable
