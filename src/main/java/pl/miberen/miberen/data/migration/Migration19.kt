/*
 * Adds five columns with defaults for schema version 19: last_check and date on alerts2,
 * alert_delay on thresholds2, and is_valid and accuracy on measurements2. Each column goes through
 * the same two steps. An ALTER TABLE runs only when the name is absent from the table's column
 * list, then an UPDATE replaces NULL with the same value as the DEFAULT. Rows therefore hold a
 * value whether the column was just created or already existed.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.util.listColumnNames
import timber.log.Timber

class Migration19 {

    @Migration(version = 19, database = AppDatabase::class)
    class AlterTableAlerts : BaseMigration() {

        override fun migrate(database: DatabaseWrapper) {
            // This list is read once, before both ALTERs. Neither ALTER adds the column the other
            // check looks for, so the list stays accurate.
            val alertColumns = listColumnNames(database, "alerts2")
            if (!alertColumns.contains("last_check")) {
                // Both new alerts2 columns use -1 as their default and as their backfill value.
                // The ALTER and the UPDATE must keep the same number, or old rows and new rows
                // would differ.
                database.execSQL("ALTER TABLE alerts2 ADD COLUMN last_check INTEGER DEFAULT -1")
                Timber.i("Migration 19: Added column 'last_check'")
            }
            database.execSQL("UPDATE alerts2 SET last_check = -1 WHERE last_check IS NULL")
            if (!alertColumns.contains("date")) {
                database.execSQL("ALTER TABLE alerts2 ADD COLUMN date INTEGER DEFAULT -1")
                Timber.i("Migration 19: Added column 'date'")
            }
            database.execSQL("UPDATE alerts2 SET date = -1 WHERE date IS NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 19 AlterTableAlerts: finished")
        }
    }

    @Migration(version = 19, database = AppDatabase::class)
    class AlterTableThresholds : BaseMigration() {

        override fun migrate(database: DatabaseWrapper) {
            if (!listColumnNames(database, "thresholds2").contains("alert_delay")) {
                database.execSQL("ALTER TABLE thresholds2 ADD COLUMN alert_delay INTEGER DEFAULT 0")
                Timber.i("Migration 19: Added column 'alert_delay'")
            }
            database.execSQL("UPDATE thresholds2 SET alert_delay = 0 WHERE alert_delay IS NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 19 AlterTableThresholds: finished")
        }
    }

    @Migration(version = 19, database = AppDatabase::class)
    class AlterTableMeasurements : BaseMigration() {

        override fun migrate(database: DatabaseWrapper) {
            val measurementColumns = listColumnNames(database, "measurements2")
            if (!measurementColumns.contains("is_valid")) {
                // BOOLEAN has numeric affinity in SQLite, so true is stored as the integer 1, the
                // same 1 that the backfill writes.
                database.execSQL("ALTER TABLE measurements2 ADD COLUMN is_valid BOOLEAN DEFAULT 1")
                Timber.i("Migration 19: Added column 'is_valid'")
            }
            database.execSQL("UPDATE measurements2 SET is_valid = 1 WHERE is_valid IS NULL")
            if (!measurementColumns.contains("accuracy")) {
                // The text default must match the string the UPDATE below writes. NOT_SUPPORTED is
                // also the value Migration21 writes into sensors2.encryption_status.
                database.execSQL("ALTER TABLE measurements2 ADD COLUMN accuracy TEXT DEFAULT 'NOT_SUPPORTED'")
                Timber.i("Migration 19: Added column 'accuracy'")
            }
            database.execSQL("UPDATE measurements2 SET accuracy = 'NOT_SUPPORTED' WHERE accuracy IS NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 19 AlterTableMeasurements: finished")
        }
    }

}
