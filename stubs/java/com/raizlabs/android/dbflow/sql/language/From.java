/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;

/** The table a query reads or deletes from. */
public class From<T> {
    private final Where.Kind kind;
    private final Class<T> table;

    From(Where.Kind kind, Class<T> table) {
        this.kind = kind;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(kind, table, null, Arrays.asList(conditions));
    }
}
