/*
 * Bundles login settings and session state: five required values, from service GUID to user, then
 * optional tokens, headers, collection and licence ids, server address, port and an error message.
 */
package com.zalreza.loginlibrary.model

import java.io.Serializable

class InfoModel(
    var serviceGuid: String,
    var appVersion: String,
    var appId: Int,
    var bgdColor: String,
    var user: String,
    var token: String? = null,
    var serverUid: String? = null,
    var collectionId: Int? = null,
    var collectionGuid: String? = null,
    var serviceVersion: String? = null,
    var licenceGuid: String? = null,
    var header: String? = null,
    var liveHeader: String? = null,
    var liveToken: String? = null,
    var address: String? = null,
    var port: Int? = null,
    var errorMessage: String? = null

) : Serializable
