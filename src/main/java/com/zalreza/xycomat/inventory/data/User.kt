/*
 * DBFlow table model for a login record: username and password, access tokens, request headers,
 * server version and id, and the collection and licence GUIDs. Only username and password must be
 * set; every other text field is nullable and stays null until filled.
 */
package com.zalreza.xycomat.inventory.data

import com.zalreza.xycomat.inventory.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDatabase::class)
class User: BaseModel() {

    /**
     * Autoincrement id is assigned by the database when the row is first inserted.
     */
    @PrimaryKey(autoincrement = true)
    var id: Int = 0

    /**
     * Username and Password are lateinit, so reading or saving a row before they are assigned
     * throws.
     */
    @Column(name = "Username")
    lateinit var username: String

    @Column(name = "Password")
    lateinit var password: String

    /**
     * Token and the fields after it may be saved as null, so a user row can be stored before any
     * of these values is known.
     */
    @Column(name = "Token")
    var token: String? = null

    @Column(name = "LiveToken")
    var liveToken: String? = null

    @Column(name = "Header")
    var header: String? = null

    @Column(name = "HeaderLive")
    var headerLive: String? = null

    @Column(name = "ServerVersion")
    var serverVersion: String? = null

    @Column(name = "ServerUid")
    var serverUid: String? = null

    @Column(name = "CollectionGuid")
    var collectionGuid: String? = null

    @Column(name = "LicenceGuid")
    var licenceGuid: String? = null
}
