/*
 * Declares the DBFlow database name and schema version that the migrations register against.
 */
package pl.miberen.miberen.data

import com.raizlabs.android.dbflow.annotation.Database

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
abstract class AppDatabase {
    companion object {
        const val NAME = "miberen"
        const val VERSION = 22
    }
}
