/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A whole query; every value goes to SQLite as a bound parameter. */
public class Where<T> {
    enum Kind { SELECT, COUNT, UPDATE, DELETE }

    private static final ExecutorService background = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "dbflow-async");
        thread.setDaemon(true);
        return thread;
    });

    private final Kind kind;
    private final Class<T> table;
    private final List<Operator> assignments;
    private final List<SQLOperator> conditions = new ArrayList<>();

    Where(Kind kind, Class<T> table, List<Operator> assignments, List<SQLOperator> conditions) {
        this.kind = kind;
        this.table = table;
        this.assignments = assignments;
        this.conditions.addAll(conditions);
    }

    public Where<T> and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    private String sql(List<Object> args) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        StringBuilder sql = new StringBuilder();
        switch (kind) {
            case SELECT: sql.append("SELECT * FROM ").append(tableName); break;
            case COUNT: sql.append("SELECT COUNT(*) FROM ").append(tableName); break;
            case DELETE: sql.append("DELETE FROM ").append(tableName); break;
            case UPDATE:
                sql.append("UPDATE ").append(tableName).append(" SET ");
                for (int i = 0; i < assignments.size(); i++) {
                    if (i > 0) sql.append(',');
                    assignments.get(i).appendAssignment(sql, args);
                }
                break;
        }
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendTo(sql, args);
        }
        return sql.toString();
    }

    private static String[] strings(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) result[i] = String.valueOf(args.get(i));
        return result;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = adapter.getWritableDatabase().rawQuery(sql, strings(args))) {
            FlowCursor flowCursor = new FlowCursor(cursor);
            while (cursor.moveToNext()) result.add(adapter.load(flowCursor));
        }
        return result;
    }

    /**
     * Loads every matching row and returns the first, or null when there is none, whereas DBFlow's
     * own Where adds LIMIT 1 to the query before it reads a single row.
     */
    public T querySingle() {
        List<T> rows = queryList();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        try (Cursor cursor = wrapper.rawQuery(sql(args), strings(args))) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    /** Runs an UPDATE or DELETE now, on the calling thread. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        FlowManager.getModelAdapter(table).getWritableDatabase().execSQL(sql, args.toArray());
    }

    /** The same statement, run later on a background thread. */
    public Async async() {
        return new Async();
    }

    public class Async {
        public void execute() {
            background.execute(Where.this::execute);
        }
    }
}
