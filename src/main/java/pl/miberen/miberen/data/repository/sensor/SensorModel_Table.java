/*
 * Maps SensorModel objects to rows of the SQLite table `sensors2` through DBFlow's ModelAdapter
 * contract. The static Property fields name each column for building queries, and getProperty
 * resolves a column name back to one of them. The bind methods copy model fields into
 * ContentValues or into the positional placeholders of the SQL strings returned further down.
 * loadFromCursor does the reverse when a row is read. Placeholder indices in each bind method must
 * stay in step with the column order of the matching SQL string.
 */
package pl.miberen.miberen.data.repository.sensor;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * The adapter holds no per-row state; each method works only on the model, statement, values or
 * cursor it is passed.
 */
public final class SensorModel_Table extends ModelAdapter<SensorModel> {
    /**
     * Primary key column, filled by SQLite's AUTOINCREMENT, so it is left out of the plain insert
     * query.
     */
    public static final Property<Long> id
            = new Property<Long>(SensorModel.class, "id");
    /**
     * Column declared UNIQUE ON CONFLICT FAIL in getCreationQuery, so a second row with the same
     * serial makes the write fail.
     */
    public static final Property<String> serial_number
            = new Property<String>(SensorModel.class, "serial_number");
    public static final Property<String> name
            = new Property<String>(SensorModel.class, "name");
    /**
     * Stored as INTEGER 1 or 0, because SQLite has no boolean type.
     */
    public static final Property<Boolean> battery_ok
            = new Property<Boolean>(SensorModel.class, "battery_ok");
    public static final Property<Integer> counter
            = new Property<Integer>(SensorModel.class, "counter");
    public static final Property<Long> last_seen_at
            = new Property<Long>(SensorModel.class, "last_seen_at");
    public static final Property<Integer> signal
            = new Property<Integer>(SensorModel.class, "signal");
    public static final Property<String> encryption_status
            = new Property<String>(SensorModel.class, "encryption_status");
    public static final Property<Boolean> connectable
            = new Property<Boolean>(SensorModel.class, "connectable");
    /**
     * Date columns hold whatever long the model supplies and may be NULL, unlike the other numeric
     * columns.
     */
    public static final Property<Long> synchronization_date
            = new Property<Long>(SensorModel.class, "synchronization_date");
    public static final Property<Long> calibration_date
            = new Property<Long>(SensorModel.class, "calibration_date");
    public static final Property<Long> calibration_reminder_date
            = new Property<Long>(SensorModel.class, "calibration_reminder_date");
    public static final Property<Integer> period
            = new Property<Integer>(SensorModel.class, "period");
    public static final Property<String> feature
            = new Property<String>(SensorModel.class, "feature");

