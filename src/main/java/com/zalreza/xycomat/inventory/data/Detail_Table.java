/*
 * Maps Detail objects to and from the SQLite table `Detail` for the DBFlow ORM, which calls these
 * methods when it creates the table and when it saves, loads, updates or deletes rows. The static
 * Property constants name the ten columns for query building, the SQL strings define each
 * statement, and the bind methods fill those statements' placeholders in exactly the column order
 * the strings list. Rows are keyed by the integer id, which SQLite assigns on insert and
 * updateAutoIncrement writes back into the model. The existence check, delete, update and primary
 * condition clause all match on that id alone.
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

public final class Detail_Table extends ModelAdapter<Detail> {

  /**
   * Typed column handles used to build DBFlow queries against this table, for example
   * Detail_Table.inventoryKey.eq(key) to select the lines of one inventory.
   */
  public static final Property<Integer> id = new Property<Integer>(Detail.class, "id");

  public static final Property<String> lotCode = new Property<String>(Detail.class, "lotCode");

  public static final Property<String> productCode = new Property<String>(Detail.class, "productCode");

  public static final Property<String> designation = new Property<String>(Detail.class, "designation");

  public static final Property<String> reference = new Property<String>(Detail.class, "reference");

  public static final Property<Double> gap = new Property<Double>(Detail.class, "gap");

  public static final Property<Double> quantityStock = new Property<Double>(Detail.class, "quantityStock");

  public static final Property<Double> quantity = new Property<Double>(Detail.class, "quantity");

  public static final Property<Double> quantity2 = new Property<Double>(Detail.class, "quantity2");

  public static final Property<Integer> inventoryKey = new Property<Integer>(Detail.class, "inventoryKey");

  /**
   * Column order here matches the creation query and the compiled insert. The same array instance
   * is returned by getAllColumnProperties on every call, so callers must not modify it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,lotCode,productCode,designation,reference,gap,quantityStock,quantity,quantity2,inventoryKey};



  public Detail_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Detail> getModelClass() {
    return Detail.class;
  }

  @Override
  public final Detail newInstance() {
    return new Detail();
  }

  @Override
  public final Property getProperty(String name) {
    // The incoming name is normalised to its backtick-quoted form before matching, so "quantity"
    // and "`quantity`" both resolve to the quantity property.
    final String nameWithoutTableName = QueryBuilder.quoteIfNeeded(name);
    switch (nameWithoutTableName) {
      case "`id`": {
        return id;
      }
      case "`lotCode`": {
        return lotCode;
      }
      case "`productCode`": {
        return productCode;
      }
      case "`designation`": {
        return designation;
      }
      case "`reference`": {
        return reference;
      }
      case "`gap`": {
        return gap;
      }
      case "`quantityStock`": {
        return quantityStock;
      }
      case "`quantity`": {
        return quantity;
      }
      case "`quantity2`": {
        return quantity2;
      }
      case "`inventoryKey`": {
        return inventoryKey;
      }
      default: {
        // Any name that is not one of the ten columns fails fast rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Detail model, Number id) {
    // Called after an insert with the row id SQLite assigned. intValue narrows it to the model's
    // int id, which would truncate ids above Integer.MAX_VALUE.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Detail model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted, unlike the table name, because it is compared with plain column names.
    return "id";
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted so it can be placed directly into SQL.
    return "`Detail`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Detail model) {
    // Leaves out id so that an insert from these values lets SQLite's AUTOINCREMENT choose the
    // key.
    values.put("`lotCode`", model.lotCode);
    values.put("`productCode`", model.productCode);
    values.put("`designation`", model.designation);
    values.put("`reference`", model.reference);
    values.put("`gap`", model.getGap());
    values.put("`quantityStock`", model.getQuantityStock());
    values.put("`quantity`", model.getQuantity());
    values.put("`quantity2`", model.getQuantity2());
    values.put("`inventoryKey`", model.getInventoryKey());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Detail model) {
    // Puts id first and then reuses the insert values, giving all ten columns for a full-row
    // write.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Detail model, int start) {
    // Offsets by start so one method serves both insert forms. With start 0 it fills the nine
    // placeholders of getInsertStatementQuery, and with start 1 lotCode lands at position 2 after
    // the id.
    sqLiteStatement.bindStringOrNull(1 + start, model.lotCode);
    sqLiteStatement.bindStringOrNull(2 + start, model.productCode);
    sqLiteStatement.bindStringOrNull(3 + start, model.designation);
    sqLiteStatement.bindStringOrNull(4 + start, model.reference);
    sqLiteStatement.bindDouble(5 + start, model.getGap());
    sqLiteStatement.bindDouble(6 + start, model.getQuantityStock());
    sqLiteStatement.bindDouble(7 + start, model.getQuantity());
    sqLiteStatement.bindDouble(8 + start, model.getQuantity2());
    sqLiteStatement.bindLong(9 + start, model.getInventoryKey());
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, Detail model) {
    // Id takes position 1 of the compiled insert, so the remaining columns are shifted by one.
    sqLiteStatement.bindLong(1, model.getId());
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Detail model) {
    // Positions follow getUpdateStatementQuery: 1 to 10 are the SET values, id first and
    // inventoryKey last.
    sqLiteStatement.bindLong(1, model.getId());
    sqLiteStatement.bindStringOrNull(2, model.lotCode);
    sqLiteStatement.bindStringOrNull(3, model.productCode);
    sqLiteStatement.bindStringOrNull(4, model.designation);
    sqLiteStatement.bindStringOrNull(5, model.reference);
    sqLiteStatement.bindDouble(6, model.getGap());
    sqLiteStatement.bindDouble(7, model.getQuantityStock());
    sqLiteStatement.bindDouble(8, model.getQuantity());
    sqLiteStatement.bindDouble(9, model.getQuantity2());
    sqLiteStatement.bindLong(10, model.getInventoryKey());
    // The id is bound a second time for the WHERE clause, so the update targets the row with the
    // model's current id.
    sqLiteStatement.bindLong(11, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Detail model) {
    sqLiteStatement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Detail model) {
    // Columns are read by name, not position, so the cursor may hold them in any order. A missing
    // or NULL column falls back to the type's default instead of failing.
    model.setId(cursor.getIntOrDefault("id"));
    model.lotCode = cursor.getStringOrDefault("lotCode");
    model.productCode = cursor.getStringOrDefault("productCode");
    model.designation = cursor.getStringOrDefault("designation");
    model.reference = cursor.getStringOrDefault("reference");
    model.setGap(cursor.getDoubleOrDefault("gap"));
    model.setQuantityStock(cursor.getDoubleOrDefault("quantityStock"));
    model.setQuantity(cursor.getDoubleOrDefault("quantity"));
    model.setQuantity2(cursor.getDoubleOrDefault("quantity2"));
    model.setInventoryKey(cursor.getIntOrDefault("inventoryKey"));
  }

  @Override
  public final boolean exists(Detail model, DatabaseWrapper wrapper) {
    // An id of zero or less means the model was never saved, so the count query is skipped and
    // false is returned without touching the database.
    return model.getId() > 0 &&  SQLite.selectCountOf()
    .from(Detail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Detail model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The id is the only key, so equality on it identifies exactly one row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Nine placeholders and no id, matching bindToInsertStatement with start 0.
    return "INSERT INTO `Detail`(`lotCode`,`productCode`,`designation`,`reference`,`gap`,`quantityStock`,`quantity`,`quantity2`,`inventoryKey`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Ten placeholders including id, matching bindToStatement.
    return "INSERT INTO `Detail`(`id`,`lotCode`,`productCode`,`designation`,`reference`,`gap`,`quantityStock`,`quantity`,`quantity2`,`inventoryKey`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Detail` SET `id`=?,`lotCode`=?,`productCode`=?,`designation`=?,`reference`=?,`gap`=?,`quantityStock`=?,`quantity`=?,`quantity2`=?,`inventoryKey`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Detail` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation at startup harmless, and AUTOINCREMENT keeps SQLite
    // from reusing ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `Detail`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `lotCode` TEXT, `productCode` TEXT, `designation` TEXT, `reference` TEXT, `gap` REAL, `quantityStock` REAL, `quantity` REAL, `quantity2` REAL, `inventoryKey` INTEGER)";
  }

  @Override
  public final ModelSaver<Detail> createSingleModelSaver() {
    // The saver relies on getAutoIncrementingId and updateAutoIncrement to read and record the row
    // id around each insert.
    return new AutoIncrementModelSaver<Detail>();
  }
}
