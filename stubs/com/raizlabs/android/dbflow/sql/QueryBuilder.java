// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.sql;

/**
 * SQL text helpers.
 */
public final class QueryBuilder {
    private QueryBuilder() {
    }

    /**
     * Wraps a name in backticks unless it already is: "id" and "`id`" both give "`id`".
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
