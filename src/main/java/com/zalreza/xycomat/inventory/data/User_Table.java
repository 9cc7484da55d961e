/*
 * Maps the User model to and from the SQLite table `User` for the DBFlow library. The column
 * properties and the SQL strings list the columns in the same order, and each bind method writes
 * its values in the order that the placeholders of its matching query expect. The `id` column is
 * assigned by SQLite: inserts leave it out, and the saver writes the generated value back into the
 * model. Rows are read back into a model through loadFromCursor, and updates, deletes and
 * existence checks all find their row by `id`.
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

public final class User_Table extends ModelAdapter<User> {

  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(User.class, "id");

  public static final Property<String> username = new Property<>(User.class, "username");

  public static final Property<String> password = new Property<>(User.class, "password");

  public static final Property<String> token = new Property<>(User.class, "token");

  public static final Property<String> serverVersion = new Property<>(User.class, "serverVersion");

  public static final Property<String> header = new Property<>(User.class, "header");

  public static final Property<String> headerLive = new Property<>(User.class, "headerLive");

  public static final Property<String> serverUid = new Property<>(User.class, "serverUid");

  public static final Property<String> collectionGuid = new Property<>(User.class, "collectionGuid");

  public static final Property<String> licenceGuid = new Property<>(User.class, "licenceGuid");

  public static final Property<String> liveToken = new Property<>(User.class, "liveToken");

  /**
   * Holds the same column order as getCreationQuery, with `id` first, followed by the ten text
   * columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, username, password, token, serverVersion, header, headerLive, serverUid, collectionGuid, licenceGuid, liveToken};

  public User_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final User newInstance() {
    return new User();
  }

  @Override
  public final String getTableName() {
    return "`User`";
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks only when they are missing, so both "username" and "`username`"
    // reach the same case. A name that matches no column throws instead of returning null.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`":
        return id;
      case "`username`":
        return username;
      case "`password`":
        return password;
      case "`token`":
        return token;
      case "`serverVersion`":
        return serverVersion;
      case "`header`":
        return header;
      case "`headerLive`":
        return headerLive;
      case "`serverUid`":
        return serverUid;
      case "`collectionGuid`":
        return collectionGuid;
      case "`licenceGuid`":
        return licenceGuid;
      case "`liveToken`":
        return liveToken;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(User model, Number id) {
    // Called with the row id that SQLite generated for an insert, so the in-memory model matches
    // its stored row.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(User model) {
      return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
      return "id";
  }

  @Override
  public final ModelSaver<User> createSingleModelSaver() {
      // The auto-increment saver inserts with getInsertStatementQuery, which has no `id` column,
      // and then passes the new row id to updateAutoIncrement.
      return new  AutoIncrementModelSaver<User>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues( ContentValues values,  User model) {
    // `id` is left out here so that SQLite assigns it; `username` and `password` are read as
    // fields directly, while the other columns go through getters.
    values.put("`username`", model.username);
    values.put("`password`", model.password);
    values.put("`token`", model.getToken());
    values.put("`serverVersion`", model.getServerVersion());
    values.put("`header`", model.getHeader());
    values.put("`headerLive`", model.getHeaderLive());
    values.put("`serverUid`", model.getServerUid());
    values.put("`collectionGuid`", model.getCollectionGuid());
    values.put("`licenceGuid`", model.getLicenceGuid());
    values.put("`liveToken`", model.getLiveToken());
  }

  @Override
  public final void bindToContentValues( ContentValues values, User model) {
    // Puts `id` first for a full-row write, then reuses the insert bindings for the remaining ten
    // columns.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement( DatabaseStatement statement,  User model, int start) {
    // Placeholders run from start+1 to start+10. With start 0 they fill the ten `?` of
    // getInsertStatementQuery; bindToStatement passes 1 after binding `id` at index 1, so these
    // land at 2 to 11 of getCompiledStatementQuery.
    statement.bindStringOrNull(start + 1, model.username);
    statement.bindStringOrNull(start + 2, model.password);
    statement.bindStringOrNull(start + 3, model.getToken());
    statement.bindStringOrNull(start + 4, model.getServerVersion());
    statement.bindStringOrNull(start + 5, model.getHeader());
    statement.bindStringOrNull(start + 6, model.getHeaderLive());
    statement.bindStringOrNull(start + 7, model.getServerUid());
    statement.bindStringOrNull(start + 8, model.getCollectionGuid());
    statement.bindStringOrNull(start + 9, model.getLicenceGuid());
    statement.bindStringOrNull(start + 10, model.getLiveToken());
  }

  @Override
  public final void bindToStatement( DatabaseStatement statement,  User model) {
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement( DatabaseStatement statement,  User model) {
    // Binds twelve values: index 1 to 11 fill the SET list in column order, and index 12 fills
    // WHERE `id`. Both get the same id, so the row keeps its key.
    statement.bindLong(1 , model.getId());
    statement.bindStringOrNull(2 , model.username);
    statement.bindStringOrNull(3 , model.password);
    statement.bindStringOrNull(4 , model.getToken());
    statement.bindStringOrNull(5 , model.getServerVersion());
    statement.bindStringOrNull(6 , model.getHeader());
    statement.bindStringOrNull(7 , model.getHeaderLive());
    statement.bindStringOrNull(8 , model.getServerUid());
    statement.bindStringOrNull(9 , model.getCollectionGuid());
    statement.bindStringOrNull(10 , model.getLicenceGuid());
    statement.bindStringOrNull(11 , model.getLiveToken());
    statement.bindLong(12 , model.getId());
  }

  @Override
  public final void bindToDeleteStatement( DatabaseStatement statement,  User model) {
    statement.bindLong(1 , model.getId());
  }

  @Override
  public final void loadFromCursor( FlowCursor cursor,  User model) {
    // Each OrDefault call falls back to a default value when the column is null or absent from the
    // cursor, instead of throwing.
    model.setId(cursor.getIntOrDefault("id"));
    model.username = cursor.getStringOrDefault("username");
    model.password = cursor.getStringOrDefault("password");
    model.setToken(cursor.getStringOrDefault("token"));
    model.setServerVersion(cursor.getStringOrDefault("serverVersion"));
    model.setHeader(cursor.getStringOrDefault("header"));
    model.setHeaderLive(cursor.getStringOrDefault("headerLive"));
    model.setServerUid(cursor.getStringOrDefault("serverUid"));
    model.setCollectionGuid(cursor.getStringOrDefault("collectionGuid"));
    model.setLicenceGuid(cursor.getStringOrDefault("licenceGuid"));
    model.setLiveToken(cursor.getStringOrDefault("liveToken"));
  }

  @Override
  public final boolean exists( User model,  DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never saved, so the count query is skipped and a save
    // will take the insert path.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(User.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause( User model) {
    // The primary key clause is the single condition `id` = model id, the same key the update and
    // delete statements use.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out ids that keep rising and are not reused after a delete;
    // every other column is nullable TEXT.
    return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `username` TEXT, `password` TEXT, `token` TEXT, `serverVersion` TEXT, `header` TEXT, `headerLive` TEXT, `serverUid` TEXT, `collectionGuid` TEXT, `licenceGuid` TEXT, `liveToken` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `User`(`username`,`password`,`token`,`serverVersion`,`header`,`headerLive`,`serverUid`,`collectionGuid`,`licenceGuid`,`liveToken`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike the insert query, this one binds `id` explicitly, using bindToStatement, which has
    // eleven values.
    return "INSERT INTO `User`(`id`,`username`,`password`,`token`,`serverVersion`,`header`,`headerLive`,`serverUid`,`collectionGuid`,`licenceGuid`,`liveToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `User` SET `id`=?,`username`=?,`password`=?,`token`=?,`serverVersion`=?,`header`=?,`headerLive`=?,`serverUid`=?,`collectionGuid`=?,`licenceGuid`=?,`liveToken`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `User` WHERE `id`=?";
  }
}
