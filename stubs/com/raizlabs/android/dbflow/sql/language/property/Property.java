// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;

/**
 * A typed column; builds the conditions and orderings of queries on it.
 */
public class Property<T> implements IProperty {
    private final String name;

    /**
     * The table class is not kept: a query names its table through From.
     */
    public Property(Class<?> table, String columnName) {
        this.name = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuotedName() {
        return name;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(name, "=", value);
    }

    public Operator<T> lessThan(T value) {
        return new Operator<>(name, "<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return new Operator<>(name, "<=", value);
    }

    public Operator<T> greaterThan(T value) {
        return new Operator<>(name, ">", value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return new Operator<>(name, ">=", value);
    }

    @SafeVarargs
    public final Operator<T> in(T first, T... rest) {
        Object[] values = new Object[rest.length + 1];
        values[0] = first;
        for (int i = 0; i < rest.length; i++) {
            values[i + 1] = rest[i];
        }
        return new Operator<>(name, Operator.IN, values);
    }

    public Operator.Between<T> between(T first) {
        return new Operator.Between<>(name, first);
    }

    public Operator<T> isNotNull() {
        return new Operator<>(name, Operator.IS_NOT_NULL);
    }

    public OrderBy asc() {
        return new OrderBy(name, true);
    }

    public OrderBy desc() {
        return new OrderBy(name, false);
    }

    @Override
    public String toString() {
        return name;
    }
}
