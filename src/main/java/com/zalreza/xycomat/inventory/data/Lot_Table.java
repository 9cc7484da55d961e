/*
 * Maps Lot objects to the Lot table of a SQLite database for DBFlow and back. Column properties
 * support typed queries. The bind methods write model values into ContentValues or into the
 * placeholders of the insert, full-insert, update and delete statements, and loadFromCursor reads
 * a row back. The id is an autoincrement primary key assigned by SQLite and copied back through
 * updateAutoIncrement. Three fields (code, dateExp and productCode) are read and written directly
 * rather than through accessors, so this adapter relies on them being reachable from this package.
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

public final class Lot_Table extends ModelAdapter<Lot> {
  /**
   * Column properties
   */
  public static final Property<Integer> id = new Property<>(Lot.class, "id");

  public static final Property<String> code = new Property<>(Lot.class, "code");

  /**
   * key is an SQL keyword, which is why every statement below wraps column names in backticks.
   */
  public static final Property<Integer> key = new Property<>(Lot.class, "key");

  public static final Property<Double> ppa = new Property<>(Lot.class, "ppa");

  public static final Property<String> dateExp = new Property<>(Lot.class, "dateExp");

  public static final Property<String> number = new Property<>(Lot.class, "number");

  public static final Property<Double> quantity = new Property<>(Lot.class, "quantity");

  public static final Property<Double> newQuantity = new Property<>(Lot.class, "newQuantity");

  public static final Property<String> productCode = new Property<>(Lot.class, "productCode");

  /**
   * The order matches getCreationQuery and the bind methods, and getAllColumnProperties returns
   * this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,code,key,ppa,dateExp,number,quantity,newQuantity,productCode};

  public Lot_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Lot> getModelClass() {
    return Lot.class;
  }

  @Override
  public final Lot newInstance() {
    return new Lot();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are quoted with backticks before matching, so number and `number` both resolve. An
    // unknown name throws IllegalArgumentException.
    final String quoteIdfName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoteIdfName) {
      case "`id`": {
        return id;
      }
      case "`code`": {
        return code;
      }
      case "`key`": {
        return key;
      }
      case "`ppa`": {
        return ppa;
      }
      case "`dateExp`": {
        return dateExp;
      }
      case "`number`": {
        return number;
      }
      case "`quantity`": {
        return quantity;
      }
      case "`newQuantity`": {
        return newQuantity;
      }
      case "`productCode`": {
        return productCode;
      }
      default: {
    		throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Lot model, Number id) {
    // The Number may be a long rowid, and intValue narrows it to int before it is set on the
    // model.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Lot model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<Lot> createSingleModelSaver() {
    // Inserts go through getCompiledStatementQuery when the model already has an id above 0, and
    // through getInsertStatementQuery otherwise.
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
  public final void bindToInsertValues(ContentValues contentValues, Lot model) {
    // There is no id entry, so SQLite assigns one on insert; bindToContentValues puts the id in
    // before calling this.
    contentValues.put("`code`", model.code);
    contentValues.put("`key`", model.getKey());
    contentValues.put("`ppa`", model.getPpa());
    contentValues.put("`dateExp`", model.dateExp);
    contentValues.put("`number`", model.getNumber());
    contentValues.put("`quantity`", model.getQuantity());
    contentValues.put("`newQuantity`", model.getNewQuantity());
    contentValues.put("`productCode`", model.productCode);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Lot model) {
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Lot model, int start) {
    // The eight values fill positions start + 1 to start + 8. With start 0 they match
    // getInsertStatementQuery. With start 1 they sit behind the id of getCompiledStatementQuery,
    // so productCode lands at position 9.
    statement.bindStringOrNull(start + 1, model.code);
    statement.bindLong(start + 2, model.getKey());
    statement.bindDouble(start + 3, model.getPpa());
    statement.bindStringOrNull(start + 4, model.dateExp);
    statement.bindStringOrNull(start + 5, model.getNumber());
    statement.bindDouble(start + 6, model.getQuantity());
    statement.bindDouble(start + 7, model.getNewQuantity());
    statement.bindStringOrNull(start + 8, model.productCode);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Lot model) {
    // The id takes position 1, which is why the remaining values are bound from start 1.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Lot model) {
    // Nine SET placeholders come first, then position 10 for WHERE id. Both get the model's id, so
    // an update rewrites the columns without moving the row to another key.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.code);
    statement.bindLong(3, model.getKey());
    statement.bindDouble(4, model.getPpa());
    statement.bindStringOrNull(5, model.dateExp);
    statement.bindStringOrNull(6, model.getNumber());
    statement.bindDouble(7, model.getQuantity());
    statement.bindDouble(8, model.getNewQuantity());
    statement.bindStringOrNull(9, model.productCode);
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Lot model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Lot model) {
    // Missing or NULL columns yield default values instead of throwing. The doubles come back from
    // the REAL columns ppa, quantity and newQuantity.
    model.setId((int) cursor.getIntOrDefault("id"));
    model.code = cursor.getStringOrDefault("code");
    model.setKey((int) cursor.getIntOrDefault("key"));
    model.setPpa((double) cursor.getDoubleOrDefault("ppa"));
    model.dateExp = cursor.getStringOrDefault("dateExp");
    model.setNumber(cursor.getStringOrDefault("number"));
    model.setQuantity((double) cursor.getDoubleOrDefault("quantity"));
    model.setNewQuantity((double) cursor.getDoubleOrDefault("newQuantity"));
    model.productCode = cursor.getStringOrDefault("productCode");
  }

  @Override
  public final boolean exists(Lot model, DatabaseWrapper wrapper) {
    // Models with an id of 0 or lower are treated as unsaved and never reach the database;
    // otherwise a count by id decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Lot.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Lot model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes creation repeatable. ppa, quantity and newQuantity are REAL, matching
    // the bindDouble calls above.
    return "CREATE TABLE IF NOT EXISTS `Lot`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `code` TEXT, `key` INTEGER, `ppa` REAL, `dateExp` TEXT, `number` TEXT, `quantity` REAL, `newQuantity` REAL, `productCode` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Lot`(`code`,`key`,`ppa`,`dateExp`,`number`,`quantity`,`newQuantity`,`productCode`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Lot`(`id`,`code`,`key`,`ppa`,`dateExp`,`number`,`quantity`,`newQuantity`,`productCode`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // There are ten placeholders: nine for SET and the last one for WHERE.
    return "UPDATE `Lot` SET `id`=?,`code`=?,`key`=?,`ppa`=?,`dateExp`=?,`number`=?,`quantity`=?,`newQuantity`=?,`productCode`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Lot` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Lot`";
  }
}
