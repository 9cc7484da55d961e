/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql;

/** SQL text helpers. */
public class QueryBuilder {

    /** Puts a bare name in backticks; a name already quoted stays as it is. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name + "`";
        }
        return name;
    }
}
