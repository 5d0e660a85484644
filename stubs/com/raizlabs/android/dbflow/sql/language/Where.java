// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions (joined with AND) and ordering on a From, and the ways to run it. Without a
 * DatabaseWrapper argument it runs on the table's own database.
 */
public class Where<T> {
    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orderBys = new ArrayList<>();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(from.getTable());
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.getTable()).getWritableDatabase();
    }

    private String toSql(List<Object> args, boolean single) {
        StringBuilder sql = new StringBuilder(from.getStatement())
                .append(" FROM ").append(adapter().getTableName());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBys.get(i));
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        return sql.toString();
    }

    private List<T> query(boolean single) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, single);
        ModelAdapter<T> adapter = adapter();
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = database().query(sql, args.toArray())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public List<T> queryList() {
        return query(false);
    }

    /**
     * The first row (LIMIT 1), or null when none matches.
     */
    public T querySingle() {
        List<T> models = query(true);
        return models.isEmpty() ? null : models.get(0);
    }

    private DatabaseStatement compile(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = database.compileStatement(toSql(args, false));
        for (int i = 0; i < args.size(); i++) {
            statement.bindValue(i + 1, args.get(i));
        }
        return statement;
    }

    /**
     * Runs a statement that returns no rows, such as a DELETE.
     */
    public void execute() {
        try (DatabaseStatement statement = compile(database())) {
            statement.executeUpdateDelete();
        }
    }

    /**
     * The first column of the first row, such as a COUNT(*).
     */
    public long longValue() {
        return longValue(database());
    }

    public long longValue(DatabaseWrapper database) {
        try (DatabaseStatement statement = compile(database)) {
            return statement.simpleQueryForLong();
        }
    }

    public boolean hasData(DatabaseWrapper database) {
        return longValue(database) > 0;
    }
}
