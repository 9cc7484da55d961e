package com.zalreza.xycomat.inventory.data

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import com.zalreza.xycomat.inventory.app.AppDatabase

/**
 * A code counted offline, with its summed quantity and its state (0 waiting, 5 sent, else the
 * server's refusal).
 */
@Table(database = AppDatabase::class)
class Draft: BaseModel() {
    @PrimaryKey(autoincrement = true)
    var id: Int = 0
    @Column(name = "Code")
    lateinit var code: String
    @Column(name = "Quantity")
    var quantity: Double = 0.0
    @Column(name = "User")
    lateinit var user: String
    @Column(name = "State")
    var state: Int = 0
}
