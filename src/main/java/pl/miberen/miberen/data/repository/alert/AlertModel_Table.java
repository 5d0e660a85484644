/*
 * Maps AlertModel objects to rows of the alerts2 SQLite table and back for DBFlow. Static Property
 * fields name the six columns for query building. The bind methods fill statements or
 * ContentValues in the exact column order of the matching SQL strings, and loadFromCursor reverses
 * that mapping. Inserts leave id out so SQLite assigns it, and the saver from
 * createSingleModelSaver writes that new id back through updateAutoIncrement.
 */
package pl.miberen.miberen.data.repository.alert;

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

/**
 * This is generated code. Please do not modify
 */
public final class AlertModel_Table extends ModelAdapter<AlertModel> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(AlertModel.class, "id");

  public static final Property<Long> sensor_id = new Property<Long>(AlertModel.class, "sensor_id");

  public static final Property<String> type = new Property<String>(AlertModel.class, "type");

  public static final Property<Integer> slot = new Property<Integer>(AlertModel.class, "slot");

  public static final Property<Long> date = new Property<Long>(AlertModel.class, "date");

  public static final Property<Long> last_check = new Property<Long>(AlertModel.class, "last_check");

  /**
   * Column order here matches the CREATE, INSERT and UPDATE strings below, and code that walks all
   * columns relies on it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, sensor_id, type, slot, date, last_check};

  /**
   * Declares a non-unique index named alerts2_sensor_id over sensor_id, for lookups of alerts by
   * sensor.
   */
  public static final IndexProperty<AlertModel> index_alerts2_sensor_id = new IndexProperty<AlertModel>("alerts2_sensor_id", false, AlertModel.class, sensor_id);

  public AlertModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AlertModel> getModelClass() {
    return AlertModel.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Names are brought to backtick-quoted form before matching, so "slot" and "`slot`" both
    // resolve to the same property. Any other name, including another table's column, throws
    // IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`sensor_id`": {
        return sensor_id;
      }
      case "`type`": {
        return type;
      }
      case "`slot`": {
        return slot;
      }
      case "`date`": {
        return date;
      }
      case "`last_check`": {
        return last_check;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `alerts2` SET `id`=?,`sensor_id`=?,`type`=?,`slot`=?,`date`=?,`last_check`=? WHERE `id`=?";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AlertModel model) {
    // Null sensor_id, slot and last_check stay NULL in the row, while a null type is stored as an
    // empty string, so this path never writes NULL into the type column.
    values.put("`sensor_id`", model.getSensorId() != null ? model.getSensorId() : null);
    values.put("`type`", model.getType() != null ? model.getType() : "");
    values.put("`slot`", model.getSlot() != null ? model.getSlot() : null);
    values.put("`date`", model.getDate());
    values.put("`last_check`", model.getLastCheck() != null ? model.getLastCheck() : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AlertModel model) {
    values.put("`id`", model.getId());
    // Adds id ahead of the insert columns so the values describe the full row, not only the fields
    // an insert supplies.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AlertModel model, int start) {
    // Placeholders are offset by start. With start 0 the five values fill positions 1 to 5 of the
    // insert query; bindToStatement passes 1, so they fill 2 to 6 after id.
    statement.bindNumberOrNull(1 + start, model.getSensorId());
    statement.bindString(2 + start, model.getType() != null ? model.getType() : "");
    statement.bindNumberOrNull(3 + start, model.getSlot());
    statement.bindLong(4 + start, model.getDate());
    statement.bindNumberOrNull(5 + start, model.getLastCheck());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AlertModel model) {
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AlertModel model) {
    // The update query has seven placeholders: id is bound at 1 for the SET list and again at 7
    // for the WHERE clause, so the row is matched by the model's current id.
    statement.bindLong(1 , model.getId());
    statement.bindNumberOrNull(2 , model.getSensorId());
    statement.bindString(3 , model.getType() != null ? model.getType() : "");
    statement.bindNumberOrNull(4 , model.getSlot());
    statement.bindLong(5 , model.getDate());
    statement.bindNumberOrNull(6 , model.getLastCheck());
    statement.bindLong(7 , model.getId());
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `alerts2`(`id`,`sensor_id`,`type`,`slot`,`date`,`last_check`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final boolean exists(AlertModel model, DatabaseWrapper wrapper) {
    // A non-positive id short-circuits to false without touching the database. Otherwise a count
    // query filtered by the id clause decides.
    return model.getId() > 0
    && SQLite.selectCountOf()
    .from(AlertModel.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AlertModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AlertModel model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void updateAutoIncrement(AlertModel model, Number id) {
    // Receives the row id produced by the insert and copies it into the model, so later updates
    // and deletes target that row.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(AlertModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `alerts2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sensor_id` INTEGER, `type` TEXT, `slot` INTEGER, `date` INTEGER, `last_check` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `alerts2`(`sensor_id`,`type`,`slot`,`date`,`last_check`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `alerts2` WHERE `id`=?";
  }

  @Override
  public final AlertModel newInstance() {
    return new AlertModel();
  }

  @Override
  public final String getTableName() {
    return "`alerts2`";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AlertModel model) {
    // A missing or NULL id or date reads as 0, and type reads as an empty string. Sensor_id, slot
    // and last_check stay null, matching how the bind methods write them.
    model.setId(cursor.getLongOrDefault("id", (long) 0));
    model.setSensorId(cursor.getLongOrDefault("sensor_id", null));
    model.setType(cursor.getStringOrDefault("type", ""));
    model.setSlot(cursor.getIntOrDefault("slot", null));
    model.setDate(cursor.getLongOrDefault("date", (long) 0));
    model.setLastCheck(cursor.getLongOrDefault("last_check", null));
  }

  @Override
  public final ModelSaver<AlertModel> createSingleModelSaver() {
    // This saver runs getInsertStatementQuery, which omits id, and then stores the generated key
    // through updateAutoIncrement.
    return new AutoIncrementModelSaver<AlertModel>();
  }
}
