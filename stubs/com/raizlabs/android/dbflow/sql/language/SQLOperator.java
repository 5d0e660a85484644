// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition that writes its SQL with ? placeholders and adds the values to bind, in order.
 */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
