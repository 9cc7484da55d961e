/*
 * DBFlow table model for inventory detail lines. Each row is tied to an inventory by an indexed
 * InventoryKey and holds product code, designation, reference and lot code, plus four numeric
 * quantity fields.
 */
package com.zalreza.xycomat.inventory.data

import com.zalreza.xycomat.inventory.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDatabase::class)
class Detail: BaseModel() {
    /**
     * Local autoincrement key, separate from InventoryKey, so many rows can share one inventory.
     */
    @PrimaryKey(autoincrement = true)
    var id: Int = 0

    @Column(name = "InventoryKey", index = true)
    var inventoryKey: Int = 0

    /**
     * These four lateinit strings must all be assigned before the row is read or saved, or access
     * throws.
     */
    @Column(name = "ProductCode")
    lateinit var productCode: String

    @Column(name = "Designation")
    lateinit var designation: String

    @Column(name = "Reference")
    lateinit var reference: String

    @Column(name = "LotCode")
    lateinit var lotCode: String

    /**
     * The numeric fields default to 0.0, so a field never set is stored as zero, not null.
     */
    @Column(name = "Quantity")
    var quantity: Double = 0.0

    @Column(name = "Gap")
    var gap: Double = 0.0

    @Column(name = "QuantityStock")
    var quantityStock: Double = 0.0

    @Column(name = "Quantity2")
    var quantity2: Double = 0.0
}
