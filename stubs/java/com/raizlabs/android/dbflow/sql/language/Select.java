/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql.language;

/** SELECT * or SELECT COUNT(*). */
public class Select {
    private final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(count ? Where.Kind.COUNT : Where.Kind.SELECT, table);
    }
}
