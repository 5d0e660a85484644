// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A statement with its table; without a where() it acts on every row.
 */
public class From<T> {
    private final String statement;
    private final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    String getStatement() {
        return statement;
    }

    Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLOperator condition) {
        return new Where<>(this).and(condition);
    }

    public Where<T> orderBy(OrderBy orderBy) {
        return new Where<>(this).orderBy(orderBy);
    }

    public List<T> queryList() {
        return new Where<>(this).queryList();
    }

    public T querySingle() {
        return new Where<>(this).querySingle();
    }

    public void execute() {
        new Where<>(this).execute();
    }

    public long longValue() {
        return new Where<>(this).longValue();
    }
}
