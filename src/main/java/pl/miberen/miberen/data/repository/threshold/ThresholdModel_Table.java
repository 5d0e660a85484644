/*
 * Maps ThresholdModel objects to and from rows of the `thresholds2` SQLite table as a DBFlow
 * ModelAdapter. The static Property constants name the eight columns for typed queries, and
 * getProperty resolves a column name back to one of them. Writes go through the bind methods,
 * whose parameter indexes must line up with the matching SQL strings further down. Reads go
 * through loadFromCursor. The id column auto-increments, so the plain insert query leaves it out
 * and the generated key is written back through updateAutoIncrement.
 */
package pl.miberen.miberen.data.repository.threshold;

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

public final class ThresholdModel_Table extends ModelAdapter<ThresholdModel> {
    public static final Property<Long> id = new Property<>(ThresholdModel.class, "id");

    public static final Property<Long> sensor_id = new Property<>(ThresholdModel.class, "sensor_id");

    public static final Property<Double> high = new Property<>(ThresholdModel.class, "high");

    public static final Property<Double> low = new Property<>(ThresholdModel.class, "low");

    public static final Property<String> measurement_type = new Property<>(ThresholdModel.class, "measurement_type");

    public static final Property<Integer> slot = new Property<>(ThresholdModel.class, "slot");

    public static final Property<Integer> alert_delay = new Property<>(ThresholdModel.class, "alert_delay");

    public static final Property<Boolean> is_current = new Property<>(ThresholdModel.class, "is_current");

    /**
     * The order follows the column order in getCreationQuery, and getAllColumnProperties hands out
     * this same shared array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, sensor_id, high, low, measurement_type, slot, alert_delay, is_current};

    /**
     * A non-unique index, as the false flag marks, over sensor_id alone and named
     * thresholds2_sensor_id.
     */
    public static final IndexProperty<ThresholdModel> index_thresholds2_sensor_id = new IndexProperty<>("thresholds2_sensor_id", false, ThresholdModel.class, sensor_id);

