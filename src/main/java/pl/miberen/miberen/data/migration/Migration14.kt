/*
 * Version 14 upgrade: adds two nullable calibration date columns to sensors2 and a status column
 * with its index to measurements2, skipping any column already present.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.util.listColumnNames
import timber.log.Timber

class Migration14 {

    @Migration(version = 14, database = AppDatabase::class)
    class AlterTableSensors : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val sensorColumns = listColumnNames(database, "sensors2")
            if (!sensorColumns.contains("calibration_date")) {
                database.execSQL("ALTER TABLE sensors2 ADD COLUMN calibration_date INTEGER")
                Timber.i("Migration 14: Added column 'calibration_date'")
            }
            // Neither calibration column gets a default or backfill, so existing rows hold NULL.
            if (!sensorColumns.contains("calibration_reminder_date")) {
                database.execSQL("ALTER TABLE sensors2 ADD COLUMN calibration_reminder_date INTEGER")
                Timber.i("Migration 14: Added column 'calibration_reminder_date'")
            }
        }

        override fun onPostMigrate() {
            Timber.i("Migration 14 AlterTableSensors: finished")
        }
    }

    @Migration(version = 14, database = AppDatabase::class)
    class AlterTableMeasurements : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val tableColumns = listColumnNames(database, "measurements2")

            // Must precede the UPDATE and index below, which both need the column.
            if (!tableColumns.contains("status")) {
                database.execSQL("ALTER TABLE measurements2 ADD COLUMN status TEXT DEFAULT 'NORMAL'")
                Timber.i("Migration 14: Added column 'status'")
            }
            // Runs on every pass, after the column is ensured: any measurement without a
            // threshold_id is marked 'RESTORED', replacing the 'NORMAL' default or whatever status
            // it had.
            database.execSQL("UPDATE measurements2 SET status = 'RESTORED' WHERE threshold_id IS NULL")
            // IF NOT EXISTS lets this coexist with the index of the same name declared in
            // Migration0.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_measurements2_status ON measurements2 (status)")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 14 AlterTableMeasurements: finished")
        }
    }
}
