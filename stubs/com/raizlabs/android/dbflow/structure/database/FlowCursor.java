// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor with by-name getters that give a default when the column is missing or NULL.
 */
public class FlowCursor extends CursorWrapper {
    private FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public static FlowCursor from(Cursor cursor) {
        if (cursor == null || cursor instanceof FlowCursor) {
            return (FlowCursor) cursor;
        }
        return new FlowCursor(cursor);
    }

    private int indexOrMissing(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public long getLongOrDefault(String columnName) {
        return getLongOrDefault(columnName, 0L);
    }

    public long getLongOrDefault(String columnName, long defValue) {
        int index = indexOrMissing(columnName);
        return index != -1 ? getLong(index) : defValue;
    }

    public Long getLongOrDefault(String columnName, Long defValue) {
        int index = indexOrMissing(columnName);
        return index != -1 ? Long.valueOf(getLong(index)) : defValue;
    }

    public int getIntOrDefault(String columnName) {
        int index = indexOrMissing(columnName);
        return index != -1 ? getInt(index) : 0;
    }

    public Integer getIntOrDefault(String columnName, Integer defValue) {
        int index = indexOrMissing(columnName);
        return index != -1 ? Integer.valueOf(getInt(index)) : defValue;
    }

    public double getDoubleOrDefault(String columnName) {
        int index = indexOrMissing(columnName);
        return index != -1 ? getDouble(index) : 0.0;
    }

    public String getStringOrDefault(String columnName) {
        return getStringOrDefault(columnName, null);
    }

    public String getStringOrDefault(String columnName, String defValue) {
        int index = indexOrMissing(columnName);
        return index != -1 ? getString(index) : defValue;
    }

    /**
     * Booleans are stored as 1 or 0.
     */
    public boolean getBoolean(int index) {
        // Any nonzero integer counts as true in this stub; DBFlow's FlowCursor.getBoolean is true
        // only for 1, so a stored 2 reads false there.
        return getInt(index) != 0;
    }
}
