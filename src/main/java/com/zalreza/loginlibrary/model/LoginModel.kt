/*
 * Carries a live id, password and service GUID, all required.
 */
package com.zalreza.loginlibrary.model

import java.io.Serializable

class LoginModel (
    var LiveId: String,
    var Password: String,
    var ServiceGuid: String
) : Serializable
