package com.zalreza.xycomat.inventory.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import com.zalreza.xycomat.inventory.app.AppDatabase

@Table(database = AppDatabase::class)
class Customer: BaseModel() {
    @PrimaryKey(autoincrement = true)
    var id: Int = 0
    @SerializedName("Oid")
    @Expose
    @Column(name = "Oid")
    var oid: Long = 0
    @SerializedName("Code")
    @Expose
    @Column(name = "Code")
    var code: String? = null
    @SerializedName("CompanyName")
    @Expose
    @Column(name = "CompanyName")
    var companyName: String? = null
    @SerializedName("CompanyName2")
    @Expose
    @Column(name = "CompanyName2")
    var companyName2: String? = null
    @SerializedName("Abbreviation")
    @Expose
    @Column(name = "Abbreviation")
    var abbreviation: String? = null
    @SerializedName("Abbreviation2")
    @Expose
    @Column(name = "Abbreviation2")
    var abbreviation2: String? = null
}
