/*
 * Carries a token and code, with grant_type defaulting to password.
 */
package com.zalreza.loginlibrary.model

import java.io.Serializable

class CodeModel (
    var token: String? = null,
    var code: String? = null,
    var grant_type: String = "password"
) : Serializable
