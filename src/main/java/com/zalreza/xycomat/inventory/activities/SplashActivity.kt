package com.zalreza.xycomat.inventory.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.zalreza.xycomat.inventory.data.User
import com.zalreza.xycomat.inventory.data.User_Table
import com.zalreza.xycomat.inventory.helpers.PrefsHelper

/**
 * Launcher: the main screen for a signed-in user (the current user's stored row holds a token),
 * the login otherwise.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val username = PrefsHelper.getInstance(this).currentUser
        val user = SQLite.select().from(User::class.java).where(User_Table.username.eq(username)).querySingle()
        val next = if (username.isNotEmpty() && user?.token != null) MainActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
