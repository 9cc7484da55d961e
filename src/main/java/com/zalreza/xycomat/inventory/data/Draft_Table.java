/*
 * Maps Draft objects to and from the SQLite table `Draft` for the DBFlow ORM. It holds five
 * columns: an auto-incremented integer id, a text code, a real quantity, a text user and an
 * integer state. Query strings and bind methods must agree on placeholder order. The insert form
 * omits id so SQLite assigns it, while update, delete and existence checks all match on id.
 */
package com.zalreza.xycomat.inventory.data;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Draft_Table extends ModelAdapter<Draft> {

  /**
   * Typed column handles for building queries, such as Draft_Table.state.eq(value).
   */
  public static final Property<Integer> id = new Property<Integer>(Draft.class, "id");

  public static final Property<String> code = new Property<String>(Draft.class, "code");

  public static final Property<Double> quantity = new Property<Double>(Draft.class, "quantity");

  public static final Property<String> user = new Property<String>(Draft.class, "user");

  public static final Property<Integer> state = new Property<Integer>(Draft.class, "state");

  /**
   * Matches the creation query's column order. The shared array is returned as is by
   * getAllColumnProperties and must not be changed.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,code,quantity,user,state};



  public Draft_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Draft> getModelClass() {
    return Draft.class;
  }

  @Override
  public final Draft newInstance() {
    return new Draft();
  }

  @Override
  public final Property getProperty(String name) {
    // Quotes bare names first, so "user" and "`user`" both map to the user property, and anything
    // else throws.
    final String nameWithoutTableName = QueryBuilder.quoteIfNeeded(name);
    switch (nameWithoutTableName) {
      case "`id`": {
        return id;
      }
      case "`code`": {
        return code;
      }
      case "`quantity`": {
        return quantity;
      }
      case "`user`": {
        return user;
      }
      case "`state`": {
        return state;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Draft model, Number id) {
    // Stores the id SQLite generated on insert, narrowed to int.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Draft model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`Draft`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Draft model) {
    // No id here, so an insert made from these values gets its key from SQLite.
    values.put("`code`", model.code);
    values.put("`quantity`", model.getQuantity());
    values.put("`user`", model.user);
    values.put("`state`", model.getState());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Draft model) {
    // Adds id ahead of the insert values for a full-row write.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Draft model, int start) {
    // With start 0 this fills the four placeholders of getInsertStatementQuery, and with start 1
    // it fills positions 2 to 5 after the id.
    sqLiteStatement.bindStringOrNull(1 + start, model.code);
    sqLiteStatement.bindDouble(2 + start, model.getQuantity());
    sqLiteStatement.bindStringOrNull(3 + start, model.user);
    sqLiteStatement.bindLong(4 + start, model.getState());
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, Draft model) {
    // Id goes to position 1 of the five-placeholder compiled insert.
    sqLiteStatement.bindLong(1, model.getId());
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Draft model) {
    // Positions 1 to 5 are the SET values in getUpdateStatementQuery's order, and position 6 binds
    // the id again for the WHERE clause.
    sqLiteStatement.bindLong(1, model.getId());
    sqLiteStatement.bindStringOrNull(2, model.code);
    sqLiteStatement.bindDouble(3, model.getQuantity());
    sqLiteStatement.bindStringOrNull(4, model.user);
    sqLiteStatement.bindLong(5, model.getState());
    sqLiteStatement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Draft model) {
    sqLiteStatement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Draft model) {
    // Each value is read by column name, with a default when the column is absent or NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.code = cursor.getStringOrDefault("code");
    model.setQuantity(cursor.getDoubleOrDefault("quantity"));
    model.user = cursor.getStringOrDefault("user");
    model.setState(cursor.getIntOrDefault("state"));
  }

  @Override
  public final boolean exists(Draft model, DatabaseWrapper wrapper) {
    // Models with id zero or below count as unsaved and never reach the count query.
    return model.getId() > 0 &&  SQLite.selectCountOf()
    .from(Draft.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Draft model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause matches on id alone, so it selects at most one row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Four placeholders and no id, so SQLite assigns the key.
    return "INSERT INTO `Draft`(`code`,`quantity`,`user`,`state`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Draft`(`id`,`code`,`quantity`,`user`,`state`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Six placeholders: five SET values followed by the id in the WHERE clause.
    return "UPDATE `Draft` SET `id`=?,`code`=?,`quantity`=?,`user`=?,`state`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Draft` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Safe to run on every start because of IF NOT EXISTS, and AUTOINCREMENT prevents ids from
    // being reused.
    return "CREATE TABLE IF NOT EXISTS `Draft`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `code` TEXT, `quantity` REAL, `user` TEXT, `state` INTEGER)";
  }

  @Override
  public final ModelSaver<Draft> createSingleModelSaver() {
    // The saver uses getAutoIncrementingId and updateAutoIncrement to read and record the row id
    // around inserts.
    return new AutoIncrementModelSaver<Draft>();
  }
}
