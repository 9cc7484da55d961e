/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens each database named by a model's {@link Table} annotation and finds each model's adapter,
 * the generated class named after the model with "_Table", creating its table on first use.
 */
public class FlowManager {
    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    /** A new configuration replaces the one before, with the databases it opened. */
    public static synchronized void init(FlowConfig flowConfig) {
        destroy();
        config = flowConfig;
    }

    public static synchronized void destroy() {
        for (DatabaseDefinition database : databases.values()) database.close();
        databases.clear();
        adapters.clear();
        config = null;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (config == null) throw new IllegalStateException("FlowManager.init has not been called");
        Class<?> databaseClass = table.getAnnotation(Table.class).database();
        DatabaseDefinition database = databases.get(databaseClass);
        if (database == null) {
            database = new DatabaseDefinition(config.context, databaseClass);
            databases.put(databaseClass, database);
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            DatabaseDefinition database = getDatabaseForTable(table);
            try {
                adapter = (ModelAdapter<T>) Class.forName(table.getName() + "_Table")
                        .getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No adapter for " + table.getName(), e);
            }
            database.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(table, adapter);
        }
        return adapter;
    }
}
