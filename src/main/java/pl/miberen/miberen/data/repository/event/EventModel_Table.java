/*
 * Maps EventModel objects to rows of the events2 SQLite table and back for DBFlow. Static Property
 * fields name the seven columns for query building, and two index definitions cover sensor_id and
 * date. The bind methods fill statements or ContentValues in the column order of the matching SQL
 * strings, and loadFromCursor reverses that mapping. Inserts omit id so SQLite assigns it, and the
 * auto-increment saver copies that id back into the model via updateAutoIncrement.
 */
package pl.miberen.miberen.data.repository.event;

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
public final class EventModel_Table extends ModelAdapter<EventModel> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(EventModel.class, "id");

  public static final Property<Long> sensor_id = new Property<Long>(EventModel.class, "sensor_id");

  public static final Property<Long> measurement_id = new Property<Long>(EventModel.class, "measurement_id");

  public static final Property<Long> date = new Property<Long>(EventModel.class, "date");

  public static final Property<String> event_type = new Property<String>(EventModel.class, "event_type");

  public static final Property<String> phones = new Property<String>(EventModel.class, "phones");

  public static final Property<String> emails = new Property<String>(EventModel.class, "emails");

  /**
   * Column order here matches the CREATE, INSERT and UPDATE strings below, and code that walks all
   * columns relies on it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, sensor_id, measurement_id, date, event_type, phones, emails};

  /**
   * Non-unique index named events2_sensor_id over sensor_id, for lookups of events by sensor.
   */
  public static final IndexProperty<EventModel> index_events2_sensor_id = new IndexProperty<EventModel>("events2_sensor_id", false, EventModel.class, sensor_id);

  /**
   * Non-unique index named events2_date over date, for queries that filter or order events by
   * date.
   */
  public static final IndexProperty<EventModel> index_events2_date = new IndexProperty<EventModel>("events2_date", false, EventModel.class, date);

  public EventModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<EventModel> getModelClass() {
    return EventModel.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Names are brought to backtick-quoted form before matching, so "date" and "`date`" both
    // resolve here. Any unknown name throws IllegalArgumentException rather than returning null.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`sensor_id`": {
        return sensor_id;
      }
      case "`measurement_id`": {
        return measurement_id;
      }
      case "`date`": {
        return date;
      }
      case "`event_type`": {
        return event_type;
      }
      case "`phones`": {
        return phones;
      }
      case "`emails`": {
        return emails;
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
    return "UPDATE `events2` SET `id`=?,`sensor_id`=?,`measurement_id`=?,`date`=?,`event_type`=?,`phones`=?,`emails`=? WHERE `id`=?";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, EventModel model) {
    // Sensor_id and date are written as given with no null check, and measurement_id, phones and
    // emails may be NULL. A null type becomes an empty string in the event_type column.
    values.put("`sensor_id`", model.getSensorId());
    values.put("`measurement_id`", model.getMeasurementId() != null ? model.getMeasurementId() : null);
    values.put("`date`", model.getDate());
    values.put("`event_type`", model.getType() != null ? model.getType() : "");
    values.put("`phones`", model.getPhones() != null ? model.getPhones() : null);
    values.put("`emails`", model.getEmails() != null ? model.getEmails() : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, EventModel model) {
    // Puts id first so the values cover the full row, not only the insert columns.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EventModel model, int start) {
    // Positions are shifted by start. With start 0 these fill 1 to 6 of the insert query;
    // bindToStatement passes 1, so they fill 2 to 7 after id, matching the seven placeholders of
    // the compiled statement.
    statement.bindLong(1 + start, model.getSensorId());
    statement.bindNumberOrNull(2 + start, model.getMeasurementId());
    statement.bindLong(3 + start, model.getDate());
    statement.bindString(4 + start, model.getType() != null ? model.getType() : "");
    statement.bindStringOrNull(5 + start, model.getPhones());
    statement.bindStringOrNull(6 + start, model.getEmails());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, EventModel model) {
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, EventModel model) {
    // The update query has eight placeholders: id is bound at 1 in the SET list and again at 8 for
    // the WHERE clause that selects the row.
    statement.bindLong(1 , model.getId());
    statement.bindLong(2 , model.getSensorId());
    statement.bindNumberOrNull(3 , model.getMeasurementId());
    statement.bindLong(4 , model.getDate());
    statement.bindString(5 , model.getType() != null ? model.getType() : "");
    statement.bindStringOrNull(6 , model.getPhones());
    statement.bindStringOrNull(7 , model.getEmails());
    statement.bindLong(8 , model.getId());
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `events2`(`id`,`sensor_id`,`measurement_id`,`date`,`event_type`,`phones`,`emails`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final boolean exists(EventModel model, DatabaseWrapper wrapper) {
    // A non-positive id answers false without querying. Otherwise a count query over the
    // primary-key clause decides.
    return model.getId() > 0
    && SQLite.selectCountOf()
    .from(EventModel.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(EventModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, EventModel model) {
    // The delete query has a single placeholder, filled with the model's id.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void updateAutoIncrement(EventModel model, Number id) {
    // Receives the row id produced by the insert and stores it in the model, so later updates and
    // deletes hit that row.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(EventModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `events2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sensor_id` INTEGER, `measurement_id` INTEGER, `date` INTEGER, `event_type` TEXT, `phones` TEXT, `emails` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `events2`(`sensor_id`,`measurement_id`,`date`,`event_type`,`phones`,`emails`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `events2` WHERE `id`=?";
  }

  @Override
  public final EventModel newInstance() {
    return new EventModel();
  }

  @Override
  public final String getTableName() {
    return "`events2`";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, EventModel model) {
    // The event_type column feeds setType. A missing or NULL id, sensor_id or date reads as 0 and
    // event_type as an empty string, while measurement_id, phones and emails stay null.
    model.setId(cursor.getLongOrDefault("id", (long) 0));
    model.setSensorId(cursor.getLongOrDefault("sensor_id", (long) 0));
    model.setMeasurementId(cursor.getLongOrDefault("measurement_id", null));
    model.setDate(cursor.getLongOrDefault("date", (long) 0));
    model.setType(cursor.getStringOrDefault("event_type", ""));
    model.setPhones(cursor.getStringOrDefault("phones", null));
    model.setEmails(cursor.getStringOrDefault("emails", null));
  }

  @Override
  public final ModelSaver<EventModel> createSingleModelSaver() {
    // This saver inserts through getInsertStatementQuery, which leaves out id, and then applies
    // the generated key with updateAutoIncrement.
    return new AutoIncrementModelSaver<EventModel>();
  }
}
