/*
 * Maps Product objects to the Product table of a SQLite database for DBFlow and back. The id is
 * the autoincrement key: insert statements omit it so SQLite can assign it, the saver copies the
 * assigned value back, and update, delete and exists locate rows by it. The other eight columns,
 * from code to colisageFactor, appear in one fixed order in the creation, insert and update
 * queries and in every bind method, and all of these must stay aligned. Most string fields are
 * reached directly on the model, while key, id and colisageFactor go through accessors.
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

public final class Product_Table extends ModelAdapter<Product> {
  /**
   * Column properties
   */
  public static final Property<Integer> id = new Property<>(Product.class, "id");

  public static final Property<String> code = new Property<>(Product.class, "code");

  /**
   * key must stay backtick-quoted in SQL because it is an SQL keyword; the queries here already
   * quote every column.
   */
  public static final Property<Integer> key = new Property<>(Product.class, "key");

  public static final Property<String> designation = new Property<>(Product.class, "designation");

  public static final Property<String> reference = new Property<>(Product.class, "reference");

  public static final Property<String> unit = new Property<>(Product.class, "unit");

  public static final Property<String> colisageName = new Property<>(Product.class, "colisageName");

  public static final Property<String> colisageCode = new Property<>(Product.class, "colisageCode");

  public static final Property<Double> colisageFactor = new Property<>(Product.class, "colisageFactor");

  /**
   * The column order here mirrors getCreationQuery, and getAllColumnProperties hands out this
   * array itself, not a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,code,key,designation,reference,unit,colisageName,colisageCode,colisageFactor};

  public Product_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Product> getModelClass() {
    return Product.class;
  }

  @Override
  public final Product newInstance() {
    return new Product();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is backtick-quoted before the switch, so colisageCode and `colisageCode` both
    // match. Names from other tables throw IllegalArgumentException.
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
      case "`designation`": {
        return designation;
      }
      case "`reference`": {
        return reference;
      }
      case "`unit`": {
        return unit;
      }
      case "`colisageName`": {
        return colisageName;
      }
      case "`colisageCode`": {
        return colisageCode;
      }
      case "`colisageFactor`": {
        return colisageFactor;
      }
      default: {
    		throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Product model, Number id) {
    // Called with the id SQLite assigned. intValue keeps only the low 32 bits of a larger value.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Product model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<Product> createSingleModelSaver() {
    // The saver picks getCompiledStatementQuery for a model whose id is above 0 and
    // getInsertStatementQuery otherwise, then hands the resulting id to updateAutoIncrement.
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
  public final void bindToInsertValues(ContentValues contentValues, Product model) {
    // The id is omitted so that an insert from these values gets its id from SQLite.
    contentValues.put("`code`", model.code);
    contentValues.put("`key`", model.getKey());
    contentValues.put("`designation`", model.designation);
    contentValues.put("`reference`", model.reference);
    contentValues.put("`unit`", model.unit);
    contentValues.put("`colisageName`", model.colisageName);
    contentValues.put("`colisageCode`", model.colisageCode);
    contentValues.put("`colisageFactor`", model.getColisageFactor());
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Product model) {
    // The id is put first, followed by the eight columns shared with bindToInsertValues, so a
    // column added there appears here too.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Product model, int start) {
    // Binding starts at start + 1. Start 0 fills placeholders 1 to 8 of getInsertStatementQuery,
    // and start 1 fills 2 to 9 of getCompiledStatementQuery, so colisageFactor lands at position 8
    // or 9.
    statement.bindStringOrNull(start + 1, model.code);
    statement.bindLong(start + 2, model.getKey());
    statement.bindStringOrNull(start + 3, model.designation);
    statement.bindStringOrNull(start + 4, model.reference);
    statement.bindStringOrNull(start + 5, model.unit);
    statement.bindStringOrNull(start + 6, model.colisageName);
    statement.bindStringOrNull(start + 7, model.colisageCode);
    statement.bindDouble(start + 8, model.getColisageFactor());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Product model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Product model) {
    // For id 12, positions 1 and 10 both get 12, giving SET id=12 ... WHERE id=12. The key is
    // unchanged and only that row is touched.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.code);
    statement.bindLong(3, model.getKey());
    statement.bindStringOrNull(4, model.designation);
    statement.bindStringOrNull(5, model.reference);
    statement.bindStringOrNull(6, model.unit);
    statement.bindStringOrNull(7, model.colisageName);
    statement.bindStringOrNull(8, model.colisageCode);
    statement.bindDouble(9, model.getColisageFactor());
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Product model) {
    // Only the id is bound, so the delete removes the row whose id matches, or nothing when there
    // is no such row.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Product model) {
    // Absent or NULL columns fall back to default values, so a cursor over a subset of columns
    // still loads a model.
    model.setId((int) cursor.getIntOrDefault("id"));
    model.code = cursor.getStringOrDefault("code");
    model.setKey((int) cursor.getIntOrDefault("key"));
    model.designation = cursor.getStringOrDefault("designation");
    model.reference = cursor.getStringOrDefault("reference");
    model.unit = cursor.getStringOrDefault("unit");
    model.colisageName = cursor.getStringOrDefault("colisageName");
    model.colisageCode = cursor.getStringOrDefault("colisageCode");
    model.setColisageFactor((double) cursor.getDoubleOrDefault("colisageFactor"));
  }

  @Override
  public final boolean exists(Product model, DatabaseWrapper wrapper) {
    // An id of 0 or below short-circuits to false with no query, since SQLite AUTOINCREMENT ids
    // start at 1.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Product.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Product model) {
    // This builds WHERE `id` = the model's id, and exists uses it to look up the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes creation repeatable. colisageFactor is REAL to match bindDouble, and
    // AUTOINCREMENT keeps the ids of deleted rows from being reused.
    return "CREATE TABLE IF NOT EXISTS `Product`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `code` TEXT, `key` INTEGER, `designation` TEXT, `reference` TEXT, `unit` TEXT, `colisageName` TEXT, `colisageCode` TEXT, `colisageFactor` REAL)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Product`(`code`,`key`,`designation`,`reference`,`unit`,`colisageName`,`colisageCode`,`colisageFactor`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Nine placeholders with the id first, filled by bindToStatement.
    return "INSERT INTO `Product`(`id`,`code`,`key`,`designation`,`reference`,`unit`,`colisageName`,`colisageCode`,`colisageFactor`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Product` SET `id`=?,`code`=?,`key`=?,`designation`=?,`reference`=?,`unit`=?,`colisageName`=?,`colisageCode`=?,`colisageFactor`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Product` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // The name is returned already wrapped in backticks, ready for use in SQL.
    return "`Product`";
  }
}
