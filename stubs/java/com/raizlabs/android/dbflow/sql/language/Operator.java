/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** column = ?, column != ? or column IN (?, ...). */
public class Operator implements SQLOperator {
    private final String column;
    private final String operation;
    private final List<Object> values;

    public Operator(String column, String operation, List<Object> values) {
        this.column = column;
        this.operation = operation;
        this.values = values;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column);
        if (operation.equals("IN")) {
            sql.append(" IN (");
            for (int i = 0; i < values.size(); i++) sql.append(i == 0 ? "?" : ",?");
            sql.append(')');
            args.addAll(values);
        } else {
            sql.append(operation).append('?');
            args.add(values.get(0));
        }
    }

    /** The same text as a SET assignment, column=? */
    void appendAssignment(StringBuilder sql, List<Object> args) {
        sql.append(column).append("=?");
        args.add(values.get(0));
    }
}
