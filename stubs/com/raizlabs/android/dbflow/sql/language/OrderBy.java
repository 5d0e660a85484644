// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.sql.language;

/**
 * One ORDER BY term.
 */
public class OrderBy {
    private final String column;
    private final boolean ascending;

    /**
     * @param column the quoted column name
     */
    public OrderBy(String column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    @Override
    public String toString() {
        return column + (ascending ? " ASC" : " DESC");
    }
}
