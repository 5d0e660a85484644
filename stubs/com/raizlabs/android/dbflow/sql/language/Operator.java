// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One condition on a column: a comparison, IN, BETWEEN or IS NOT NULL. Values are bound, never
 * written into the SQL.
 */
public class Operator<T> implements SQLOperator {
    public static final String IN = "IN";
    public static final String BETWEEN = "BETWEEN";
    public static final String IS_NOT_NULL = "IS NOT NULL";

    private final String column;
    private final String operation;
    private final List<Object> values;

    /**
     * @param column the quoted column name
     * @param operation "=", "<", "<=", ">", ">=", IN, BETWEEN or IS_NOT_NULL
     */
    public Operator(String column, String operation, Object... values) {
        this.column = column;
        this.operation = operation;
        this.values = new ArrayList<>(Arrays.asList(values));
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(column).append(' ');
        if (IS_NOT_NULL.equals(operation)) {
            sql.append(IS_NOT_NULL);
            return;
        }
        if ("=".equals(operation) && values.size() == 1 && values.get(0) == null) {
            sql.append("IS NULL");
            return;
        }
        if (IN.equals(operation)) {
            sql.append("IN (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
            }
            sql.append(')');
        } else if (BETWEEN.equals(operation)) {
            sql.append("BETWEEN ? AND ?");
        } else {
            sql.append(operation).append(" ?");
        }
        args.addAll(values);
    }

    /**
     * between(a).and(b).
     */
    public static class Between<T> extends Operator<T> {
        public Between(String column, T first) {
            super(column, BETWEEN, first);
        }

        public Between<T> and(T second) {
            super.values.add(second);
            return this;
        }
    }
}
