/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

/** Reads a row's columns by name, giving 0 or null for an absent or NULL column. */
public class FlowCursor {
    private final Cursor cursor;

    public FlowCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    private int index(String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? index : -1;
    }

    public int getIntOrDefault(String column) {
        int index = index(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public long getLongOrDefault(String column) {
        int index = index(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public double getDoubleOrDefault(String column) {
        int index = index(column);
        return index < 0 ? 0 : cursor.getDouble(index);
    }

    public String getStringOrDefault(String column) {
        int index = index(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
