/*
 * DBFlow table model whose rows link a lot key and a product key to product text, a colisage
 * label, two quantities and a factor. Extending BaseModel gives each row its own save, update and
 * delete calls.
 */
package com.zalreza.xycomat.inventory.data

import com.zalreza.xycomat.inventory.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDatabase::class)
class Colisage: BaseModel() {
    /**
     * With autoincrement, a new row left at id 0 gets its key from the database when inserted.
     */
    @PrimaryKey(autoincrement = true)
    var id: Int = 0

    /**
     * index = true makes DBFlow create a database index on this column, and on ProductKey below.
     */
    @Column(name = "LotKey", index = true)
    var lotKey: Int = 0

    @Column(name = "ProductKey", index = true)
    var productKey: Int = 0

    /**
     * Reading any lateinit field before it is assigned throws, so each must be set before the row
     * is saved.
     */
    @Column(name = "ProductReference")
    lateinit var productReference: String

    @Column(name = "ProductDesignation")
    lateinit var productDesignation: String

    @Column(name = "Colisage")
    lateinit var colisage: String

    @Column(name = "Quantity")
    var quantity: Double = 0.0

    @Column(name = "NewQuantity")
    var newQuantity: Double = 0.0

    @Column(name = "Factor")
    var factor: Double = 0.0
}
