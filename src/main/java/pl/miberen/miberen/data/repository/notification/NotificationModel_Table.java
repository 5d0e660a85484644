/*
 * Maps NotificationModel objects to and from rows of the SQLite table `notifications2` for the
 * DBFlow library, which calls the overrides below when it saves, updates, deletes, loads or checks
 * the existence of a model. Two string columns and eleven flag columns hold the data, and each
 * flag is stored as INTEGER 1 or 0. The `id` column is an autoincrement key, so a row can be
 * inserted with or without an explicit id, and the id SQLite assigns is written back to the model.
 * The bind methods and the SQL strings share one column order, so they must be changed together.
 * The model's alarm value is read from and written to the column named `open`.
 */
package pl.miberen.miberen.data.repository.notification;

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
 * Holds no per-model state; every override reads from or writes to the model and the statement,
 * cursor or ContentValues it is given.
 */
public final class NotificationModel_Table extends ModelAdapter<NotificationModel> {
    /**
     * Each Property names one column of the model's table, for use in typed query conditions such
     * as the `id` equality built in getPrimaryConditionClause.
     */
    public static final Property<Long> id = new Property<>(NotificationModel.class, "id");

    public static final Property<String> type = new Property<>(NotificationModel.class, "type");

    public static final Property<String> recipient = new Property<>(NotificationModel.class, "recipient");

    public static final Property<Boolean> power = new Property<>(NotificationModel.class, "power");

    public static final Property<Boolean> sensor = new Property<>(NotificationModel.class, "sensor");

    public static final Property<Boolean> temperature = new Property<>(NotificationModel.class, "temperature");

    public static final Property<Boolean> humidity = new Property<>(NotificationModel.class, "humidity");

    public static final Property<Boolean> differential_pressure = new Property<>(NotificationModel.class, "differential_pressure");

    public static final Property<Boolean> pressure = new Property<>(NotificationModel.class, "pressure");

    public static final Property<Boolean> battery = new Property<>(NotificationModel.class, "battery");

    public static final Property<Boolean> encryption = new Property<>(NotificationModel.class, "encryption");

    public static final Property<Boolean> open = new Property<>(NotificationModel.class, "open");

    public static final Property<Boolean> leakage = new Property<>(NotificationModel.class, "leakage");

    public static final Property<Boolean> internal_air_quality = new Property<>(NotificationModel.class, "internal_air_quality");

