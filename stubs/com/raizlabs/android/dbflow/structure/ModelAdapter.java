// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps one model class to its table. The generated *_Table subclass supplies the SQL texts and
 * the binding; this class runs them through its ModelSaver.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /**
     * The name as it goes into SQL, already quoted.
     */
    public abstract String getTableName();

    public abstract T newInstance();

    public abstract IProperty[] getAllColumnProperties();

    @SuppressWarnings("rawtypes")
    public abstract Property getProperty(String columnName);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    /**
     * Binds every column, id first, for getCompiledStatementQuery.
     */
    public abstract void bindToStatement(DatabaseStatement statement, T model);

    /**
     * Binds the columns after the id from position start + 1, for getInsertStatementQuery.
     */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public void bindToInsertStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
    }

    public Number getAutoIncrementingId(T model) {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
    }

    /**
     * Takes the row id after an insert (and 0 after a delete). Tables without an auto-increment
     * key ignore it.
     */
    public void updateAutoIncrement(T model, Number id) {
    }

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    public synchronized ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    public long insert(T model) {
        return getModelSaver().insert(model, database());
    }

    public boolean update(T model) {
        return getModelSaver().update(model, database());
    }

    public boolean delete(T model) {
        return getModelSaver().delete(model, database());
    }

    public boolean save(T model) {
        return getModelSaver().save(model, database());
    }

    public boolean exists(T model) {
        return exists(model, database());
    }
}
