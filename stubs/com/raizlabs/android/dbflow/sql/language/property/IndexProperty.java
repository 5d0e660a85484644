// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * An index on columns of one table.
 */
public class IndexProperty<T> {
    private final String indexName;
    private final boolean unique;
    private final Class<T> table;
    private final IProperty[] properties;

    public IndexProperty(String indexName, boolean unique, Class<T> table, IProperty... properties) {
        this.indexName = indexName;
        this.unique = unique;
        this.table = table;
        this.properties = properties;
    }

    public String getIndexName() {
        return indexName;
    }

    /**
     * Names are constants of the generated code, so they are quoted, not bound.
     */
    public void createIfNotExists(DatabaseWrapper database) {
        StringBuilder sql = new StringBuilder(unique ? "CREATE UNIQUE INDEX" : "CREATE INDEX")
                .append(" IF NOT EXISTS ").append(QueryBuilder.quoteIfNeeded(indexName))
                .append(" ON ").append(FlowManager.getModelAdapter(table).getTableName()).append('(');
        for (int i = 0; i < properties.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(properties[i].getQuotedName());
        }
        database.execSQL(sql.append(')').toString());
    }
}
