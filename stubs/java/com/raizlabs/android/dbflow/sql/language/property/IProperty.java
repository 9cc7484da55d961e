/* Stand-in for DBFlow (not served by the registry here): only what this app calls. */
package com.raizlabs.android.dbflow.sql.language.property;

/** A column of a table. */
public interface IProperty {
    String getName();
}