    /**
     * Lists every column in the same order as the full INSERT and the UPDATE SET list, with `id`
     * first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, recipient, power, sensor, temperature, humidity, differential_pressure, pressure, battery, encryption, open, leakage, internal_air_quality};

    public NotificationModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<NotificationModel> getModelClass() {
        return NotificationModel.class;
    }

    @Override
    public final String getTableName() {
        // The backticks quote the name so that it can be placed directly into the SQL strings
        // below.
        return "`notifications2`";
    }

    @Override
    public final ModelSaver<NotificationModel> createSingleModelSaver() {
        // Uses the autoincrement saver so that an inserted row can take its key from SQLite and
        // the model can receive it through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "power" and "`power`" both reach the
        // "`power`" case.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`type`":
                return type;
            case "`recipient`":
                return recipient;
            case "`power`":
                return power;
            case "`sensor`":
                return sensor;
            case "`temperature`":
                return temperature;
            case "`humidity`":
                return humidity;
            case "`differential_pressure`":
                return differential_pressure;
            case "`pressure`":
                return pressure;
            case "`battery`":
                return battery;
            case "`encryption`":
                return encryption;
            case "`open`":
                return open;
            case "`leakage`":
                return leakage;
            case "`internal_air_quality`":
                return internal_air_quality;
            default:
                // An unknown or misspelled column name fails here instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Returned unquoted, unlike the names that getProperty matches.
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The full INSERT, with `id` at position 1, is bound by bindToStatement, which places the
        // id first and then shifts the other values to positions 2 to 14.
        return "INSERT INTO `notifications2`(`id`,`type`,`recipient`,`power`,`sensor`,`temperature`,`humidity`,`differential_pressure`,`pressure`,`battery`,`encryption`,`open`,`leakage`,`internal_air_quality`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Binds the thirteen non-id columns at positions start+1 to start+13. With start 0 they fill
     * the 13 placeholders of getInsertStatementQuery. With start 1 they fill positions 2 to 14 of
     * the compiled query. For example, with start 1, `type` lands at 2 and `internal_air_quality`
     * at 14.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, NotificationModel notificationModel, int start) {
        // A null type is stored as an empty string, never as SQL NULL. Because loadFromCursor also
        // falls back to "", a null read back from the database becomes "".
        if (notificationModel.getType() != null) {
            sqLiteStatement.bindString(start + 1, notificationModel.getType());
        } else {
            sqLiteStatement.bindString(start + 1, "");
        }

        if (notificationModel.getRecipient() != null) {
            sqLiteStatement.bindString(start + 2, notificationModel.getRecipient());
        } else {
            sqLiteStatement.bindString(start + 2, "");
        }

        // Each flag becomes 1L for true and 0L for false, matching the INTEGER column type in
        // getCreationQuery.
        sqLiteStatement.bindLong(start + 3, notificationModel.getPower() ? 1L : 0L);

        sqLiteStatement.bindLong(start + 4, notificationModel.getSensor() ? 1L : 0L);

        sqLiteStatement.bindLong(start + 5, notificationModel.getTemperature() ? 1L : 0L);

        sqLiteStatement.bindLong(start + 6, notificationModel.getHumidity() ? 1L : 0L);

        sqLiteStatement.bindLong(start + 7, notificationModel.getDifferentialPressure() ? 1L : 0L);

        sqLiteStatement.bindLong(start + 8, notificationModel.getPressure() ? 1L : 0L);

        sqLiteStatement.bindLong(start + 9, notificationModel.getBattery() ? 1L : 0L);

        sqLiteStatement.bindLong(start + 10, notificationModel.getEncryption() ? 1L : 0L);

        // The model's alarm flag goes into the `open` column, the eleventh non-id column.
        sqLiteStatement.bindLong(start + 11, notificationModel.getAlarm() ? 1L : 0L);

        sqLiteStatement.bindLong(start + 12, notificationModel.getLeakage() ? 1L : 0L);

        sqLiteStatement.bindLong(start + 13, notificationModel.getInternalAirQuality() ? 1L : 0L);
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The 15 placeholders are the 14 columns in ALL_COLUMN_PROPERTIES order plus the `id` in
        // the WHERE clause. The id is rewritten with its own value, so it does not change.
        return "UPDATE `notifications2` SET `id`=?,`type`=?,`recipient`=?,`power`=?,`sensor`=?,`temperature`=?,`humidity`=?,`differential_pressure`=?,`pressure`=?,`battery`=?,`encryption`=?,`open`=?,`leakage`=?,`internal_air_quality`=? WHERE `id`=?";
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, NotificationModel notificationModel) {
        // Position 1 sets `id` itself; positions 2 to 14 follow the same order and null and flag
        // rules as bindToInsertStatement, but at fixed indices.
        sqLiteStatement.bindLong(1, notificationModel.getId());

        if (notificationModel.getType() != null) {
            sqLiteStatement.bindString(2, notificationModel.getType());
        } else {
            sqLiteStatement.bindString(2, "");
        }

        if (notificationModel.getRecipient() != null) {
            sqLiteStatement.bindString(3, notificationModel.getRecipient());
        } else {
            sqLiteStatement.bindString(3, "");
        }

        sqLiteStatement.bindLong(4, notificationModel.getPower() ? 1L : 0L);

        sqLiteStatement.bindLong(5, notificationModel.getSensor() ? 1L : 0L);

        sqLiteStatement.bindLong(6, notificationModel.getTemperature() ? 1L : 0L);

        sqLiteStatement.bindLong(7, notificationModel.getHumidity() ? 1L : 0L);

        sqLiteStatement.bindLong(8, notificationModel.getDifferentialPressure() ? 1L : 0L);

        sqLiteStatement.bindLong(9, notificationModel.getPressure() ? 1L : 0L);

        sqLiteStatement.bindLong(10, notificationModel.getBattery() ? 1L : 0L);

        sqLiteStatement.bindLong(11, notificationModel.getEncryption() ? 1L : 0L);

        sqLiteStatement.bindLong(12, notificationModel.getAlarm() ? 1L : 0L);

        sqLiteStatement.bindLong(13, notificationModel.getLeakage() ? 1L : 0L);

        sqLiteStatement.bindLong(14, notificationModel.getInternalAirQuality() ? 1L : 0L);
        // The fifteenth placeholder is the WHERE `id`=? value, which selects the row to update.
        sqLiteStatement.bindLong(15, notificationModel.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes at most one row, because `id` is the primary key.
        return "DELETE FROM `notifications2` WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, NotificationModel notificationModel) {
        sqLiteStatement.bindLong(1, notificationModel.getId());
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes the statement harmless to repeat when the table is already present.
        // With AUTOINCREMENT, SQLite never hands out an id used by a deleted row.
        return "CREATE TABLE IF NOT EXISTS `notifications2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `recipient` TEXT, `power` INTEGER, `sensor` INTEGER, `temperature` INTEGER, `humidity` INTEGER, `differential_pressure` INTEGER, `pressure` INTEGER, `battery` INTEGER, `encryption` INTEGER, `open` INTEGER, `leakage` INTEGER, `internal_air_quality` INTEGER)";
    }

    @Override
    public final NotificationModel newInstance() {
        return new NotificationModel();
    }

    @Override
    public final Number getAutoIncrementingId(NotificationModel notificationModel) {
        // Gives the saver the current key, letting it decide whether the model already carries an
        // id.
        return notificationModel.getId();
    }

    @Override
    public final void updateAutoIncrement(NotificationModel notificationModel, Number id) {
        // Receives the row id from the insert; longValue accepts any Number type the saver passes
        // in.
        notificationModel.setId(id.longValue());
    }

    /**
     * Fills the model from the current cursor row. A column that is absent from the query, or that
     * holds NULL, yields a default instead of an error, so a partial projection still loads.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, NotificationModel notificationModel) {
        // A missing or NULL id falls back to the default of getLongOrDefault, and the two string
        // columns fall back to "".
        notificationModel.setId(flowCursor.getLongOrDefault("id"));
        notificationModel.setType(flowCursor.getStringOrDefault("type", ""));
        notificationModel.setRecipient(flowCursor.getStringOrDefault("recipient", ""));
        // getColumnIndex returns -1 when the query did not select this column. That case and a
        // NULL value both set the flag to false, so a stored 1 is the only way to read back true.
        int index_power = flowCursor.getColumnIndex("power");
        if (index_power != -1 && !flowCursor.isNull(index_power)) {
            notificationModel.setPower(flowCursor.getBoolean(index_power));
        } else {
            notificationModel.setPower(false);
        }

        int index_sensor = flowCursor.getColumnIndex("sensor");
        if (index_sensor != -1 && !flowCursor.isNull(index_sensor)) {
            notificationModel.setSensor(flowCursor.getBoolean(index_sensor));
        } else {
            notificationModel.setSensor(false);
        }

        int index_temperature = flowCursor.getColumnIndex("temperature");
        if (index_temperature != -1 && !flowCursor.isNull(index_temperature)) {
            notificationModel.setTemperature(flowCursor.getBoolean(index_temperature));
        } else {
            notificationModel.setTemperature(false);
        }

        int index_humidity = flowCursor.getColumnIndex("humidity");
        if (index_humidity != -1 && !flowCursor.isNull(index_humidity)) {
            notificationModel.setHumidity(flowCursor.getBoolean(index_humidity));
        } else {
            notificationModel.setHumidity(false);
        }

        int index_differential_pressure = flowCursor.getColumnIndex("differential_pressure");
        if (index_differential_pressure != -1 && !flowCursor.isNull(index_differential_pressure)) {
            notificationModel.setDifferentialPressure(flowCursor.getBoolean(index_differential_pressure));
        } else {
            notificationModel.setDifferentialPressure(false);
        }

        int index_pressure = flowCursor.getColumnIndex("pressure");
        if (index_pressure != -1 && !flowCursor.isNull(index_pressure)) {
            notificationModel.setPressure(flowCursor.getBoolean(index_pressure));
        } else {
            notificationModel.setPressure(false);
        }

        int index_battery = flowCursor.getColumnIndex("battery");
        if (index_battery != -1 && !flowCursor.isNull(index_battery)) {
            notificationModel.setBattery(flowCursor.getBoolean(index_battery));
        } else {
            notificationModel.setBattery(false);
        }

        int index_encryption = flowCursor.getColumnIndex("encryption");
        if (index_encryption != -1 && !flowCursor.isNull(index_encryption)) {
            notificationModel.setEncryption(flowCursor.getBoolean(index_encryption));
        } else {
            notificationModel.setEncryption(false);
        }

        // The model's alarm flag is read from the `open` column, the same column the bind methods
        // write it to.
        int index_alarm = flowCursor.getColumnIndex("open");
        if (index_alarm != -1 && !flowCursor.isNull(index_alarm)) {
            notificationModel.setAlarm(flowCursor.getBoolean(index_alarm));
        } else {
            notificationModel.setAlarm(false);
        }

        int index_leakage = flowCursor.getColumnIndex("leakage");
        if (index_leakage != -1 && !flowCursor.isNull(index_leakage)) {
            notificationModel.setLeakage(flowCursor.getBoolean(index_leakage));
        } else {
            notificationModel.setLeakage(false);
        }

        int index_internal_air_quality = flowCursor.getColumnIndex("internal_air_quality");
        if (index_internal_air_quality != -1 && !flowCursor.isNull(index_internal_air_quality)) {
            notificationModel.setInternalAirQuality(flowCursor.getBoolean(index_internal_air_quality));
        } else {
            notificationModel.setInternalAirQuality(false);
        }
    }

    @Override
    public final boolean exists(NotificationModel notificationModel, DatabaseWrapper databaseWrapper) {
        // An id of 0 or below short-circuits to false without querying. Otherwise a SELECT COUNT
        // filtered on `id` reports whether a matching row is present.
        return notificationModel.getId() > 0 && SQLite.selectCountOf().from(NotificationModel.class).where(getPrimaryConditionClause(notificationModel)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NotificationModel notificationModel) {
        OperatorGroup clause = OperatorGroup.clause();
        // Builds `id` = the model's id, the condition used by exists and available to other
        // key-based operations.
        clause.and(id.eq(notificationModel.getId()));
        return clause;
    }

    /**
     * Fills ContentValues for a write that includes the key: first `id`, then every other column
     * through bindToInsertValues.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, NotificationModel notificationModel) {
        contentValues.put("`id`", notificationModel.getId());
        bindToInsertValues(contentValues, notificationModel);
    }

    @Override
    public final void bindToStatement(DatabaseStatement sqLiteStatement, NotificationModel notificationModel) {
        sqLiteStatement.bindLong(1, notificationModel.getId());
        // Binding the id at position 1 and passing start 1 puts the other thirteen values at
        // positions 2 to 14, matching getCompiledStatementQuery.
        bindToInsertStatement(sqLiteStatement, notificationModel, 1);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, NotificationModel notificationModel) {
        // The keys are backtick-quoted column names. Null strings become "" here as well, so the
        // ContentValues path stores the same values as the statement path.
        contentValues.put("`type`", notificationModel.getType() != null ? notificationModel.getType() : "");
        contentValues.put("`recipient`", notificationModel.getRecipient() != null ? notificationModel.getRecipient() : "");
        // Flags are stored as the integers 1 and 0, the same encoding the statements bind as
        // longs.
        contentValues.put("`power`", notificationModel.getPower() ? 1 : 0);
        contentValues.put("`sensor`", notificationModel.getSensor() ? 1 : 0);
        contentValues.put("`temperature`", notificationModel.getTemperature() ? 1 : 0);
        contentValues.put("`humidity`", notificationModel.getHumidity() ? 1 : 0);
        contentValues.put("`differential_pressure`", notificationModel.getDifferentialPressure() ? 1 : 0);
        contentValues.put("`pressure`", notificationModel.getPressure() ? 1 : 0);
        contentValues.put("`battery`", notificationModel.getBattery() ? 1 : 0);
        contentValues.put("`encryption`", notificationModel.getEncryption() ? 1 : 0);
        // The alarm flag is stored under the `open` key here as well.
        contentValues.put("`open`", notificationModel.getAlarm() ? 1 : 0);
        contentValues.put("`leakage`", notificationModel.getLeakage() ? 1 : 0);
        contentValues.put("`internal_air_quality`", notificationModel.getInternalAirQuality() ? 1 : 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out `id` so that SQLite assigns the next autoincrement value.
        // bindToInsertStatement with start 0 fills these 13 placeholders, and updateAutoIncrement
        // then stores the new id in the model.
        return "INSERT INTO `notifications2`(`type`,`recipient`,`power`,`sensor`,`temperature`,`humidity`,`differential_pressure`,`pressure`,`battery`,`encryption`,`open`,`leakage`,`internal_air_quality`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

}
