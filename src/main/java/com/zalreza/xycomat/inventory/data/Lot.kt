/*
 * DBFlow table model for a product lot. It holds the server Key, product code, lot code, an
 * optional number, an expiry string, PPA and two quantity values.
 */
package com.zalreza.xycomat.inventory.data

import com.zalreza.xycomat.inventory.app.AppDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDatabase::class)
class Lot: BaseModel() {
    /**
     * Autoincrement id is the local primary key, and Key below is kept as an ordinary column.
     */
    @PrimaryKey(autoincrement = true)
    var id: Int = 0

    @Column(name = "Key")
    var key: Int = 0

    @Column(name = "ProductCode")
    lateinit var productCode: String

    @Column(name = "Code")
    lateinit var code: String

    /**
     * Number is the only nullable text column here, so it may be saved unset, unlike the lateinit
     * fields.
     */
    @Column(name = "Number")
    var number: String? = null

    @Column(name = "DateExp")
    lateinit var dateExp: String

    @Column(name = "PPA")
    var ppa: Double = 0.0

    /**
     * Quantity and NewQuantity are separate columns, so a new value can be stored without
     * overwriting the old one.
     */
    @Column(name = "Quantity")
    var quantity: Double = 0.0

    @Column(name = "NewQuantity")
    var newQuantity: Double = 0.0


}
