/*
 * DBFlow table in AppDatabase for an inventory of one user, with its key, designation, colour,
 * deposit, the user's role and its type.
 */
package com.zalreza.xycomat.inventory.data

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import com.zalreza.xycomat.inventory.app.AppDatabase

@Table(database = AppDatabase::class)
class Inventory: BaseModel() {
    @PrimaryKey(autoincrement = true)
    var id: Int = 0
    @Column(name = "Key")
    var key: Int = 0
    /**
     * designation, color and user are lateinit: reading one before it is set throws.
     */
    @Column(name = "Designation")
    lateinit var designation: String
    /**
     * The decimal number InventoryAdapter parses for the swatch.
     */
    @Column(name = "Color")
    lateinit var color: String
    @Column(name = "Deposit")
    var deposit: String? = null
    @Column(name = "DepositKey")
    var depositKey: Int = 0
    @Column(name = "UserRole")
    var userRole: Int = 0
    /**
     * InventoryAdapter shows 0 as physical, others as real-time.
     */
    @Column(name = "Type")
    var type: Int = 0
    @Column(name = "User")
    lateinit var user: String
}
