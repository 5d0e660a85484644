/*
 * At schema version 21, re-runs the null backfills and slot mappings from versions 17 to 19 and
 * adds more backfills for sensors2, notifications2 and measurements2. It issues only UPDATE
 * statements, with no column checks. Every column it names must already exist in its table, or
 * execSQL fails and the upgrade stops. Rows that already hold values keep them, except that slot
 * is recomputed for all rows and status is rewritten wherever threshold_id is NULL.
 */
package pl.miberen.miberen.data.migration

import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import pl.miberen.miberen.data.AppDatabase
import timber.log.Timber

class Migration21 {

    @Migration(version = 21, database = AppDatabase::class)
    class FixMigrationIssues : BaseMigration() {

        override fun migrate(database: DatabaseWrapper) {
            database.execSQL("UPDATE sensors2 SET encryption_status = 'NOT_SUPPORTED' WHERE encryption_status IS NULL")
            database.execSQL("UPDATE notifications2 SET encryption = 1 WHERE encryption IS NULL")
            database.execSQL("UPDATE notifications2 SET open = 1 WHERE open IS NULL")
            database.execSQL("UPDATE notifications2 SET differential_pressure = 1 WHERE differential_pressure IS NULL")
            database.execSQL("UPDATE sensors2 SET connectable = 0 WHERE connectable IS NULL")
            // This must run before the status NULL backfill. A row with no threshold_id becomes
            // RESTORED whatever its status was, and only rows still NULL afterwards get NORMAL.
            // Example: threshold_id NULL and status NULL ends as RESTORED, while threshold_id 5
            // and status NULL ends as NORMAL.
            database.execSQL("UPDATE measurements2 SET status = 'RESTORED' WHERE threshold_id IS NULL")
            database.execSQL("UPDATE notifications2 SET pressure = 1 WHERE pressure IS NULL")
            database.execSQL("UPDATE measurements2 SET status = 'NORMAL' WHERE status IS NULL")
            // These three slot updates have no WHERE clause and overwrite every row with the
            // Migration17 mapping.
            database.execSQL("UPDATE measurements2 SET slot = CASE WHEN measurement_type = 'TEMPERATURE' THEN 1 WHEN measurement_type = 'HUMIDITY' THEN 2 WHEN measurement_type = 'PRESSURE' THEN 3 WHEN measurement_type = 'DIFFERENTIAL_PRESSURE' THEN 1 WHEN measurement_type = 'OPEN' THEN 1 WHEN measurement_type = 'TAMPERED' THEN 2 ELSE 1 END")
            database.execSQL("UPDATE thresholds2 SET slot = CASE WHEN measurement_type = 'TEMPERATURE' THEN 1 WHEN measurement_type = 'HUMIDITY' THEN 2 WHEN measurement_type = 'PRESSURE' THEN 3 WHEN measurement_type = 'DIFFERENTIAL_PRESSURE' THEN 1 WHEN measurement_type = 'OPEN' THEN 1 WHEN measurement_type = 'TAMPERED' THEN 2 ELSE 1 END")
            database.execSQL("UPDATE alerts2 SET slot = CASE WHEN type = 'TEMPERATURE' THEN 1 WHEN type = 'HUMIDITY' THEN 2 WHEN type = 'PRESSURE' THEN 3 WHEN type = 'DIFFERENTIAL_PRESSURE' THEN 1 WHEN type = 'ALARM' THEN 1 ELSE null END")
            database.execSQL("UPDATE notifications2 SET leakage = 1 WHERE leakage IS NULL")
            database.execSQL("UPDATE sensors2 SET period = 180 WHERE period IS NULL")
            database.execSQL("UPDATE alerts2 SET last_check = -1 WHERE last_check IS NULL")
            database.execSQL("UPDATE alerts2 SET date = -1 WHERE date IS NULL")
            database.execSQL("UPDATE thresholds2 SET alert_delay = 0 WHERE alert_delay IS NULL")
            database.execSQL("UPDATE measurements2 SET is_valid = 1 WHERE is_valid IS NULL")
            database.execSQL("UPDATE measurements2 SET accuracy = 'NOT_SUPPORTED' WHERE accuracy IS NULL")
        }

        override fun onPostMigrate() {
            Timber.i("Migration 21 FixMigrationIssues: finished")
        }
    }
}
