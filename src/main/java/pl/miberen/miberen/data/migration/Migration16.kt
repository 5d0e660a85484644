/*
 * Version 16 upgrade that turns NULL measurement statuses into 'NORMAL'.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import timber.log.Timber

class Migration16 {

    @Migration(version = 16, database = AppDatabase::class)
    class AlterTableMeasurements : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // No column check here; it depends on status existing, which Migration14 adds at a
            // lower version, and it leaves 'RESTORED' rows untouched.
            database.execSQL("UPDATE measurements2 SET status = 'NORMAL' WHERE status IS NULL")
            Timber.i("Migration 16: set value for measurements status to NORMAL where it was NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 16 AlterTableMeasurements: finished")
        }
    }
}
