/*
 * Maps Inventory objects to and from the SQLite table `Inventory` for the DBFlow ORM, which calls
 * these methods to create the table and to save, load, update and delete rows. There are nine
 * columns. The integer id is the auto-incremented primary key, and key, depositKey, userRole and
 * type are further integer columns. The remaining text columns hold designation, color, deposit
 * and user. The bind methods must fill placeholders in the column order written in the SQL
 * strings, and every row lookup, update and delete matches on id only.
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

public final class Inventory_Table extends ModelAdapter<Inventory> {

  /**
   * Typed column handles for queries. The key column is separate from id and is not the table's
   * primary key.
   */
  public static final Property<Integer> id = new Property<Integer>(Inventory.class, "id");

  public static final Property<Integer> key = new Property<Integer>(Inventory.class, "key");

  public static final Property<String> designation = new Property<String>(Inventory.class, "designation");

  public static final Property<String> color = new Property<String>(Inventory.class, "color");

  public static final Property<String> deposit = new Property<String>(Inventory.class, "deposit");

  public static final Property<Integer> depositKey = new Property<Integer>(Inventory.class, "depositKey");

  public static final Property<Integer> userRole = new Property<Integer>(Inventory.class, "userRole");

  public static final Property<Integer> type = new Property<Integer>(Inventory.class, "type");

  public static final Property<String> user = new Property<String>(Inventory.class, "user");

  /**
   * Follows the creation query's column order. getAllColumnProperties returns this same shared
   * array, so it must not be altered.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,key,designation,color,deposit,depositKey,userRole,type,user};



  public Inventory_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Inventory> getModelClass() {
    return Inventory.class;
  }

  @Override
  public final Inventory newInstance() {
    return new Inventory();
  }

  @Override
  public final Property getProperty(String name) {
    // Normalises the name to backtick-quoted form, so both "depositKey" and "`depositKey`" resolve
    // to the depositKey property.
    final String nameWithoutTableName = QueryBuilder.quoteIfNeeded(name);
    switch (nameWithoutTableName) {
      case "`id`": {
        return id;
      }
      case "`key`": {
        return key;
      }
      case "`designation`": {
        return designation;
      }
      case "`color`": {
        return color;
      }
      case "`deposit`": {
        return deposit;
      }
      case "`depositKey`": {
        return depositKey;
      }
      case "`userRole`": {
        return userRole;
      }
      case "`type`": {
        return type;
      }
      case "`user`": {
        return user;
      }
      default: {
        // Thrown for any name outside the nine columns, including names from other tables.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Inventory model, Number id) {
    // Records the id SQLite assigned on insert. intValue narrows it to the model's int field.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Inventory model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`Inventory`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Inventory model) {
    // Starts at key and skips id, so inserts built from these values let SQLite pick the id.
    values.put("`key`", model.getKey());
    values.put("`designation`", model.designation);
    values.put("`color`", model.color);
    values.put("`deposit`", model.getDeposit());
    values.put("`depositKey`", model.getDepositKey());
    values.put("`userRole`", model.getUserRole());
    values.put("`type`", model.getType());
    values.put("`user`", model.user);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Inventory model) {
    // Prepends id to the insert values so all nine columns are present.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Inventory model, int start) {
    // Position is 1 + start. With start 0 key fills placeholder 1 of the eight-column insert, and
    // with start 1 key moves to 2 because the id occupies 1.
    sqLiteStatement.bindLong(1 + start, model.getKey());
    sqLiteStatement.bindStringOrNull(2 + start, model.designation);
    sqLiteStatement.bindStringOrNull(3 + start, model.color);
    sqLiteStatement.bindStringOrNull(4 + start, model.getDeposit());
    sqLiteStatement.bindLong(5 + start, model.getDepositKey());
    sqLiteStatement.bindLong(6 + start, model.getUserRole());
    sqLiteStatement.bindLong(7 + start, model.getType());
    sqLiteStatement.bindStringOrNull(8 + start, model.user);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, Inventory model) {
    // Fills the nine-placeholder compiled insert, id first.
    sqLiteStatement.bindLong(1, model.getId());
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Inventory model) {
    // Positions 1 to 9 follow the SET list of getUpdateStatementQuery, from id through user.
    sqLiteStatement.bindLong(1, model.getId());
    sqLiteStatement.bindLong(2, model.getKey());
    sqLiteStatement.bindStringOrNull(3, model.designation);
    sqLiteStatement.bindStringOrNull(4, model.color);
    sqLiteStatement.bindStringOrNull(5, model.getDeposit());
    sqLiteStatement.bindLong(6, model.getDepositKey());
    sqLiteStatement.bindLong(7, model.getUserRole());
    sqLiteStatement.bindLong(8, model.getType());
    sqLiteStatement.bindStringOrNull(9, model.user);
    // The id appears again at position 10 for WHERE `id`=?, so the row is found by the model's
    // current id.
    sqLiteStatement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Inventory model) {
    sqLiteStatement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Inventory model) {
    // Reads by column name, so column order in the cursor does not matter. Absent or NULL columns
    // fall back to defaults.
    model.setId(cursor.getIntOrDefault("id"));
    model.setKey(cursor.getIntOrDefault("key"));
    model.designation = cursor.getStringOrDefault("designation");
    model.color = cursor.getStringOrDefault("color");
    model.setDeposit(cursor.getStringOrDefault("deposit"));
    model.setDepositKey(cursor.getIntOrDefault("depositKey"));
    model.setUserRole(cursor.getIntOrDefault("userRole"));
    model.setType(cursor.getIntOrDefault("type"));
    model.user = cursor.getStringOrDefault("user");
  }

  @Override
  public final boolean exists(Inventory model, DatabaseWrapper wrapper) {
    // Short-circuits for ids of zero or less, treating the model as unsaved without running the
    // count query.
    return model.getId() > 0 &&  SQLite.selectCountOf()
    .from(Inventory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Inventory model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id is used, not the key column, so two rows with the same key are still distinct.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eight placeholders, no id.
    return "INSERT INTO `Inventory`(`key`,`designation`,`color`,`deposit`,`depositKey`,`userRole`,`type`,`user`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Inventory`(`id`,`key`,`designation`,`color`,`deposit`,`depositKey`,`userRole`,`type`,`user`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten placeholders: nine SET values, then the id for the WHERE clause.
    return "UPDATE `Inventory` SET `id`=?,`key`=?,`designation`=?,`color`=?,`deposit`=?,`depositKey`=?,`userRole`=?,`type`=?,`user`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Inventory` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes creation idempotent, and AUTOINCREMENT stops SQLite from reusing ids of
    // deleted rows.
    return "CREATE TABLE IF NOT EXISTS `Inventory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` INTEGER, `designation` TEXT, `color` TEXT, `deposit` TEXT, `depositKey` INTEGER, `userRole` INTEGER, `type` INTEGER, `user` TEXT)";
  }

  @Override
  public final ModelSaver<Inventory> createSingleModelSaver() {
    // The saver reads and writes the row id through getAutoIncrementingId and updateAutoIncrement.
    return new AutoIncrementModelSaver<Inventory>();
  }
}
