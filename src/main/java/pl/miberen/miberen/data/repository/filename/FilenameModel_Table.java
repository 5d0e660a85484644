/*
 * Maps FilenameModel objects to and from rows of the `filenames2` table for the DBFlow ORM: each
 * row holds a generated id, the owning mail's id and a file name. DBFlow calls the bind methods to
 * fill the prepared statements returned by the query getters at the bottom, so the parameter
 * positions in each bind method must match the placeholder order in its SQL string. Reads go the
 * other way through loadFromCursor, and the id that SQLite assigns on insert is written back into
 * the model through updateAutoIncrement.
 */
package pl.miberen.miberen.data.repository.filename;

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

public final class FilenameModel_Table extends ModelAdapter<FilenameModel> {

	public static final Property<Long> id = new Property<>(FilenameModel.class, "id");

	public static final Property<Long> mail_id = new Property<>(FilenameModel.class, "mail_id");

	public static final Property<String> name = new Property<>(FilenameModel.class, "name");

	/**
	 * Column order here follows the column order of the table created in getCreationQuery.
	 */
	public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, mail_id, name};

	/**
	 * Non-unique index (the false flag) on mail_id under the name filenames2_mail_id, so queries
	 * for all file names of one mail can use the index.
	 */
	public final static IndexProperty<FilenameModel> index_filenames2_mail_id = new IndexProperty<>("filenames2_mail_id",false, FilenameModel.class, mail_id);

	@Override
	public final Class<FilenameModel> getModelClass() {
		return FilenameModel.class;
	}

	@Override
	public final String getTableName() {
		return "`filenames2`";
	}

	@Override
	public final FilenameModel newInstance() {
		return new FilenameModel();
	}

	@Override
	public final void updateAutoIncrement(FilenameModel model, Number id) {
		model.setId(id.longValue());
	}

	@Override
	public final Number getAutoIncrementingId(FilenameModel model) {
		return model.getId();
	}

	@Override
	public final String getAutoIncrementingColumnName() {
		return "id";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return ALL_COLUMN_PROPERTIES;
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement databaseStatement, FilenameModel model, int start) {
		databaseStatement.bindLong(1 + start, model.getMailId());
		// A null file name is stored as an empty string rather than SQL NULL; loadFromCursor also
		// turns a missing name into "", so a null name does not survive a round trip.
		if (model.getFileName() != null) {
			databaseStatement.bindString(2 + start, model.getFileName());
		} else {
			databaseStatement.bindString(2 + start, "");
		}
	}

	@Override
	public final void bindToContentValues(ContentValues contentValues, FilenameModel model) {
		// Unlike bindToInsertValues, this variant also carries the id, so it suits writes that
		// target an existing row.
		contentValues.put("`id`", model.getId());

		bindToInsertValues(contentValues, model);
	}

	@Override
	public final void bindToInsertValues(ContentValues contentValues, FilenameModel model) {
		contentValues.put("`mail_id`", model.getMailId());
		if (model.getFileName() != null) {
			contentValues.put("`name`", model.getFileName());
		} else {
			contentValues.put("`name`", "");
		}
	}

	@Override
	public final void bindToStatement(DatabaseStatement databaseStatement, FilenameModel model) {
		// Fills the three placeholders of getCompiledStatementQuery: id first, then the insert
		// columns shifted by one.
		databaseStatement.bindLong(1, model.getId());
		bindToInsertStatement(databaseStatement, model, 1);
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement databaseStatement, FilenameModel model) {
		// Positions 1 to 3 are the SET list of getUpdateStatementQuery, which rewrites id to its
		// own value; position 4 is the WHERE id, so both must hold the same id.
		databaseStatement.bindLong(1, model.getId());
		databaseStatement.bindLong(2, model.getMailId());
		if (model.getFileName() != null) {
			databaseStatement.bindString(3, model.getFileName());
		} else {
			databaseStatement.bindString(3, "");
		}
		databaseStatement.bindLong(4, model.getId());
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement databaseStatement, FilenameModel model) {
		databaseStatement.bindLong(1, model.getId());
	}

	@Override
	public final boolean exists(FilenameModel model, DatabaseWrapper wrapper) {
		// An id of 0 or below is treated as never saved and returns false without querying;
		// otherwise one COUNT query by primary key decides.
		return model.getId() > 0 && SQLite.selectCountOf()
				.from(FilenameModel.class).where(getPrimaryConditionClause(model))
				.hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(FilenameModel model) {
		OperatorGroup clause = OperatorGroup.clause();
		clause.and(id.eq(model.getId()));
		return clause;
	}

	@Override
	public final Property getProperty(String name) {
		// Quoting first lets both "mail_id" and "`mail_id`" match the backticked case labels; any
		// other name throws.
		String formatted = QueryBuilder.quoteIfNeeded(name);
		switch (formatted) {
			case "`id`": {
				return id;
			}
			case "`mail_id`": {
				return mail_id;
			}
			case "`name`": {
				return FilenameModel_Table.name;
			}
			default: {
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
			}
		}
	}

	@Override
	public final void loadFromCursor(FlowCursor flowCursor, FilenameModel model) {
		// Column values that are absent or NULL fall back to the cursor's defaults, and a missing
		// name becomes "".
		model.setId(flowCursor.getLongOrDefault("id"));
		model.setMailId(flowCursor.getLongOrDefault("mail_id"));
		model.setFileName(flowCursor.getStringOrDefault("name", ""));
	}

	@Override
	public final ModelSaver<FilenameModel> createSingleModelSaver() {
		return new AutoIncrementModelSaver<>();
	}

	public final String getCreationQuery() {
		// AUTOINCREMENT makes SQLite assign ids that are not reused after deletes.
		return "CREATE TABLE IF NOT EXISTS `filenames2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mail_id` INTEGER, `name` TEXT)";
	}

	public final String getInsertStatementQuery() {
		return "INSERT INTO `filenames2`(`mail_id`,`name`) VALUES (?,?)";
	}

	public final String getUpdateStatementQuery() {
		return "UPDATE `filenames2` SET `id`=?,`mail_id`=?,`name`=? WHERE `id`=?";
	}

	public final String getDeleteStatementQuery() {
		return "DELETE FROM `filenames2` WHERE `id`=?";
	}

	public final String getCompiledStatementQuery() {
		return "INSERT INTO `filenames2`(`id`,`mail_id`,`name`) VALUES (?,?,?)";
	}

	public FilenameModel_Table(DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}
}
