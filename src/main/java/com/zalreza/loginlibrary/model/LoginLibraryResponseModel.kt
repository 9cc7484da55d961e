/*
 * Returns the header, tokens, user, server uid, collection GUID and licence GUID, all optional and
 * null by default.
 */
package com.zalreza.loginlibrary.model

import java.io.Serializable

class LoginLibraryResponseModel(
    var header: String? = null,
    var token: String? = null,
    var user: String? = null,
    var liveToken: String? = null,
    var serverUid: String? = null,
    var collectionGuid: String? = null,
    var licenceGuid: String? = null
) : Serializable
