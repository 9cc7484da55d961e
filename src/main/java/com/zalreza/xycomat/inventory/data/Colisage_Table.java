/*
 * Maps Colisage model objects to and from the SQLite table `Colisage` for the DBFlow ORM. It
 * exposes each column as a typed Property for query building, binds model values into
 * ContentValues and prepared INSERT, UPDATE and DELETE statements, and fills a model back from a
 * cursor row. The auto-increment `id` is the only primary key, so the key-based statements, the
 * exists check and the primary condition clause all match on it alone. Placeholder positions in
 * the bind methods must stay aligned with the column order of the SQL strings at the end of the
 * class, so adding or reordering a column means changing both.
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

public final class Colisage_Table extends ModelAdapter<Colisage> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Colisage.class, "id");

  public static final Property<Integer> productKey = new Property<Integer>(Colisage.class, "productKey");

  public static final Property<Integer> lotKey = new Property<Integer>(Colisage.class, "lotKey");

  public static final Property<String> productDesignation = new Property<String>(Colisage.class, "productDesignation");

  public static final Property<String> productReference = new Property<String>(Colisage.class, "productReference");

  public static final Property<Double> factor = new Property<Double>(Colisage.class, "factor");

  public static final Property<Double> quantity = new Property<Double>(Colisage.class, "quantity");

  public static final Property<Double> newQuantity = new Property<Double>(Colisage.class, "newQuantity");

  public static final Property<String> colisage = new Property<String>(Colisage.class, "colisage");

  /**
   * Kept in the same order as the columns in the creation query and the compiled insert, so index
   * 0 is `id` and index 8 is `colisage`.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,productKey,lotKey,productDesignation,productReference,factor,quantity,newQuantity,colisage};

  public Colisage_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Colisage> getModelClass() {
    return Colisage.class;
  }

  @Override
  public final Colisage newInstance() {
    return new Colisage();
  }

  @Override
  public final Property getProperty(String name) {
    // The name is normalized to its backticked form, so a bare "quantity" and "`quantity`" reach
    // the same case; any name that is not a column of this table falls to the default and throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`productKey`": {
        return productKey;
      }
      case "`lotKey`": {
        return lotKey;
      }
      case "`productDesignation`": {
        return productDesignation;
      }
      case "`productReference`": {
        return productReference;
      }
      case "`factor`": {
        return factor;
      }
      case "`quantity`": {
        return quantity;
      }
      case "`newQuantity`": {
        return newQuantity;
      }
      case "`colisage`": {
        return colisage;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Colisage model, Number id) {
    // The generated row id arrives as a Number and is narrowed with intValue because the model
    // keeps an int id.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Colisage model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`Colisage`";
  }

  @Override
  public final ModelSaver<Colisage> createSingleModelSaver() {
    // The auto-increment saver writes the key generated by an insert back into the model through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<Colisage>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Colisage model) {
    // `id` is put first and the other eight columns follow, so the values cover all nine columns;
    // bindToInsertValues alone leaves `id` out so SQLite can assign it.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Colisage model) {
    // String columns are taken straight from the model's fields and numeric ones through its
    // getters; a null string is stored as SQL NULL.
    contentValues.put("`productKey`", model.getProductKey());
    contentValues.put("`lotKey`", model.getLotKey());
    contentValues.put("`productDesignation`", model.productDesignation != null ? model.productDesignation : null);
    contentValues.put("`productReference`", model.productReference != null ? model.productReference : null);
    contentValues.put("`factor`", model.getFactor());
    contentValues.put("`quantity`", model.getQuantity());
    contentValues.put("`newQuantity`", model.getNewQuantity());
    contentValues.put("`colisage`", model.colisage != null ? model.colisage : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Colisage model) {
    // Fills placeholder 1 of the compiled insert with the id; passing start 1 shifts the other
    // columns to placeholders 2 to 9, for example productKey at 1 + 1 = 2 and colisage at 1 + 8 =
    // 9.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Colisage model, int start) {
    // Offsets run from start + 1 to start + 8 in the insert column order; with start 0 they fill
    // the eight placeholders of getInsertStatementQuery, and with start 1 they follow the id in
    // the compiled insert.
    statement.bindLong(start + 1, model.getProductKey());
    statement.bindLong(start + 2, model.getLotKey());
    statement.bindStringOrNull(start + 3, model.productDesignation != null ? model.productDesignation : null);
    statement.bindStringOrNull(start + 4, model.productReference != null ? model.productReference : null);
    statement.bindDouble(start + 5, model.getFactor());
    statement.bindDouble(start + 6, model.getQuantity());
    statement.bindDouble(start + 7, model.getNewQuantity());
    statement.bindStringOrNull(start + 8, model.colisage != null ? model.colisage : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Colisage model) {
    // Placeholders 1 to 9 fill the SET list, including `id` itself, and placeholder 10 repeats the
    // id for the WHERE clause; both take the same model id, so the key is written back unchanged.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getProductKey());
    statement.bindLong(3, model.getLotKey());
    statement.bindStringOrNull(4, model.productDesignation != null ? model.productDesignation : null);
    statement.bindStringOrNull(5, model.productReference != null ? model.productReference : null);
    statement.bindDouble(6, model.getFactor());
    statement.bindDouble(7, model.getQuantity());
    statement.bindDouble(8, model.getNewQuantity());
    statement.bindStringOrNull(9, model.colisage != null ? model.colisage : null);
    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Colisage model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Colisage model) {
    // The OrDefault readers return a default rather than failing when a column is missing or NULL,
    // so numeric fields come back as 0 and string fields as null.
    model.setId(cursor.getIntOrDefault("id"));
    model.setProductKey(cursor.getIntOrDefault("productKey"));
    model.setLotKey(cursor.getIntOrDefault("lotKey"));
    model.productDesignation = cursor.getStringOrDefault("productDesignation");
    model.productReference = cursor.getStringOrDefault("productReference");
    model.setFactor(cursor.getDoubleOrDefault("factor"));
    model.setQuantity(cursor.getDoubleOrDefault("quantity"));
    model.setNewQuantity(cursor.getDoubleOrDefault("newQuantity"));
    model.colisage = cursor.getStringOrDefault("colisage");
  }

  @Override
  public final boolean exists(Colisage model, DatabaseWrapper wrapper) {
    // An id of 0 or below counts as never saved and returns false without touching the database;
    // otherwise a COUNT query filtered by the primary clause reports whether a row with that id is
    // present.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Colisage.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Colisage model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only `id` takes part, so models with equal ids match the same row whatever their other
    // values.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // `id` is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert leaves it
    // out; IF NOT EXISTS makes repeated creation harmless.
    return "CREATE TABLE IF NOT EXISTS `Colisage`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `productKey` INTEGER, `lotKey` INTEGER, `productDesignation` TEXT, `productReference` TEXT, `factor` REAL, `quantity` REAL, `newQuantity` REAL, `colisage` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves `id` out so SQLite generates it; the eight placeholders pair with
    // bindToInsertStatement at start 0.
    return "INSERT INTO `Colisage`(`productKey`,`lotKey`,`productDesignation`,`productReference`,`factor`,`quantity`,`newQuantity`,`colisage`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Puts `id` first among nine placeholders, matching the order bound by bindToStatement.
    return "INSERT INTO `Colisage`(`id`,`productKey`,`lotKey`,`productDesignation`,`productReference`,`factor`,`quantity`,`newQuantity`,`colisage`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Colisage` SET `id`=?,`productKey`=?,`lotKey`=?,`productDesignation`=?,`productReference`=?,`factor`=?,`quantity`=?,`newQuantity`=?,`colisage`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single placeholder is filled with the model's id by bindToDeleteStatement.
    return "DELETE FROM `Colisage` WHERE `id`=?";
  }
}
