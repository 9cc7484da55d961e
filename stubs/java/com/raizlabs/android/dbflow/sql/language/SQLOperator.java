/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A piece of a WHERE or SET clause: its SQL with placeholders, and the values for them. */
public interface SQLOperator {
    void appendTo(StringBuilder sql, List<Object> args);
}
