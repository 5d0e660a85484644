/*
 * Maps MailModel objects to and from rows of the `mails2` table for the DBFlow ORM: each row holds
 * a generated id, a scheduled date, the subject, recipients and body texts, an attempt count and
 * an attempt time. DBFlow fills the prepared statements named by the query getters at the bottom
 * through the bind methods, so each method's parameter positions must follow the placeholder order
 * of its SQL string. loadFromCursor rebuilds a model from a query row, and updateAutoIncrement
 * stores the id SQLite generated on insert back in the model.
 */
package pl.miberen.miberen.data.repository.mail;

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

public final class MailModel_Table extends ModelAdapter<MailModel> {

	public static final Property<Long> id = new Property<>(MailModel.class, "id");

	public static final Property<Long> scheduled_date = new Property<>(MailModel.class, "scheduled_date");

	public static final Property<String> subject = new Property<>(MailModel.class, "subject");

	public static final Property<String> recipients = new Property<>(MailModel.class, "recipients");

	public static final Property<String> body = new Property<>(MailModel.class, "body");

	public static final Property<Integer> attempt = new Property<>(MailModel.class, "attempt");

	public static final Property<Long> attempt_time = new Property<>(MailModel.class, "attempt_time");

	/**
	 * Order matches the column order in getCreationQuery; getProperty resolves the same seven
	 * columns by name.
	 */
	public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, scheduled_date, subject, recipients, body, attempt, attempt_time};

	@Override
	public final Class<MailModel> getModelClass() {
		return MailModel.class;
	}

	@Override
	public final String getTableName() {
		return "`mails2`";
	}

	@Override
	public final MailModel newInstance() {
		return new MailModel();
	}

	@Override
	public final void updateAutoIncrement(MailModel model, Number id) {
		model.setId(id.longValue());
	}

	@Override
	public final Number getAutoIncrementingId(MailModel model) {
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
	public final void bindToInsertStatement(DatabaseStatement databaseStatement, MailModel model, int start) {
		databaseStatement.bindLong(1 + start, model.getScheduledDate());
		// Each of the three text columns stores "" instead of SQL NULL when the model's value is
		// null; reading back also yields "", so null and empty text look the same after a round
		// trip.
		if (model.getSubject() != null) {
			databaseStatement.bindString(2 + start, model.getSubject());
		} else {
			databaseStatement.bindString(2 + start, "");
		}
		if (model.getRecipients() != null) {
			databaseStatement.bindString(3 + start, model.getRecipients());
		} else {
			databaseStatement.bindString(3 + start, "");
		}
		if (model.getBody() != null) {
			databaseStatement.bindString(4 + start, model.getBody());
		} else {
			databaseStatement.bindString(4 + start, "");
		}
		// The int attempt count is widened to long for binding; SQLite stores it in the INTEGER
		// column either way.
		databaseStatement.bindLong(5 + start, model.getAttempt());
		databaseStatement.bindLong(6 + start, model.getAttemptTime());
	}

	@Override
	public final void bindToContentValues(ContentValues contentValues, MailModel model) {
		// Includes the id, whereas bindToInsertValues leaves it out so SQLite can generate one.
		contentValues.put("`id`", model.getId());

		bindToInsertValues(contentValues, model);
	}

	@Override
	public final void bindToInsertValues(ContentValues contentValues, MailModel model) {
		contentValues.put("`scheduled_date`", model.getScheduledDate());
		if (model.getSubject() != null) {
			contentValues.put("`subject`", model.getSubject());
		} else {
			contentValues.put("`subject`", "");
		}
		if (model.getRecipients() != null) {
			contentValues.put("`recipients`", model.getRecipients());
		} else {
			contentValues.put("`recipients`", "");
		}
		if (model.getBody() != null) {
			contentValues.put("`body`", model.getBody());
		} else {
			contentValues.put("`body`", "");
		}
		contentValues.put("`attempt`", model.getAttempt());
		contentValues.put("`attempt_time`", model.getAttemptTime());
	}

	@Override
	public final void bindToStatement(DatabaseStatement databaseStatement, MailModel model) {
		// Fills the seven placeholders of getCompiledStatementQuery with the id first, for inserts
		// that keep the model's own id.
		databaseStatement.bindLong(1, model.getId());
		bindToInsertStatement(databaseStatement, model, 1);
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement databaseStatement, MailModel model) {
		// Binds the eight placeholders of getUpdateStatementQuery: positions 1 to 7 are the SET
		// list, which writes the id back onto itself, and 8 is the WHERE id; adding a column means
		// shifting every later position by one here and in the SQL.
		databaseStatement.bindLong(1, model.getId());
		databaseStatement.bindLong(2, model.getScheduledDate());
		if (model.getSubject() != null) {
			databaseStatement.bindString(3, model.getSubject());
		} else {
			databaseStatement.bindString(3, "");
		}
		if (model.getRecipients() != null) {
			databaseStatement.bindString(4, model.getRecipients());
		} else {
			databaseStatement.bindString(4, "");
		}
		if (model.getBody() != null) {
			databaseStatement.bindString(5, model.getBody());
		} else {
			databaseStatement.bindString(5, "");
		}
		databaseStatement.bindLong(6, model.getAttempt());
		databaseStatement.bindLong(7, model.getAttemptTime());
		databaseStatement.bindLong(8, model.getId());
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement databaseStatement, MailModel model) {
		databaseStatement.bindLong(1, model.getId());
	}

	@Override
	public final boolean exists(MailModel model, DatabaseWrapper wrapper) {
		// Models whose id is 0 or negative count as unsaved and return false with no query;
		// otherwise one COUNT query on the primary key clause decides.
		return model.getId() > 0 && SQLite.selectCountOf()
				.from(MailModel.class).where(getPrimaryConditionClause(model))
				.hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(MailModel model) {
		OperatorGroup clause = OperatorGroup.clause();
		clause.and(id.eq(model.getId()));
		return clause;
	}

	@Override
	public final Property getProperty(String name) {
		// Quoting the incoming name first means both plain and backticked column names match the
		// case labels; an unknown name throws IllegalArgumentException.
		String formatted = QueryBuilder.quoteIfNeeded(name);
		switch (formatted) {
			case "`id`": {
				return id;
			}
			case "`scheduled_date`": {
				return scheduled_date;
			}
			case "`subject`": {
				return subject;
			}
			case "`recipients`": {
				return recipients;
			}
			case "`body`": {
				return body;
			}
			case "`attempt`": {
				return attempt;
			}
			case "`attempt_time`": {
				return attempt_time;
			}
			default: {
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
			}
		}
	}

	@Override
	public final void loadFromCursor(FlowCursor flowCursor, MailModel model) {
		// Columns missing from the cursor or holding NULL fall back to the cursor's defaults, and
		// the three text columns fall back to "".
		model.setId(flowCursor.getLongOrDefault("id"));
		model.setScheduledDate(flowCursor.getLongOrDefault("scheduled_date"));
		model.setSubject(flowCursor.getStringOrDefault("subject", ""));
		model.setRecipients(flowCursor.getStringOrDefault("recipients", ""));
		model.setBody(flowCursor.getStringOrDefault("body", ""));
		model.setAttempt(flowCursor.getIntOrDefault("attempt"));
		model.setAttemptTime(flowCursor.getLongOrDefault("attempt_time"));
	}

	@Override
	public final ModelSaver<MailModel> createSingleModelSaver() {
		return new AutoIncrementModelSaver<>();
	}

	public final String getCreationQuery() {
		// The id column is AUTOINCREMENT, so SQLite assigns ids and does not reuse those of
		// deleted rows; the other columns have no NOT NULL or default constraints.
		return "CREATE TABLE IF NOT EXISTS `mails2`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `scheduled_date` INTEGER, `subject` TEXT, `recipients` TEXT, `body` TEXT, `attempt` INTEGER, `attempt_time` INTEGER)";
	}

	public final String getInsertStatementQuery() {
		// The id column is left out so SQLite generates it; this is the statement
		// bindToInsertStatement fills with start 0.
		return "INSERT INTO `mails2`(`scheduled_date`,`subject`,`recipients`,`body`,`attempt`,`attempt_time`) VALUES (?,?,?,?,?,?)";
	}

	public final String getUpdateStatementQuery() {
		return "UPDATE `mails2` SET `id`=?,`scheduled_date`=?,`subject`=?,`recipients`=?,`body`=?,`attempt`=?,`attempt_time`=? WHERE `id`=?";
	}

	public final String getDeleteStatementQuery() {
		// bindToDeleteStatement fills the single placeholder with the model's id.
		return "DELETE FROM `mails2` WHERE `id`=?";
	}

	public final String getCompiledStatementQuery() {
		return "INSERT INTO `mails2`(`id`,`scheduled_date`,`subject`,`recipients`,`body`,`attempt`,`attempt_time`) VALUES (?,?,?,?,?,?,?)";
	}

	public MailModel_Table(DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}
}
