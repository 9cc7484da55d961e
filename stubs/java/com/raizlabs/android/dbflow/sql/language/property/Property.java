/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A typed column, making the conditions and assignments that queries bind as parameters. */
public class Property<T> implements IProperty {
    private final String name;

    public Property(Class<?> table, String name) {
        this.name = QueryBuilder.quoteIfNeeded(name);
    }

    @Override
    public String getName() {
        return name;
    }

    public Operator eq(T value) {
        return new Operator(name, "=", Arrays.asList((Object) value));
    }

    public Operator notEq(T value) {
        return new Operator(name, "!=", Arrays.asList((Object) value));
    }

    @SafeVarargs
    public final Operator in(T first, T... rest) {
        List<Object> values = new ArrayList<>();
        values.add(first);
        values.addAll(Arrays.asList(rest));
        return new Operator(name, "IN", values);
    }
}
