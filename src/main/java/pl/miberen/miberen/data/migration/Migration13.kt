/*
 * Version 13 upgrade adding connectable and synchronization_date to sensors2, each only if
 * missing.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.util.listColumnNames
import timber.log.Timber

class Migration13 {

    @Migration(version = 13, database = AppDatabase::class)
    class AlterTableSensors : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // The column list is read once; both checks below use it.
            val sensorColumns = listColumnNames(database, "sensors2")
            if (!sensorColumns.contains("connectable")) {
                database.execSQL("ALTER TABLE sensors2 ADD COLUMN connectable INTEGER DEFAULT 0")
                Timber.i("Migration 13: Added column 'connectable'")
            }
            // Backfill sets connectable to 0 for rows that held NULL, even when the column was
            // already present.
            database.execSQL("UPDATE sensors2 SET connectable = 0 WHERE connectable IS NULL")

            // synchronization_date has no default and no backfill, so existing sensors keep NULL
            // until something writes it.
            if (!sensorColumns.contains("synchronization_date")) {
                database.execSQL("ALTER TABLE sensors2 ADD COLUMN synchronization_date INTEGER")
                Timber.i("Migration 13: Added column 'synchronization_date'")
            }
        }

        override fun onPostMigrate() {
            Timber.i("Migration 13 AlterTableSensors: finished")
        }
    }
}
