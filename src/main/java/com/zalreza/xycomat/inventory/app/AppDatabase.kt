/*
 * Names the DBFlow database and the schema version used by the table models.
 */
package com.zalreza.xycomat.inventory.app

import com.raizlabs.android.dbflow.annotation.Database

@Database(
        name = AppDatabase.NAME,
        version = AppDatabase.VERSION
)
object AppDatabase {
    const val VERSION = 1
    const val NAME = "InventoryDB"
}
