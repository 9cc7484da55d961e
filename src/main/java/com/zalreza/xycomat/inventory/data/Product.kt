/*
 * DBFlow table model for a product: server key, indexed code, reference, designation, unit, and a
 * colisage code, name and factor.
 */
package com.zalreza.xycomat.inventory.data

import com.zalreza.xycomat.inventory.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDatabase::class)
class Product: BaseModel() {
    /**
     * Autoincrement id is assigned by the database on insert, while Key is stored as given.
     */
    @PrimaryKey(autoincrement = true)
    var id: Int = 0

    @Column(name = "Key")
    var key: Int = 0

    /**
     * index = true makes DBFlow create an index on Code, so this column can be queried by index.
     */
    @Column(name = "Code", index = true)
    lateinit var code: String

    @Column(name = "Reference")
    lateinit var reference: String

    @Column(name = "Designation")
    lateinit var designation: String

    @Column(name = "Unit")
    lateinit var unit: String

    /**
     * Like the other lateinit strings, these must be assigned before the row is read or saved, or
     * access throws.
     */
    @Column(name = "ColisageCode")
    lateinit var colisageCode: String

    @Column(name = "ColisageName")
    lateinit var colisageName: String

    /**
     * Defaults to 0.0 when not set.
     */
    @Column(name = "ColisageFactor")
    var colisageFactor: Double = 0.0

}
