/*
 * Maps MeasurementModel objects to rows of the measurements2 SQLite table for DBFlow, and rows
 * back to objects. The static Property fields name each column for typed queries. The binding
 * methods fill the SQL strings at the end of the class by parameter position, so each method's
 * order must match its statement's column list. Null strings are stored as empty text and read
 * back as empty text, while a null threshold id stays SQL NULL both ways.
 */
package pl.miberen.miberen.data.repository.measurement;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class MeasurementModel_Table extends ModelAdapter<MeasurementModel> {
    public static final Property<Long> sensor_id;

    public static final Property<Long> date;

    public static final Property<Long> id;

    public static final Property<Double> value;

    public static final Property<Long> threshold_id;

    public static final Property<String> measurement_type;

    public static final Property<Boolean> is_valid;

    public static final Property<Integer> signal;

    public static final Property<Integer> slot;

    public static final Property<String> accuracy;

    public static final Property<String> status;

    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    public static final IndexProperty<MeasurementModel> index_measurements2_sensor_id;

    public static final IndexProperty<MeasurementModel> index_measurements2_threshold_id;

    public static final IndexProperty<MeasurementModel> index_measurements2_date;

    public static final IndexProperty<MeasurementModel> index_measurements2_status;

    static {
        sensor_id = new Property<>(MeasurementModel.class, "sensor_id");
        date = new Property<>(MeasurementModel.class, "date");
        id = new Property<>(MeasurementModel.class, "id");
        value = new Property<>(MeasurementModel.class, "value");
        threshold_id = new Property<>(MeasurementModel.class, "threshold_id");
        measurement_type = new Property<>(MeasurementModel.class, "measurement_type");
        is_valid = new Property<>(MeasurementModel.class, "is_valid");
        signal = new Property<>(MeasurementModel.class, "signal");
        slot = new Property<>(MeasurementModel.class, "slot");
        accuracy = new Property<>(MeasurementModel.class, "accuracy");
        status = new Property<>(MeasurementModel.class, "status");
        // The order follows the table's column order in getCreationQuery, not the declaration
        // order of the fields above.
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, sensor_id, threshold_id, date, signal, measurement_type, value, status, accuracy, is_valid, slot};
        // Each index is non-unique (second argument false) and covers a single column: sensor_id,
        // threshold_id, date or status.
        index_measurements2_sensor_id = new IndexProperty<>("measurements2_sensor_id", false, MeasurementModel.class, sensor_id);
        index_measurements2_threshold_id = new IndexProperty<>("measurements2_threshold_id", false, MeasurementModel.class, threshold_id);
        index_measurements2_date = new IndexProperty<>("measurements2_date", false, MeasurementModel.class, date);
        index_measurements2_status = new IndexProperty<>("measurements2_status", false, MeasurementModel.class, status);
    }

    public MeasurementModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<MeasurementModel> createSingleModelSaver() {
        // This saver works with getAutoIncrementingId and updateAutoIncrement below, which expose
        // and set the id column that SQLite generates.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<MeasurementModel> getModelClass() {
        return MeasurementModel.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps an unquoted name in backticks, so "id" and "`id`" both resolve to
        // the id property. Any other name, including a column of another table, throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`sensor_id`":
                return sensor_id;
            case "`threshold_id`":
                return threshold_id;
            case "`date`":
                return date;
            case "`signal`":
                return signal;
            case "`measurement_type`":
                return measurement_type;
            case "`value`":
                return value;
            case "`status`":
                return status;
            case "`accuracy`":
                return accuracy;
            case "`is_valid`":
                return is_valid;
            case "`slot`":
                return slot;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, MeasurementModel measurementModel) {
        // The id goes in first, and bindToInsertValues then adds the other ten columns. Without
        // this line the values would suit only an insert that lets SQLite assign the id.
        contentValues.put("`id`", Long.valueOf(measurementModel.getId()));
        bindToInsertValues(contentValues, measurementModel);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, MeasurementModel measurementModel) {
        // The single parameter fills the WHERE `id`=? of getDeleteStatementQuery.
        databaseStatement.bindLong(1, measurementModel.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, MeasurementModel measurementModel, int i) {
        // The offset i shifts every position. With i = 0, the ten values fill the ten placeholders
        // of getInsertStatementQuery, from sensor_id at 1 to slot at 10. With i = 1, as passed by
        // bindToStatement, they land at 2 to 11, after the id.
        databaseStatement.bindLong(i + 1, measurementModel.getSensorId());
        // bindNumberOrNull writes SQL NULL when there is no threshold, so this column can hold
        // NULL. The string columns below get empty text instead.
        databaseStatement.bindNumberOrNull(i + 2, measurementModel.getThresholdId());
        databaseStatement.bindLong(i + 3, measurementModel.getDate());
        databaseStatement.bindLong(i + 4, (long) measurementModel.getSignal());
        // A null type is stored as an empty string, so this path never writes NULL to the column;
        // status and accuracy below follow the same rule.
        if (measurementModel.getMeasurementType() != null) {
            databaseStatement.bindString(i + 5, measurementModel.getMeasurementType());
        } else {
            databaseStatement.bindString(i + 5, "");
        }
        databaseStatement.bindDouble(i + 6, measurementModel.getValue());
        if (measurementModel.getStatus() != null) {
            databaseStatement.bindString(i + 7, measurementModel.getStatus());
        } else {
            databaseStatement.bindString(i + 7, "");
        }
        if (measurementModel.getAccuracy() != null) {
            databaseStatement.bindString(i + 8, measurementModel.getAccuracy());
        } else {
            databaseStatement.bindString(i + 8, "");
        }
        // The boolean is stored as 1 or 0 in the INTEGER is_valid column.
        databaseStatement.bindLong(i + 9, measurementModel.isValid() ? 1 : 0);
        databaseStatement.bindLong(i + 10, (long) measurementModel.getSlot());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, MeasurementModel measurementModel) {
        contentValues.put("`sensor_id`", Long.valueOf(measurementModel.getSensorId()));
        // A null threshold id is put as a null value here, matching bindNumberOrNull in the
        // statement paths.
        contentValues.put("`threshold_id`", measurementModel.getThresholdId());
        contentValues.put("`date`", Long.valueOf(measurementModel.getDate()));
        contentValues.put("`signal`", Integer.valueOf((int) measurementModel.getSignal()));
        contentValues.put("`measurement_type`", measurementModel.getMeasurementType() != null ? measurementModel.getMeasurementType() : "");
        contentValues.put("`value`", Double.valueOf(measurementModel.getValue()));
        contentValues.put("`status`", measurementModel.getStatus() != null ? measurementModel.getStatus() : "");
        contentValues.put("`accuracy`", measurementModel.getAccuracy() != null ? measurementModel.getAccuracy() : "");
        contentValues.put("`is_valid`", Integer.valueOf(measurementModel.isValid() ? 1 : 0));
        contentValues.put("`slot`", Integer.valueOf(measurementModel.getSlot()));
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, MeasurementModel measurementModel) {
        // The id takes position 1, then the insert bindings start at offset 1, so sensor_id lands
        // at 2 and slot at 11. These are the eleven placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1, measurementModel.getId());
        bindToInsertStatement(databaseStatement, measurementModel, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, MeasurementModel measurementModel) {
        // Positions 1 to 11 follow the SET list of getUpdateStatementQuery, id included, and
        // position 12 repeats the id for the WHERE clause. The row therefore keeps its own key
        // while every other column is rewritten.
        databaseStatement.bindLong(1, measurementModel.getId());
        databaseStatement.bindLong(2, measurementModel.getSensorId());
        databaseStatement.bindNumberOrNull(3, measurementModel.getThresholdId());
        databaseStatement.bindLong(4, measurementModel.getDate());
        databaseStatement.bindLong(5, (long) measurementModel.getSignal());
        if (measurementModel.getMeasurementType() != null) {
            databaseStatement.bindString(6, measurementModel.getMeasurementType());
        } else {
            databaseStatement.bindString(6, "");
        }
        databaseStatement.bindDouble(7, measurementModel.getValue());
        if (measurementModel.getStatus() != null) {
            databaseStatement.bindString(8, measurementModel.getStatus());
        } else {
            databaseStatement.bindString(8, "");
        }
        if (measurementModel.getAccuracy() != null) {
            databaseStatement.bindString(9, measurementModel.getAccuracy());
        } else {
            databaseStatement.bindString(9, "");
        }
        databaseStatement.bindLong(10, measurementModel.isValid() ? 1 : 0);
        databaseStatement.bindLong(11, (long) measurementModel.getSlot());
        databaseStatement.bindLong(12, measurementModel.getId());
    }

    @Override
    public final boolean exists(MeasurementModel measurementModel, DatabaseWrapper databaseWrapper) {
        // An id of 0 or less counts as unsaved and returns false without touching the database. A
        // positive id runs a COUNT on the primary key; for example, id 5 whose row was deleted
        // returns false.
        return measurementModel.getId() > 0 && SQLite.selectCountOf().from(MeasurementModel.class).where(getPrimaryConditionClause(measurementModel)).hasData(databaseWrapper);
    }

    @Override
    public final Number getAutoIncrementingId(MeasurementModel measurementModel) {
        return measurementModel.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(MeasurementModel measurementModel) {
        OperatorGroup clause = OperatorGroup.clause();
        // The key is id alone, so the clause is one equality, which exists uses to find the row.
        clause.and(id.eq(measurementModel.getId()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, MeasurementModel measurementModel) {
        // Columns missing from the cursor or NULL fall back to defaults: zero for the numeric
        // getters, null for threshold_id, and empty text for the three strings. The empty text
        // matches what the binders write for null strings.
        measurementModel.setId(flowCursor.getLongOrDefault("id"));
        measurementModel.setSensorId(flowCursor.getLongOrDefault("sensor_id"));
        measurementModel.setThresholdId(flowCursor.getLongOrDefault("threshold_id", (Long) null));
        measurementModel.setDate(flowCursor.getLongOrDefault("date"));
        measurementModel.setSignal((int) flowCursor.getIntOrDefault("signal"));
        measurementModel.setMeasurementType(flowCursor.getStringOrDefault("measurement_type", ""));
        measurementModel.setValue(flowCursor.getDoubleOrDefault("value"));
        measurementModel.setStatus(flowCursor.getStringOrDefault("status", ""));
        measurementModel.setAccuracy(flowCursor.getStringOrDefault("accuracy", ""));
        // is_valid is read by index, so a missing column (index -1) and a NULL value both give
        // false rather than reaching getBoolean.
        int columnIndex = flowCursor.getColumnIndex("is_valid");
        if (columnIndex != -1 && !flowCursor.isNull(columnIndex)) {
            measurementModel.setValid(flowCursor.getBoolean(columnIndex));
        } else {
            measurementModel.setValid(false);
        }
        measurementModel.setSlot((int) flowCursor.getIntOrDefault("slot"));
    }

    @Override
    public final MeasurementModel newInstance() {
        return new MeasurementModel();
    }

    @Override
    public final void updateAutoIncrement(MeasurementModel measurementModel, Number number) {
        // Stores the generated key on the model, so later update, delete and exists calls target
        // that row.
        measurementModel.setId(number.longValue());
    }

    public final String getTableName() {
        return "`measurements2`";
    }

    public final String getCreationQuery() {
        // Only id carries a constraint, so every other column accepts NULL, although the binders
        // in this class write NULL only to threshold_id.
        return "CREATE TABLE IF NOT EXISTS `measurements2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sensor_id` INTEGER, `threshold_id` INTEGER, `date` INTEGER, `signal` INTEGER, `measurement_type` TEXT, `value` REAL, `status` TEXT, `accuracy` TEXT, `is_valid` INTEGER, `slot` INTEGER)";
    }

    public final String getCompiledStatementQuery() {
        // Includes id and has eleven placeholders, filled by bindToStatement.
        return "INSERT INTO `measurements2`(`id`,`sensor_id`,`threshold_id`,`date`,`signal`,`measurement_type`,`value`,`status`,`accuracy`,`is_valid`,`slot`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getInsertStatementQuery() {
        // Leaves out id so that SQLite assigns it. Its ten placeholders match
        // bindToInsertStatement at offset 0.
        return "INSERT INTO `measurements2`(`sensor_id`,`threshold_id`,`date`,`signal`,`measurement_type`,`value`,`status`,`accuracy`,`is_valid`,`slot`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        // The SET list includes id itself, which is why bindToUpdateStatement binds the id twice.
        return "UPDATE `measurements2` SET `id`=?,`sensor_id`=?,`threshold_id`=?,`date`=?,`signal`=?,`measurement_type`=?,`value`=?,`status`=?,`accuracy`=?,`is_valid`=?,`slot`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `measurements2` WHERE `id`=?";
    }
}
