/*
 * Version 11 upgrade adding encryption_status to sensors2 and three flag columns to
 * notifications2. Each column is added only if listColumnNames does not already report it, so a
 * rerun does not fail on a duplicate column, and each is then backfilled so no row keeps NULL.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.util.listColumnNames
import timber.log.Timber

class Migration11 {

    @Migration(version = 11, database = AppDatabase::class)
    class AlterTableSensors : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val sensorColumns = listColumnNames(database, "sensors2")
            // The new column defaults to the text 'NOT_SUPPORTED'; SQLite gives existing rows that
            // default when the column is added.
            if (!sensorColumns.contains("encryption_status")) {
                database.execSQL("ALTER TABLE sensors2 ADD COLUMN encryption_status TEXT DEFAULT 'NOT_SUPPORTED'")
                Timber.i("Migration 11: Added column 'encryption_status'")
            }
            // Runs even when the column already existed, catching rows left NULL, for example from
            // a column added without a default.
            database.execSQL("UPDATE sensors2 SET encryption_status = 'NOT_SUPPORTED' WHERE encryption_status IS NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 11 AlterTableSensors: finished")
        }
    }

    @Migration(version = 11, database = AppDatabase::class)
    class AlterTableNotifications : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            // Read once before any ALTER; each check below tests a different column, so this
            // snapshot stays valid throughout.
            val notificationColumns = listColumnNames(database, "notifications2")
            if (!notificationColumns.contains("encryption")) {
                database.execSQL("ALTER TABLE notifications2 ADD COLUMN encryption INTEGER DEFAULT 1")
                Timber.i("Migration 11: Added column 'encryption'")
            }
            database.execSQL("UPDATE notifications2 SET encryption = 1 WHERE encryption IS NULL")
            // Same add-then-backfill pattern, with 1 as the default for open and
            // differential_pressure.
            if (!notificationColumns.contains("open")) {
                database.execSQL("ALTER TABLE notifications2 ADD COLUMN open INTEGER DEFAULT 1")
                Timber.i("Migration 11: Added column 'open'")
            }
            database.execSQL("UPDATE notifications2 SET open = 1 WHERE open IS NULL")
            if (!notificationColumns.contains("differential_pressure")) {
                database.execSQL("ALTER TABLE notifications2 ADD COLUMN differential_pressure INTEGER DEFAULT 1")
                Timber.i("Migration 11: Added column 'differential_pressure'")
            }
            database.execSQL("UPDATE notifications2 SET differential_pressure = 1 WHERE differential_pressure IS NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 11 AlterTableNotifications: finished")
        }
    }
}
