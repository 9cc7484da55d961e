/*
 * Application subclass that keeps a static reference to itself, initializes DBFlow and Firebase
 * when the process starts, and builds the server API base URL from saved preferences. The instance
 * is set only in onCreate, so getInstance returns null before then. attachBaseContext runs before
 * onCreate, so MultiDex is installed before any other startup work.
 */
package com.zalreza.xycomat.inventory.app

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.zalreza.xycomat.inventory.helpers.PrefsHelper
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.google.firebase.FirebaseApp

class AppController : Application() {
    companion object {
        private var instance: AppController? = null

        private fun setInstance(instanceObject: AppController) {
            instance = instanceObject
        }

        @Synchronized
        fun getInstance(): AppController? {
            return instance
        }

        // Base URL of the server API built from the saved server address and port
        fun getHeader(context: Context): String {
            val serverIp = PrefsHelper.getInstance(context).serverIp
            return "http://" + serverIp + ":" + PrefsHelper.getInstance(context).serverPort + "/api/"
        }
    }


    override fun onCreate() {
        super.onCreate()
        setInstance(this)
        // Must run before any table model here is read or saved, because DBFlow looks up the
        // database from this setup.
        FlowManager.init(
                FlowConfig.Builder(this).build()
        )
        // Firebase reads its configuration from the google_* string resources
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here lets classes from secondary dex files load before onCreate uses them.
        MultiDex.install(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        FlowManager.destroy()
    }
}
