/*
 * DBFlow table in AppDatabase for a customer: a local auto-numbered id plus the server's Oid,
 * code, and two company names and abbreviations.
 */
package com.zalreza.xycomat.inventory.data

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import com.zalreza.xycomat.inventory.app.AppDatabase

@Table(database = AppDatabase::class)
class Customer: BaseModel() {
    /**
     * Assigned by the database on insert; 0 until then.
     */
    @PrimaryKey(autoincrement = true)
    var id: Int = 0
    @Column(name = "Oid")
    var oid: Long = 0
    @Column(name = "Code")
    var code: String? = null
    @Column(name = "CompanyName")
    var companyName: String? = null
    /**
     * The second name and abbreviation are separate nullable columns.
     */
    @Column(name = "CompanyName2")
    var companyName2: String? = null
    @Column(name = "Abbreviation")
    var abbreviation: String? = null
    @Column(name = "Abbreviation2")
    var abbreviation2: String? = null
}
