/*
 * Maps Customer model objects to and from the SQLite table `Customer` for DBFlow, with an
 * auto-increment `id`, a long `oid` and five text columns: a code and two name and abbreviation
 * pairs. The static Property fields give type-checked column references for queries, and
 * getProperty resolves them by name. The bind methods copy model values into ContentValues or
 * prepared statements whose placeholder order must match the SQL strings at the end of the class,
 * and loadFromCursor copies a row back. Update, delete, exists and the primary condition clause
 * all key on `id`.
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

public final class Customer_Table extends ModelAdapter<Customer> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Customer.class, "id");

  public static final Property<Long> oid = new Property<Long>(Customer.class, "oid");

  public static final Property<String> code = new Property<String>(Customer.class, "code");

  public static final Property<String> companyName = new Property<String>(Customer.class, "companyName");

  public static final Property<String> companyName2 = new Property<String>(Customer.class, "companyName2");

  public static final Property<String> abbreviation = new Property<String>(Customer.class, "abbreviation");

  public static final Property<String> abbreviation2 = new Property<String>(Customer.class, "abbreviation2");

  /**
   * Lists the seven columns in the same order as the creation and compiled insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,oid,code,companyName,companyName2,abbreviation,abbreviation2};

  public Customer_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Customer> getModelClass() {
    return Customer.class;
  }

  @Override
  public final Customer newInstance() {
    return new Customer();
  }

  @Override
  public final Property getProperty(String name) {
    // Matching happens on the backticked form, so "code" and "`code`" both resolve; names from
    // other tables fall to the default and throw.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`oid`": {
        return oid;
      }
      case "`code`": {
        return code;
      }
      case "`companyName`": {
        return companyName;
      }
      case "`companyName2`": {
        return companyName2;
      }
      case "`abbreviation`": {
        return abbreviation;
      }
      case "`abbreviation2`": {
        return abbreviation2;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Customer model, Number id) {
    // The generated key is narrowed with intValue because the model stores its id as an int.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Customer model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`Customer`";
  }

  @Override
  public final ModelSaver<Customer> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Customer>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Customer model) {
    // Adds `id` ahead of the six insert columns so the values describe the whole row.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Customer model) {
    // Only `oid` is numeric here; each of the five text columns is stored as NULL when the model's
    // getter returns null.
    contentValues.put("`oid`", model.getOid());
    contentValues.put("`code`", model.getCode() != null ? model.getCode() : null);
    contentValues.put("`companyName`", model.getCompanyName() != null ? model.getCompanyName() : null);
    contentValues.put("`companyName2`", model.getCompanyName2() != null ? model.getCompanyName2() : null);
    contentValues.put("`abbreviation`", model.getAbbreviation() != null ? model.getAbbreviation() : null);
    contentValues.put("`abbreviation2`", model.getAbbreviation2() != null ? model.getAbbreviation2() : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Customer model) {
    // Placeholder 1 is the id, and start 1 pushes oid to 2 and abbreviation2 to 1 + 6 = 7,
    // matching the seven columns of the compiled insert.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Customer model, int start) {
    // Offsets start + 1 to start + 6 follow the insert column order; with start 0 they fill the
    // six placeholders of getInsertStatementQuery.
    statement.bindLong(start + 1, model.getOid());
    statement.bindStringOrNull(start + 2, model.getCode() != null ? model.getCode() : null);
    statement.bindStringOrNull(start + 3, model.getCompanyName() != null ? model.getCompanyName() : null);
    statement.bindStringOrNull(start + 4, model.getCompanyName2() != null ? model.getCompanyName2() : null);
    statement.bindStringOrNull(start + 5, model.getAbbreviation() != null ? model.getAbbreviation() : null);
    statement.bindStringOrNull(start + 6, model.getAbbreviation2() != null ? model.getAbbreviation2() : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Customer model) {
    // Seven SET placeholders cover every column including `id`, and placeholder 8 repeats the id
    // for the WHERE clause, so the row is found and rewritten under the same key.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getOid());
    statement.bindStringOrNull(3, model.getCode() != null ? model.getCode() : null);
    statement.bindStringOrNull(4, model.getCompanyName() != null ? model.getCompanyName() : null);
    statement.bindStringOrNull(5, model.getCompanyName2() != null ? model.getCompanyName2() : null);
    statement.bindStringOrNull(6, model.getAbbreviation() != null ? model.getAbbreviation() : null);
    statement.bindStringOrNull(7, model.getAbbreviation2() != null ? model.getAbbreviation2() : null);
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Customer model) {
    // Binds the id to the single placeholder of the delete query.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Customer model) {
    // Absent or NULL columns give defaults rather than errors: 0 for `id` and `oid`, null for the
    // text columns.
    model.setId(cursor.getIntOrDefault("id"));
    model.setOid(cursor.getLongOrDefault("oid"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setCompanyName(cursor.getStringOrDefault("companyName"));
    model.setCompanyName2(cursor.getStringOrDefault("companyName2"));
    model.setAbbreviation(cursor.getStringOrDefault("abbreviation"));
    model.setAbbreviation2(cursor.getStringOrDefault("abbreviation2"));
  }

  @Override
  public final boolean exists(Customer model, DatabaseWrapper wrapper) {
    // Models with an id of 0 or below are reported as absent without a query; a positive id is
    // checked with a count over the primary clause.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Customer.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Customer model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only the id is compared, so the other fields play no part in identifying the row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // SQLite assigns `id` through AUTOINCREMENT; IF NOT EXISTS lets this run against an existing
    // table without error.
    return "CREATE TABLE IF NOT EXISTS `Customer`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `oid` INTEGER, `code` TEXT, `companyName` TEXT, `companyName2` TEXT, `abbreviation` TEXT, `abbreviation2` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Six placeholders with no `id`, paired with bindToInsertStatement at start 0.
    return "INSERT INTO `Customer`(`oid`,`code`,`companyName`,`companyName2`,`abbreviation`,`abbreviation2`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Seven placeholders with `id` first, paired with bindToStatement.
    return "INSERT INTO `Customer`(`id`,`oid`,`code`,`companyName`,`companyName2`,`abbreviation`,`abbreviation2`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The trailing WHERE `id`=? is placeholder 8 in bindToUpdateStatement.
    return "UPDATE `Customer` SET `id`=?,`oid`=?,`code`=?,`companyName`=?,`companyName2`=?,`abbreviation`=?,`abbreviation2`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Removes the row whose id matches the model's id.
    return "DELETE FROM `Customer` WHERE `id`=?";
  }
}
