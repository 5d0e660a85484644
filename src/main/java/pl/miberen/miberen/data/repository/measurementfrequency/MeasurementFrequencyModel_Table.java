/*
 * Maps MeasurementFrequencyModel objects to the frequencies2 SQLite table for DBFlow, and rows
 * back to objects; the table has an auto-incremented id plus date and value columns. The binding
 * methods fill the SQL strings at the end of the class by position, so their order must track
 * those column lists. getAutoIncrementingId and updateAutoIncrement carry the generated key
 * between the saver and the model.
 */
package pl.miberen.miberen.data.repository.measurementfrequency;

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

public final class MeasurementFrequencyModel_Table extends ModelAdapter<MeasurementFrequencyModel> {
    public static final Property<Long> date;

    public static final Property<Long> id;

    public static final Property<Integer> value;

    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        date = new Property<>(MeasurementFrequencyModel.class, "date");
        id = new Property<>(MeasurementFrequencyModel.class, "id");
        value = new Property<>(MeasurementFrequencyModel.class, "value");
        // The order matches the column order of getCreationQuery, not the field declarations
        // above.
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, date, value};
    }

    public MeasurementFrequencyModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<MeasurementFrequencyModel> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<MeasurementFrequencyModel> getModelClass() {
        return MeasurementFrequencyModel.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps an unquoted name in backticks, so "date" and "`date`" resolve to the
        // same property.
        String quoteIfNeeded = QueryBuilder.quoteIfNeeded(columnName);
        // Dispatch on the hash code, then confirm the exact name; any mismatch ends in the default branch
        switch (quoteIfNeeded.hashCode()) {
            case -1522805393:
                if (quoteIfNeeded.equals("`value`")) {
                    return value;
                }
            // Without a return above, a hash match on a different string falls through to this
            // check and the next, and then to the default branch.
            case -1451212270:
                if (quoteIfNeeded.equals("`date`")) {
                    return date;
                }
            case 2964037:
                if (quoteIfNeeded.equals("`id`")) {
                    return id;
                }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, MeasurementFrequencyModel model) {
        // The id is added before bindToInsertValues supplies date and value, so these values suit
        // writes that set the key explicitly.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, MeasurementFrequencyModel model) {
        // The single parameter fills the WHERE `id`=? of getDeleteStatementQuery.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, MeasurementFrequencyModel model, int start) {
        // With start = 0, date and value fill the two placeholders of getInsertStatementQuery.
        // bindToStatement passes 1, so they land at 2 and 3, after the id.
        statement.bindLong(start + 1, model.getDate());
        statement.bindLong(start + 2, model.getValue());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, MeasurementFrequencyModel model) {
        values.put("`date`", model.getDate());
        values.put("`value`", model.getValue());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, MeasurementFrequencyModel model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, MeasurementFrequencyModel model) {
        // Positions 1 to 3 follow the SET list, id included, and position 4 fills WHERE `id`=?, so
        // the key is rewritten to its own value.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getDate());
        statement.bindLong(3, model.getValue());
        statement.bindLong(4, model.getId());
    }

    @Override
    public final boolean exists(MeasurementFrequencyModel model, DatabaseWrapper db) {
        // An id of 0 or less returns false without a query. A positive id is checked with a COUNT
        // on the primary key, so a saved id whose row was deleted also returns false.
        if (model.getId() > 0 && SQLite.selectCountOf().from(MeasurementFrequencyModel.class).where(getPrimaryConditionClause(model)).hasData(db)) {
            return true;
        }
        return false;
    }

    @Override
    public final Number getAutoIncrementingId(MeasurementFrequencyModel model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(MeasurementFrequencyModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, MeasurementFrequencyModel model) {
        // Missing or NULL columns fall back to zero through the OrDefault getters; this class
        // never reads a null.
        model.setId(cursor.getLongOrDefault("id"));
        model.setDate(cursor.getLongOrDefault("date"));
        model.setValue(cursor.getIntOrDefault("value"));
    }

    @Override
    public final MeasurementFrequencyModel newInstance() {
        return new MeasurementFrequencyModel();
    }

    @Override
    public final void updateAutoIncrement(MeasurementFrequencyModel model, Number number) {
        // Stores the generated key on the model, so later update, delete and exists calls find the
        // row.
        model.setId(number.longValue());
    }

    @Override
    public final String getTableName() {
        return "`frequencies2`";
    }

    @Override
    public final String getCreationQuery() {
        // Only id carries a constraint, so date and value accept NULL at the database level.
        return "CREATE TABLE IF NOT EXISTS `frequencies2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER, `value` INTEGER)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `frequencies2`(`id`,`date`,`value`) VALUES (?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // The id is left out so that SQLite assigns it through AUTOINCREMENT; only the two
        // placeholders from bindToInsertStatement are used.
        return "INSERT INTO `frequencies2`(`date`,`value`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The SET list includes id, which is why bindToUpdateStatement binds the id twice.
        return "UPDATE `frequencies2` SET `id`=?,`date`=?,`value`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `frequencies2` WHERE `id`=?";
    }
}
