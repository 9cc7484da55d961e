/*
 * Maps Collection model objects to and from the SQLite table `Collection` for DBFlow, with columns
 * `id`, `oid`, `code`, `guid`, `label` and `licenceId`. Model values flow out through
 * ContentValues or prepared statements whose placeholder order mirrors the SQL strings at the end
 * of the class, and flow back in through loadFromCursor. The auto-increment `id` is the only key,
 * used by update, delete, exists and the primary condition clause.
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

public final class Collection_Table extends ModelAdapter<Collection> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Collection.class, "id");

  public static final Property<Long> oid = new Property<Long>(Collection.class, "oid");

  public static final Property<String> code = new Property<String>(Collection.class, "code");

  public static final Property<String> guid = new Property<String>(Collection.class, "guid");

  public static final Property<String> label = new Property<String>(Collection.class, "label");

  public static final Property<Integer> licenceId = new Property<Integer>(Collection.class, "licenceId");

  /**
   * Holds the six columns in table order, starting with the primary key.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,oid,code,guid,label,licenceId};

  public Collection_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Collection> getModelClass() {
    return Collection.class;
  }

  @Override
  public final Collection newInstance() {
    return new Collection();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets callers pass "label" or "`label`" alike; an unknown name throws instead
    // of returning null.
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
      case "`guid`": {
        return guid;
      }
      case "`label`": {
        return label;
      }
      case "`licenceId`": {
        return licenceId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(Collection model, Number id) {
    // The generated id is narrowed to int with intValue to fit the model's id field.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Collection model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`Collection`";
  }

  @Override
  public final ModelSaver<Collection> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Collection>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, Collection model) {
    // The id goes in first, then the five remaining columns from bindToInsertValues, giving all
    // six.
    contentValues.put("`id`", model.getId());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Collection model) {
    // `oid` is a long and `licenceId` an int; both are put as numbers, while null strings are
    // stored as NULL.
    contentValues.put("`oid`", model.getOid());
    contentValues.put("`code`", model.getCode() != null ? model.getCode() : null);
    contentValues.put("`guid`", model.getGuid() != null ? model.getGuid() : null);
    contentValues.put("`label`", model.getLabel() != null ? model.getLabel() : null);
    contentValues.put("`licenceId`", model.getLicenceId());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Collection model) {
    // Placeholder 1 holds the id for the compiled insert, and start 1 moves oid to 2 and licenceId
    // to 1 + 5 = 6.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Collection model, int start) {
    // Uses offsets start + 1 to start + 5; with start 0 they line up with the five placeholders of
    // getInsertStatementQuery.
    statement.bindLong(start + 1, model.getOid());
    statement.bindStringOrNull(start + 2, model.getCode() != null ? model.getCode() : null);
    statement.bindStringOrNull(start + 3, model.getGuid() != null ? model.getGuid() : null);
    statement.bindStringOrNull(start + 4, model.getLabel() != null ? model.getLabel() : null);
    statement.bindLong(start + 5, model.getLicenceId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Collection model) {
    // Placeholders 1 to 6 set every column including `id`, and placeholder 7 binds the same id
    // again for the WHERE clause.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getOid());
    statement.bindStringOrNull(3, model.getCode() != null ? model.getCode() : null);
    statement.bindStringOrNull(4, model.getGuid() != null ? model.getGuid() : null);
    statement.bindStringOrNull(5, model.getLabel() != null ? model.getLabel() : null);
    statement.bindLong(6, model.getLicenceId());
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Collection model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Collection model) {
    // Missing or NULL columns yield defaults: 0 for the id, oid and licenceId and null for the
    // strings.
    model.setId(cursor.getIntOrDefault("id"));
    model.setOid(cursor.getLongOrDefault("oid"));
    model.setCode(cursor.getStringOrDefault("code"));
    model.setGuid(cursor.getStringOrDefault("guid"));
    model.setLabel(cursor.getStringOrDefault("label"));
    model.setLicenceId(cursor.getIntOrDefault("licenceId"));
  }

  @Override
  public final boolean exists(Collection model, DatabaseWrapper wrapper) {
    // An id of 0 or less short-circuits to false with no query; otherwise a count restricted by
    // the id clause decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(Collection.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Collection model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause tests `id` alone.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT on `id` lets SQLite number new rows; the table is created only if it is
    // absent.
    return "CREATE TABLE IF NOT EXISTS `Collection`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `oid` INTEGER, `code` TEXT, `guid` TEXT, `label` TEXT, `licenceId` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Five placeholders, without `id`, for inserts that let SQLite assign the key.
    return "INSERT INTO `Collection`(`oid`,`code`,`guid`,`label`,`licenceId`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Six placeholders with `id` first, filled by bindToStatement.
    return "INSERT INTO `Collection`(`id`,`oid`,`code`,`guid`,`label`,`licenceId`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Collection` SET `id`=?,`oid`=?,`code`=?,`guid`=?,`label`=?,`licenceId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by id only, bound at placeholder 1.
    return "DELETE FROM `Collection` WHERE `id`=?";
  }
}
