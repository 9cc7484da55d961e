package com.zalreza.xycomat.inventory.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import com.zalreza.xycomat.inventory.app.AppDatabase

@Table(database = AppDatabase::class)
class Licence: BaseModel() {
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
    @SerializedName("GUID")
    @Expose
    @Column(name = "GUID")
    var guid: String? = null
    @SerializedName("Label")
    @Expose
    @Column(name = "Label")
    var label: String? = null
    @SerializedName("CustomerId")
    @Expose
    @Column(name = "CustomerId")
    var customerId: Int = 0
}
