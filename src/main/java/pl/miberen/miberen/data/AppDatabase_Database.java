/*
 * Describes the DBFlow database named miberen at version 22 to the library. Its constructor
 * registers each schema migration under the version it belongs to, then one model adapter per
 * table, and passes the holder along with every adapter. GeneratedDatabaseHolder builds it with
 * itself as that holder, so all of this registration happens in that single constructor call. The
 * three overrides give the library the database's class, its name and its current version.
 */
package pl.miberen.miberen.data;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

import pl.miberen.miberen.data.migration.Migration0;
import pl.miberen.miberen.data.migration.Migration11;
import pl.miberen.miberen.data.migration.Migration13;
import pl.miberen.miberen.data.migration.Migration14;
import pl.miberen.miberen.data.migration.Migration15;
import pl.miberen.miberen.data.migration.Migration16;
import pl.miberen.miberen.data.migration.Migration17;
import pl.miberen.miberen.data.migration.Migration18;
import pl.miberen.miberen.data.migration.Migration19;
import pl.miberen.miberen.data.migration.Migration21;
import pl.miberen.miberen.data.migration.Migration22;
import pl.miberen.miberen.data.repository.alert.AlertModel_Table;
import pl.miberen.miberen.data.repository.event.EventModel_Table;
import pl.miberen.miberen.data.repository.filename.FilenameModel_Table;
import pl.miberen.miberen.data.repository.mail.MailModel_Table;
import pl.miberen.miberen.data.repository.measurement.MeasurementModel_Table;
import pl.miberen.miberen.data.repository.measurementfrequency.MeasurementFrequencyModel_Table;
import pl.miberen.miberen.data.repository.notification.NotificationModel_Table;
import pl.miberen.miberen.data.repository.sensor.SensorModel_Table;
import pl.miberen.miberen.data.repository.threshold.ThresholdModel_Table;

/**
 * This is generated code. Please do not modify
 */
public final class AppDatabase_Database extends DatabaseDefinition {
    /**
     * The holder is only handed on to addModelAdapter, so each table adapter is registered with
     * the holder as well as with this definition.
     */
    public AppDatabase_Database(DatabaseHolder holder) {
        // Version 0 runs only when the database is created; the others run on upgrade, in version
        // order and, within a version, in the order added here.
        addMigration(0, new Migration0.EventSensorIdx());
        // There are nine version-0 entries in all, and they sit beside each other so their
        // relative order is easy to see and keep.
        addMigration(0, new Migration0.EventDateIdx());
        addMigration(0, new Migration0.MeasurementSensorIdx());
        addMigration(0, new Migration0.MeasurementThresholdIdx());
        addMigration(0, new Migration0.MeasurementDateIdx());
        addMigration(0, new Migration0.ThresholdSensorIdx());
        addMigration(0, new Migration0.AlertSensorIdx());
        addMigration(0, new Migration0.FilenameMailIdx());
        addMigration(0, new Migration0.MeasurementStatusIdx());
        // No migration is registered for version 12 or 20, so an upgrade that steps over those
        // versions runs nothing for them.
        addMigration(11, new Migration11.AlterTableSensors());
        addMigration(11, new Migration11.AlterTableNotifications());
        addMigration(13, new Migration13.AlterTableSensors());
        addMigration(14, new Migration14.AlterTableSensors());
        addMigration(14, new Migration14.AlterTableMeasurements());
        addMigration(15, new Migration15.AlterTableNotifications());
        addMigration(16, new Migration16.AlterTableMeasurements());
        addMigration(17, new Migration17.AlterTableMeasurements());
        addMigration(17, new Migration17.AlterTableThresholds());
        addMigration(17, new Migration17.AlterTableAlerts());
        addMigration(18, new Migration18.AlterTableNotifications());
        addMigration(18, new Migration18.AlterTableSensors());
        addMigration(19, new Migration19.AlterTableAlerts());
        addMigration(19, new Migration19.AlterTableThresholds());
        addMigration(19, new Migration19.AlterTableMeasurements());
        // On an upgrade from below 21, this runs only after the migrations of every lower version
        // have run.
        addMigration(21, new Migration21.FixMigrationIssues());
        // This is the highest registered version and it equals getDatabaseVersion(); a new
        // migration needs a higher number here and a matching raise of that version.
        addMigration(22, new Migration22.AlterTableNotifications());
        // Each adapter gets this definition as its database, and each appears exactly once in this
        // list.
        addModelAdapter(new SensorModel_Table(this), holder);
        addModelAdapter(new MeasurementModel_Table(this), holder);
        addModelAdapter(new ThresholdModel_Table(this), holder);
        addModelAdapter(new AlertModel_Table(this), holder);
        addModelAdapter(new EventModel_Table(this), holder);
        addModelAdapter(new NotificationModel_Table(this), holder);
        addModelAdapter(new MailModel_Table(this), holder);
        addModelAdapter(new FilenameModel_Table(this), holder);
        addModelAdapter(new MeasurementFrequencyModel_Table(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        // Ties the definition back to the class that declares the database.
        return AppDatabase.class;
    }

    @Override
    public final String getDatabaseName() {
        // The name the database is stored under; changing it makes the library look for a
        // different database, not the existing one.
        return "miberen";
    }

    @Override
    public final int getDatabaseVersion() {
        // Must be raised together with any new addMigration number, or the migrations above that
        // number never run.
        return 22;
    }
}
