/*
 * Maps Licence objects to rows of a SQLite table through the DBFlow library and back. Typed column
 * properties feed query building, the bind methods copy model fields into ContentValues or
 * statement placeholders, and loadFromCursor copies a row back into a model. The integer id is the
 * autoincrement primary key: inserts can leave it out so SQLite assigns it, and the saver stores
 * the new value through updateAutoIncrement. Every query string and bind method lists the columns
 * in one order (id, oid, code, guid, label, customerId), and they must stay in step.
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

public final class Licence_Table extends ModelAdapter<Licence> {
  /**
   * Column properties
   */
  public static final Property<Integer> id = new Property<>(Licence.class, "id");

  public static final Property<Long> oid = new Property<>(Licence.class, "oid");

  public static final Property<String> code = new Property<>(Licence.class, "code");

  public static final Property<String> guid = new Property<>(Licence.class, "guid");

  public static final Property<String> label = new Property<>(Licence.class, "label");

  public static final Property<Integer> customerId = new Property<>(Licence.class, "customerId");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,oid,code,guid,label,customerId};

  public Licence_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Licence> getModelClass() {
    return Licence.class;
  }

  @Override
  public final Licence newInstance() {
    return new Licence();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so label and `label` reach the same case. A
    // name this table lacks, even a column of another table, throws IllegalArgumentException.
    final String quoteIdfName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoteIdfName) {
      case "`id`": {
        return id;
      }
      case "`oid`": {
        return oid;
      }
      case "`code`": {
        return code;
      }
      case "`guid`": {
        return guid;
      }
      case "`label`": {
        return label;
      }
      case "`customerId`": {
        return customerId;
      }
      default: {
    		throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Licence model, Number id) {
    // Takes the rowid SQLite assigned on insert. intValue keeps only the low 32 bits, so an id
    // past Integer.MAX_VALUE would wrap to a negative number.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Licence model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<Licence> createSingleModelSaver() {
    // This saver inserts through getCompiledStatementQuery when getAutoIncrementingId is above 0,
    // and through getInsertStatementQuery otherwise. It then passes the resulting id to
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Licence model) {
    // The id is left out here so that an insert through these ContentValues lets SQLite choose it.
    contentValues.put("`oid`", model.getOid());
    contentValues.put("`code`", model.getCode());
    contentValues.put("`guid`", model.getGuid());
    contentValues.put("`label`", model.getLabel());
    contentValues.put("`customerId`", model.getCustomerId());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Licence model) {
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Licence model, int start) {
    // Placeholders count from start + 1. Start 0 fills the five placeholders of
    // getInsertStatementQuery, and start 1, passed by bindToStatement, fills positions 2 to 6 of
    // getCompiledStatementQuery behind the id.
    statement.bindLong(start + 1, model.getOid());
    statement.bindStringOrNull(start + 2, model.getCode());
    statement.bindStringOrNull(start + 3, model.getGuid());
    statement.bindStringOrNull(start + 4, model.getLabel());
    statement.bindLong(start + 5, model.getCustomerId());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Licence model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Licence model) {
    // Positions 1 to 6 are the SET list and position 7 is the WHERE. With id 7 this gives SET id=7
    // ... WHERE id=7, so the row keeps its key.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getOid());
    statement.bindStringOrNull(3, model.getCode());
    statement.bindStringOrNull(4, model.getGuid());
    statement.bindStringOrNull(5, model.getLabel());
    statement.bindLong(6, model.getCustomerId());
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Licence model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Licence model) {
    // The OrDefault getters return a default value when the column is missing from the cursor or
    // is NULL, so a partial projection still fills a model.
    model.setId((int) cursor.getIntOrDefault("id"));
    model.setOid((long) cursor.getLongOrDefault("oid"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setGuid(cursor.getStringOrDefault("guid"));
    model.setLabel(cursor.getStringOrDefault("label"));
    model.setCustomerId((int) cursor.getIntOrDefault("customerId"));
  }

  @Override
  public final boolean exists(Licence model, DatabaseWrapper wrapper) {
    // An id of 0 or below means the model was never saved, so the count query is skipped and false
    // is returned.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Licence.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Licence model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again without error, and AUTOINCREMENT stops SQLite from reusing
    // the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `Licence`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `oid` INTEGER, `code` TEXT, `guid` TEXT, `label` TEXT, `customerId` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Licence`(`oid`,`code`,`guid`,`label`,`customerId`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Licence`(`id`,`oid`,`code`,`guid`,`label`,`customerId`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Licence` SET `id`=?,`oid`=?,`code`=?,`guid`=?,`label`=?,`customerId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Licence` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Licence`";
  }
}
