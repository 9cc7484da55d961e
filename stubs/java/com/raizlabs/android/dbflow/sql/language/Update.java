/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;
import java.util.List;

/** UPDATE table SET ... */
public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Set set(Operator... assignments) {
        return new Set(Arrays.asList(assignments));
    }

    public class Set {
        private final List<Operator> assignments;

        Set(List<Operator> assignments) {
            this.assignments = assignments;
        }

        public Where<T> where(SQLOperator... conditions) {
            return new Where<>(Where.Kind.UPDATE, table, assignments, Arrays.asList(conditions));
        }
    }
}
