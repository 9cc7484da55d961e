/*
 * Holds username and password; grant_type defaults to the OAuth "password" grant.
 */
package com.zalreza.loginlibrary.model

import java.io.Serializable

class UserModel(
        var username: String? = null,
        var password: String? = null,
        var grant_type: String="password"
) : Serializable
