/*
 * Version 15 upgrade adding the pressure flag to notifications2 with default 1, only if the column
 * is absent.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.util.listColumnNames
import timber.log.Timber

class Migration15 {

    @Migration(version = 15, database = AppDatabase::class)
    class AlterTableNotifications : BaseMigration() {
        override fun migrate(database: DatabaseWrapper) {
            val notificationColumns = listColumnNames(database, "notifications2")
            if (!notificationColumns.contains("pressure")) {
                database.execSQL("ALTER TABLE notifications2 ADD COLUMN pressure INTEGER DEFAULT 1")
                Timber.i("Migration 15: Added column 'pressure'")
            }
            // Backfill runs whether or not the column was just added, so rows holding NULL become
            // 1, matching the flags added in Migration11.
            database.execSQL("UPDATE notifications2 SET pressure = 1 WHERE pressure IS NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 15 AlterTableNotifications: finished")
        }
    }
}
