/*
 * Adds a leakage flag to notifications2, and period and feature columns to sensors2, for schema
 * version 18. Each ALTER is guarded by a column-name check, so it runs only when the column is
 * missing.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.util.listColumnNames
import timber.log.Timber

class Migration18 {

    @Migration(version = 18, database = AppDatabase::class)
    class AlterTableNotifications : BaseMigration() {

        override fun migrate(database: DatabaseWrapper) {
            if (!listColumnNames(database, "notifications2").contains("leakage")) {
                database.execSQL("ALTER TABLE notifications2 ADD COLUMN leakage INTEGER DEFAULT 1")
                Timber.i("Migration 18: Added column 'leakage'")
            }
            // This touches only rows that are still NULL, such as rows from a column that existed
            // earlier without a default. A newly added column already gives old rows the DEFAULT
            // 1.
            database.execSQL("UPDATE notifications2 SET leakage = 1 WHERE leakage IS NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 18 AlterTableNotifications: finished")
        }
    }

    @Migration(version = 18, database = AppDatabase::class)
    class AlterTableSensors : BaseMigration() {

        override fun migrate(database: DatabaseWrapper) {
            // The column list is read once, before either ALTER. The period and feature checks are
            // independent, so this one snapshot is still accurate for both.
            val sensorColumns = listColumnNames(database, "sensors2")
            if (!sensorColumns.contains("period")) {
                database.execSQL("ALTER TABLE sensors2 ADD COLUMN period INTEGER DEFAULT 180")
                Timber.i("Migration 18: Added column 'period'")
            }
            database.execSQL("UPDATE sensors2 SET period = 180 WHERE period IS NULL")
            // feature has no default and no backfill, so existing sensors keep NULL in it.
            if (!sensorColumns.contains("feature")) {
                database.execSQL("ALTER TABLE sensors2 ADD COLUMN feature TEXT")
                Timber.i("Migration 18: Added column 'feature'")
            }
        }

        override fun onPostMigrate() {
            Timber.i("Migration 18 AlterTableSensors: finished")
        }
    }

}