    /**
     * Order matches the column order in getCreationQuery and getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, serial_number, name, battery_ok, counter, last_seen_at, signal, encryption_status, connectable, synchronization_date, calibration_date, calibration_reminder_date, period, feature};

    public SensorModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SensorModel> getModelClass() {
        return SensorModel.class;
    }

    @Override
    public final String getTableName() {
        return "`sensors2`";
    }

    @Override
    public final ModelSaver<SensorModel> createSingleModelSaver() {
        // This saver fits the AUTOINCREMENT id, since a new row's id comes from the database
        // rather than from the model.
        return new AutoIncrementModelSaver<SensorModel>();
    }
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks where they are missing, so both "name" and "`name`" reach
        // the `name` case. A name that is not a column of this table falls through to the
        // exception.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`": {
                return id;
            }
            case "`serial_number`": {
                return serial_number;
            }
            case "`name`": {
                return name;
            }
            case "`battery_ok`": {
                return battery_ok;
            }
            case "`counter`": {
                return counter;
            }
            case "`last_seen_at`": {
                return last_seen_at;
            }
            case "`signal`": {
                return signal;
            }
            case "`encryption_status`": {
                return encryption_status;
            }
            case "`connectable`": {
                return connectable;
            }
            case "`synchronization_date`": {
                return synchronization_date;
            }
            case "`calibration_date`": {
                return calibration_date;
            }
            case "`calibration_reminder_date`": {
                return calibration_reminder_date;
            }
            case "`period`": {
                return period;
            }
            case "`feature`": {
                return feature;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
    @Override
    public final String getAutoIncrementingColumnName() {
        // Unquoted here, unlike the backticked keys used in the ContentValues and SQL strings.
        return "id";
    }
    @Override
    public final Number getAutoIncrementingId(SensorModel model) {
        return model.getId();
    }
    /**
     * Full-row variant that includes the id; bindToInsertValues alone leaves the id out so SQLite
     * can assign it.
     */
    @Override
    public final void bindToContentValues(ContentValues values, SensorModel model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SensorModel model) {
        // A null serial, name or encryption status is stored as an empty string, never NULL, so
        // reads via loadFromCursor return "" either way.
        values.put("`serial_number`", model.getSerial() != null ? model.getSerial() : "");
        values.put("`name`", model.getName() != null ? model.getName() : "");
        values.put("`battery_ok`", model.isBatteryOk() ? 1 : 0);
        values.put("`counter`", model.getCounter());
        values.put("`last_seen_at`", model.getLastSeenAt());
        values.put("`signal`", model.getSignal());
        values.put("`encryption_status`", model.getEncryptionStatus() != null ? model.getEncryptionStatus() : "");
        values.put("`connectable`", model.isConnectable() ? 1 : 0);
        values.put("`synchronization_date`", model.getSynchronizationDate());
        values.put("`calibration_date`", model.getCalibrationDate());
        values.put("`calibration_reminder_date`", model.getCalibrationReminderDate());
        values.put("`period`", model.getPeriod());
        // Feature is put as it is, so a null feature is stored as NULL.
        values.put("`feature`", model.getFeature());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, SensorModel model) {
        // The id takes placeholder 1, and start=1 shifts the other columns to 2 through 14. That
        // matches the 14 placeholders of getCompiledStatementQuery.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SensorModel model, int start) {
        if (model.getSerial() != null) {
            statement.bindString(start + 1, model.getSerial());
        } else {
            statement.bindString(start + 1, "");
        }
        if (model.getName() != null) {
            statement.bindString(start + 2, model.getName());
        } else {
            statement.bindString(start + 2, "");
        }
        // Placeholders 3 to 6 are bound with bindLong, which has no null branch. The model values
        // for these columns are therefore bound directly, without the null checks used for the
        // string columns.
        statement.bindLong(start + 3, model.isBatteryOk() ? 1L : 0L);
        statement.bindLong(start + 4, model.getCounter());
        statement.bindLong(start + 5, model.getLastSeenAt());
        statement.bindLong(start + 6, model.getSignal());
        if (model.getEncryptionStatus() != null) {
            statement.bindString(start + 7, model.getEncryptionStatus());
        } else {
            statement.bindString(start + 7, "");
        }
        statement.bindLong(start + 8, model.isConnectable() ? 1L : 0L);
        // The three dates and feature use the OrNull binders, so a null value becomes SQL NULL
        // instead of a default.
        statement.bindNumberOrNull(start + 9, model.getSynchronizationDate());
        statement.bindNumberOrNull(start + 10, model.getCalibrationDate());
        statement.bindNumberOrNull(start + 11, model.getCalibrationReminderDate());
        statement.bindLong(start + 12, model.getPeriod());
        statement.bindStringOrNull(start + 13, model.getFeature());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SensorModel model) {
        // The update query has 15 placeholders: 1 to 14 set every column, id included, and 15 is
        // the WHERE id. The id is therefore bound twice. For example, id 7 binds 7 at both index 1
        // and index 15, which rewrites the row's id with its own value.
        statement.bindLong(1, model.getId());
        if (model.getSerial() != null) {
            statement.bindString(2, model.getSerial());
        } else {
            statement.bindString(2, "");
        }
        if (model.getName() != null) {
            statement.bindString(3, model.getName());
        } else {
            statement.bindString(3, "");
        }
        statement.bindLong(4, model.isBatteryOk() ? 1L : 0L);
        statement.bindLong(5, model.getCounter());
        statement.bindLong(6, model.getLastSeenAt());
        statement.bindLong(7, model.getSignal());
        if (model.getEncryptionStatus() != null) {
            statement.bindString(8, model.getEncryptionStatus());
        } else {
            statement.bindString(8, "");
        }
        statement.bindLong(9, model.isConnectable() ? 1L : 0L);
        statement.bindNumberOrNull(10, model.getSynchronizationDate());
        statement.bindNumberOrNull(11, model.getCalibrationDate());
        statement.bindNumberOrNull(12, model.getCalibrationReminderDate());
        statement.bindLong(13, model.getPeriod());
        statement.bindStringOrNull(14, model.getFeature());
        statement.bindLong(15, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SensorModel model) {
        // Single placeholder, the WHERE `id`=? of getDeleteStatementQuery.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final boolean exists(SensorModel model, DatabaseWrapper wrapper) {
        // An id of 0 or below short-circuits to false with no query run. Otherwise a COUNT over
        // the primary-key clause decides whether the row exists.
        return model.getId() > 0 && SQLite.selectCountOf()
                .from(SensorModel.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SensorModel model) {
        // The row is identified by id alone; serial_number is unique but plays no part in the
        // primary clause.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits id so SQLite assigns it; used with bindToInsertValues or bindToInsertStatement at
        // start 0.
        return "INSERT INTO `sensors2`(`serial_number`,`name`,`battery_ok`,`counter`,`last_seen_at`,`signal`,`encryption_status`,`connectable`,`synchronization_date`,`calibration_date`,`calibration_reminder_date`,`period`,`feature`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `sensors2`(`id`,`serial_number`,`name`,`battery_ok`,`counter`,`last_seen_at`,`signal`,`encryption_status`,`connectable`,`synchronization_date`,`calibration_date`,`calibration_reminder_date`,`period`,`feature`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this safe to run against an existing database, but it does not add
        // columns to an older `sensors2` table.
        return "CREATE TABLE IF NOT EXISTS `sensors2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `serial_number` TEXT UNIQUE ON CONFLICT FAIL, `name` TEXT, `battery_ok` INTEGER, `counter` INTEGER, `last_seen_at` INTEGER, `signal` INTEGER, `encryption_status` TEXT, `connectable` INTEGER, `synchronization_date` INTEGER, `calibration_date` INTEGER, `calibration_reminder_date` INTEGER, `period` INTEGER, `feature` TEXT)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `sensors2` SET `id`=?,`serial_number`=?,`name`=?,`battery_ok`=?,`counter`=?,`last_seen_at`=?,`signal`=?,`encryption_status`=?,`connectable`=?,`synchronization_date`=?,`calibration_date`=?,`calibration_reminder_date`=?,`period`=?,`feature`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `sensors2` WHERE `id`=?";
    }

    @Override
    public final void updateAutoIncrement(SensorModel model, Number id) {
        // Copies the database-assigned row id back into the model after an insert, so a later
        // update or delete targets that row.
        model.setId(id.longValue());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SensorModel model) {
        // Columns are looked up by name, not index, so the cursor's column order does not matter.
        model.setId(cursor.getLongOrDefault("id"));
        // The string defaults of "" mirror how bindToInsertValues stores null strings, so a
        // missing column or a NULL reads back as "".
        model.setSerial(cursor.getStringOrDefault("serial_number",""));
        model.setName(cursor.getStringOrDefault("name",""));
        // Booleans are read with an explicit index check: a missing column (index -1) or a NULL
        // value gives false, and any other value goes through cursor.getBoolean.
        final int batteryOkIndex = cursor.getColumnIndex("battery_ok");
        if (batteryOkIndex != -1 && !cursor.isNull(batteryOkIndex)) {
            model.setBatteryOk(cursor.getBoolean(batteryOkIndex));
        } else {
            model.setBatteryOk(false);
        }
        model.setCounter(cursor.getIntOrDefault("counter"));
        model.setLastSeenAt(cursor.getLongOrDefault("last_seen_at"));
        model.setSignal(cursor.getIntOrDefault("signal"));
        model.setEncryptionStatus(cursor.getStringOrDefault("encryption_status",""));
        final int connectableIndex = cursor.getColumnIndex("connectable");
        if (connectableIndex != -1 && !cursor.isNull(connectableIndex)) {
            model.setConnectable(cursor.getBoolean(connectableIndex));
        } else {
            model.setConnectable(false);
        }
        // Dates default to null, not 0, so a NULL column keeps the model's date unset. This
        // matches bindNumberOrNull on the write side.
        model.setSynchronizationDate(cursor.getLongOrDefault("synchronization_date",null));
        model.setCalibrationDate(cursor.getLongOrDefault("calibration_date",null));
        model.setCalibrationReminderDate(cursor.getLongOrDefault("calibration_reminder_date",null));
        model.setPeriod(cursor.getIntOrDefault("period"));
        // No default is passed here, unlike the other string columns, so a NULL feature is handled
        // by the cursor's own default rather than "".
        model.setFeature(cursor.getStringOrDefault("feature"));
    }

    @Override
    public final SensorModel newInstance() {
        return new SensorModel();
    }
}
