/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Saves a model: an update when its row exists, an insert otherwise; and deletes it. */
public abstract class ModelSaver<T> {
    protected ModelAdapter<T> adapter;

    public void setModelAdapter(ModelAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public synchronized boolean save(T model, DatabaseWrapper wrapper) {
        return adapter.exists(model, wrapper) ? update(model, wrapper) : insert(model, wrapper) > -1;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getUpdateStatementQuery());
        try {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public abstract long insert(T model, DatabaseWrapper wrapper);

    public boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getDeleteStatementQuery());
        try {
            adapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }
}
