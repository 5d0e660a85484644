// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One database: its name, version, table adapters and migrations, and the SQLite file behind
 * them. The generated subclass registers the adapters and migrations in its constructor.
 */
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<BaseMigration>> migrations = new LinkedHashMap<>();
    private OpenHelper helper;
    private DatabaseWrapper wrapper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected final void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    /**
     * Migrations of one version run in the order they were added.
     */
    protected final void addMigration(int version, BaseMigration migration) {
        List<BaseMigration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    public List<ModelAdapter<?>> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) modelAdapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No adapter registered for " + table);
        }
        return adapter;
    }

    public Map<Integer, List<BaseMigration>> getMigrations() {
        return migrations;
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    /**
     * Opens the file on first use; creating or upgrading it happens then.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            helper = new OpenHelper();
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        wrapper = null;
    }

    /**
     * Creates every table (IF NOT EXISTS, so tables added since an old version appear too), then
     * runs the migrations of versions from..to in order. SQLiteOpenHelper already holds a
     * transaction around onCreate and onUpgrade, so one failure rolls back all of it.
     */
    private void createAndMigrate(SQLiteDatabase db, int from, int to) {
        DatabaseWrapper database = new DatabaseWrapper(db);
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            database.execSQL(adapter.getCreationQuery());
        }
        for (int version = from; version <= to; version++) {
            List<BaseMigration> list = migrations.get(version);
            if (list == null) {
                continue;
            }
            for (BaseMigration migration : list) {
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            }
        }
    }

    private final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper() {
            super(FlowManager.getContext(), getDatabaseFileName(), null, getDatabaseVersion());
        }

        /**
         * A new file gets the current tables and only the version 0 migrations (the indexes).
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            createAndMigrate(db, 0, 0);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createAndMigrate(db, oldVersion + 1, newVersion);
        }
    }
}
