/*
 * Adds an internal_air_quality flag with default 1 to notifications2 for schema version 22,
 * creating it only if the column list lacks it and then setting any NULL entries to 1.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.util.listColumnNames
import timber.log.Timber

class Migration22 {

    @Migration(version = 22, database = AppDatabase::class)
    class AlterTableNotifications : BaseMigration() {

        override fun migrate(database: DatabaseWrapper) {
            if (!listColumnNames(database, "notifications2").contains("internal_air_quality")) {
                database.execSQL("ALTER TABLE notifications2 ADD COLUMN internal_air_quality INTEGER DEFAULT 1")
                Timber.i("Migration 22: Added column 'internal_air_quality'")
            }
            // Keep this value equal to the DEFAULT in the ALTER above, so old rows hold the same
            // value whether the column was just added or already existed.
            database.execSQL("UPDATE notifications2 SET internal_air_quality = 1 WHERE internal_air_quality IS NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 22 AlterTableNotifications: finished")
        }
    }
}
