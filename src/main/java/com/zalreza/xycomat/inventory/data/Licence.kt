/*
 * DBFlow table in AppDatabase for a licence: a local auto-numbered id plus the server's Oid, code,
 * GUID, label and customer id.
 */
package com.zalreza.xycomat.inventory.data

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import com.zalreza.xycomat.inventory.app.AppDatabase

@Table(database = AppDatabase::class)
class Licence: BaseModel() {
    /**
     * Assigned by the database on insert; 0 until then.
     */
    @PrimaryKey(autoincrement = true)
    var id: Int = 0
    @Column(name = "Oid")
    var oid: Long = 0
    @Column(name = "Code")
    var code: String? = null
    @Column(name = "GUID")
    var guid: String? = null
    @Column(name = "Label")
    var label: String? = null
    @Column(name = "CustomerId")
    var customerId: Int = 0
}