    public ThresholdModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ThresholdModel> getModelClass() {
        return ThresholdModel.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Bare names are wrapped in backticks first, so both high and `high` reach the `high`
        // case. Any name outside these eight columns throws.
        final String name = QueryBuilder.quoteIfNeeded(columnName);
        switch (name) {
            case "`id`": {
                return id;
            }
            case "`sensor_id`": {
                return sensor_id;
            }
            case "`high`": {
                return high;
            }
            case "`low`": {
                return low;
            }
            case "`measurement_type`": {
                return measurement_type;
            }
            case "`slot`": {
                return slot;
            }
            case "`alert_delay`": {
                return alert_delay;
            }
            case "`is_current`": {
                return is_current;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final Number getAutoIncrementingId(ThresholdModel model) {
        return model.getId();
    }

    @Override
    public final void updateAutoIncrement(ThresholdModel model, Number id) {
        // Takes the long value of the generated key, so the Number may be an Integer or a Long.
        model.setId(id.longValue());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, ThresholdModel model) {
        // Unlike bindToInsertValues, this full set also carries the id key.
        contentValues.put("`id`", model.getId());

        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, ThresholdModel model) {
        contentValues.put("`sensor_id`", model.getSensorId());
        contentValues.put("`high`", model.getHigh());
        contentValues.put("`low`", model.getLow());
        // A null measurement type is stored as an empty string here and in both statement binders,
        // and loadFromCursor also defaults it to empty, so a null never reads back as null.
        contentValues.put("`measurement_type`", model.getMeasurementType() != null ? model.getMeasurementType() : "");
        contentValues.put("`slot`", model.getSlot());
        contentValues.put("`alert_delay`", model.getAlertDelay());
        // The boolean is stored in the INTEGER column as 1 or 0.
        contentValues.put("`is_current`", model.isCurrent() ? 1 : 0);
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, ThresholdModel model) {
        // The id fills placeholder 1, and with start set to 1 the remaining columns take indexes 2
        // to 8. That matches the eight placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1, model.getId());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ThresholdModel model, int start) {
        // Each column sits at a fixed offset from start. With start 0 the indexes run 1 to 7,
        // which matches the seven placeholders of getInsertStatementQuery, where id is left out.
        databaseStatement.bindLong(start + 1, model.getSensorId());
        databaseStatement.bindDouble(start + 2, model.getHigh());
        databaseStatement.bindDouble(start + 3, model.getLow());
        if (model.getMeasurementType() != null) {
            databaseStatement.bindString(start + 4, model.getMeasurementType());
        } else {
            databaseStatement.bindString(start + 4, "");
        }
        databaseStatement.bindLong(start + 5, model.getSlot());
        databaseStatement.bindLong(start + 6, model.getAlertDelay());
        databaseStatement.bindLong(start + 7, model.isCurrent() ? 1 : 0);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ThresholdModel model) {
        // There are nine placeholders: the id at 1 fills SET `id`=?, the columns take 2 to 8, and
        // the id again at 9 fills the WHERE clause, so the row keeps its own key.
        databaseStatement.bindLong(1, model.getId());
        databaseStatement.bindLong(2, model.getSensorId());
        databaseStatement.bindDouble(3, model.getHigh());
        databaseStatement.bindDouble(4, model.getLow());
        if (model.getMeasurementType() != null) {
            databaseStatement.bindString(5, model.getMeasurementType());
        } else {
            databaseStatement.bindString(5, "");
        }
        databaseStatement.bindLong(6, model.getSlot());
        databaseStatement.bindLong(7, model.getAlertDelay());
        databaseStatement.bindLong(8, model.isCurrent() ? 1 : 0);
        databaseStatement.bindLong(9, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ThresholdModel model) {
        databaseStatement.bindLong(1, model.getId());
    }

    @Override
    public final boolean exists(ThresholdModel model, DatabaseWrapper wrapper) {
        // An id of zero or less, as an unsaved model holds, returns false without running a query.
        // Otherwise a count over the primary-key clause decides.
        return model.getId() > 0 && SQLite.selectCountOf()
            .from(ThresholdModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ThresholdModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The primary key is the id alone, so this single equality picks out at most one row.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes running this again harmless. No column is declared NOT NULL, which
        // is why loadFromCursor must handle nulls.
        return "CREATE TABLE IF NOT EXISTS `thresholds2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sensor_id` INTEGER, `high` REAL, `low` REAL, `measurement_type` TEXT, `slot` INTEGER, `alert_delay` INTEGER, `is_current` INTEGER)";
    }

    @Override
    public final String getTableName() {
        return "`thresholds2`";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `thresholds2`(`sensor_id`,`high`,`low`,`measurement_type`,`slot`,`alert_delay`,`is_current`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ThresholdModel model) {
        // The OrDefault getters give a default instead of failing when a column is absent or NULL.
        model.setId(cursor.getLongOrDefault("id"));
        model.setSensorId(cursor.getLongOrDefault("sensor_id"));
        model.setHigh(cursor.getDoubleOrDefault("high"));
        model.setLow(cursor.getDoubleOrDefault("low"));
        model.setMeasurementType(cursor.getStringOrDefault("measurement_type", ""));
        model.setSlot(cursor.getIntOrDefault("slot"));
        model.setAlertDelay(cursor.getIntOrDefault("alert_delay"));
        // A missing column (index -1) and a NULL value both leave the flag false. Otherwise the
        // stored 1 or 0 becomes true or false.
        int columnIndexIsCurrent = cursor.getColumnIndex("is_current");
        if (columnIndexIsCurrent != -1 && !cursor.isNull(columnIndexIsCurrent)) {
            model.setCurrent(cursor.getBoolean(columnIndexIsCurrent));
        } else {
            model.setCurrent(false);
        }
    }

    @Override
    public final ThresholdModel newInstance() {
        return new ThresholdModel();
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `thresholds2` SET `id`=?,`sensor_id`=?,`high`=?,`low`=?,`measurement_type`=?,`slot`=?,`alert_delay`=?,`is_current`=? WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This is used with bindToStatement and, unlike the insert query above, writes an explicit
        // id.
        return "INSERT INTO `thresholds2`(`id`,`sensor_id`,`high`,`low`,`measurement_type`,`slot`,`alert_delay`,`is_current`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Filled by bindToDeleteStatement with the id at placeholder 1.
        return "DELETE FROM `thresholds2` WHERE `id`=?";
    }

    @Override
    public final ModelSaver<ThresholdModel> createSingleModelSaver() {
        // Pairs with the auto-incrementing id column named by getAutoIncrementingColumnName.
        return new AutoIncrementModelSaver<>();
    }
}
