/*
 * Implements the Room database for three tables by building the SQLite open helper, the
 * table-change tracker and one instance of each DAO. When the database is opened, RoomOpenHelper
 * calls into the delegate below. The delegate creates the tables in a new file, drops them on a
 * destructive migration, and compares the live schema with the expected column definitions. It
 * also stores the opened database so the invalidation tracker can watch it. Each DAO getter builds
 * its instance lazily once and shares it with every caller, and clearAllTables empties all tables
 * in one transaction before reclaiming disk space.
 */
package com.solvomex.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Cached DAO, written once under the lock in hangupTableBeanDao. It is volatile so the unlocked
  // null check there sees a fully published instance written by another thread.
  private volatile HangupTableBeanDao _hangupTableBeanDao;

  // Cached DAO for foodBeanDao, published the same way as the field above.
  private volatile FoodBeanDao _foodBeanDao;

  // Cached DAO for hangupOrderDao, published the same way as the fields above.
  private volatile HangUpOrderDao _hangUpOrderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 5, which RoomOpenHelper compares with the version stored
    // in the file to choose between creating, migrating or opening as is. The two hash strings
    // after the delegate are checked against the row in room_master_table to detect a schema that
    // does not match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every tableBeans column is NOT NULL, so inserting a row with any null field fails, and
        // TableNo is the key that identifies a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableBeans` (`AccountNo` TEXT NOT NULL, `Barbecue` TEXT NOT NULL, `Floor` TEXT NOT NULL, `TableName` TEXT NOT NULL, `TableNo` TEXT NOT NULL, `TableStatus` TEXT NOT NULL, PRIMARY KEY(`TableNo`))");
        // DishID is the only NOT NULL column and the primary key, so two rows with the same DishID
        // conflict; all other columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `foodSelectedBeans` (`CookRoomNo` TEXT, `DishID` TEXT NOT NULL, `lstDishInfo` TEXT, `IsComposeDish` TEXT, `DishName` TEXT, `DishPrice` TEXT, `DishQuantity` TEXT, `DishUnit` TEXT, `GroupDishFlag` TEXT, `DishRequest` TEXT, `SpecialFlag` TEXT, `DishMark` TEXT, `CategoryID` TEXT, `hangupTableId` TEXT, PRIMARY KEY(`DishID`))");
        // Rows are keyed by tableNumberId, and all four columns reject null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hanguptableBeans` (`tableNumberId` TEXT NOT NULL, `tableName` TEXT NOT NULL, `customNumber` TEXT NOT NULL, `orderFoodBeans` TEXT NOT NULL, PRIMARY KEY(`tableNumberId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one hash row, which later opens
        // compare against the expected hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f04fbf0b0f97df1c322baa9856ee4db')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on destructive migration paths, so the rows in all three tables are lost.
        _db.execSQL("DROP TABLE IF EXISTS `tableBeans`");
        _db.execSQL("DROP TABLE IF EXISTS `foodSelectedBeans`");
        _db.execSQL("DROP TABLE IF EXISTS `hanguptableBeans`");
        // mCallbacks is null when no callbacks were registered; otherwise each one is told about
        // the destructive migration after the tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file was newly created, after createAllTables, so callbacks can seed
        // data into existing tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and change tracking is set up before user callbacks run, so those
        // callbacks can already query and trigger invalidation.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // In the expected tableBeans schema every column is TEXT and not null. Primary-key
        // position 1 marks TableNo as the only key column, and 0 marks the other columns as
        // outside the key.
        final HashMap<String, TableInfo.Column> _columnsTableBeans = new HashMap<String, TableInfo.Column>(6);
        _columnsTableBeans.put("AccountNo", new TableInfo.Column("AccountNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableBeans.put("Barbecue", new TableInfo.Column("Barbecue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableBeans.put("Floor", new TableInfo.Column("Floor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableBeans.put("TableName", new TableInfo.Column("TableName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableBeans.put("TableNo", new TableInfo.Column("TableNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableBeans.put("TableStatus", new TableInfo.Column("TableStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index added to the live table would also
        // fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableBeans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableBeans = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableBeans = new TableInfo("tableBeans", _columnsTableBeans, _foreignKeysTableBeans, _indicesTableBeans);
        // TableInfo.read inspects the live table, and equals compares columns, foreign keys and
        // indices. A column that became nullable, or one added outside this schema, therefore
        // returns a failed result listing both the expected and the found definitions.
        final TableInfo _existingTableBeans = TableInfo.read(_db, "tableBeans");
        // Validation stops at the first mismatching table, and later tables are not checked.
        if (! _infoTableBeans.equals(_existingTableBeans)) {
          return new RoomOpenHelper.ValidationResult(false, "tableBeans(com.solvomex.activity.bean.TableBean).\n"
                  + " Expected:\n" + _infoTableBeans + "\n"
                  + " Found:\n" + _existingTableBeans);
        }
        // Fourteen expected columns; only DishID is marked not null, matching its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsFoodSelectedBeans = new HashMap<String, TableInfo.Column>(14);
        _columnsFoodSelectedBeans.put("CookRoomNo", new TableInfo.Column("CookRoomNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("DishID", new TableInfo.Column("DishID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("lstDishInfo", new TableInfo.Column("lstDishInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("IsComposeDish", new TableInfo.Column("IsComposeDish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("DishName", new TableInfo.Column("DishName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("DishPrice", new TableInfo.Column("DishPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("DishQuantity", new TableInfo.Column("DishQuantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("DishUnit", new TableInfo.Column("DishUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("GroupDishFlag", new TableInfo.Column("GroupDishFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("DishRequest", new TableInfo.Column("DishRequest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("SpecialFlag", new TableInfo.Column("SpecialFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("DishMark", new TableInfo.Column("DishMark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("CategoryID", new TableInfo.Column("CategoryID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodSelectedBeans.put("hangupTableId", new TableInfo.Column("hangupTableId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoodSelectedBeans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoodSelectedBeans = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFoodSelectedBeans = new TableInfo("foodSelectedBeans", _columnsFoodSelectedBeans, _foreignKeysFoodSelectedBeans, _indicesFoodSelectedBeans);
        final TableInfo _existingFoodSelectedBeans = TableInfo.read(_db, "foodSelectedBeans");
        if (! _infoFoodSelectedBeans.equals(_existingFoodSelectedBeans)) {
          return new RoomOpenHelper.ValidationResult(false, "foodSelectedBeans(com.solvomex.activity.bean.FoodSelectedBean).\n"
                  + " Expected:\n" + _infoFoodSelectedBeans + "\n"
                  + " Found:\n" + _existingFoodSelectedBeans);
        }
        // Four expected columns, all not null, with tableNumberId as the key.
        final HashMap<String, TableInfo.Column> _columnsHanguptableBeans = new HashMap<String, TableInfo.Column>(4);
        _columnsHanguptableBeans.put("tableNumberId", new TableInfo.Column("tableNumberId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanguptableBeans.put("tableName", new TableInfo.Column("tableName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanguptableBeans.put("customNumber", new TableInfo.Column("customNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHanguptableBeans.put("orderFoodBeans", new TableInfo.Column("orderFoodBeans", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHanguptableBeans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHanguptableBeans = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHanguptableBeans = new TableInfo("hanguptableBeans", _columnsHanguptableBeans, _foreignKeysHanguptableBeans, _indicesHanguptableBeans);
        final TableInfo _existingHanguptableBeans = TableInfo.read(_db, "hanguptableBeans");
        if (! _infoHanguptableBeans.equals(_existingHanguptableBeans)) {
          return new RoomOpenHelper.ValidationResult(false, "hanguptableBeans(com.solvomex.activity.bean.HangUpOrderBean).\n"
                  + " Expected:\n" + _infoHanguptableBeans + "\n"
                  + " Found:\n" + _existingHanguptableBeans);
        }
        // Reached only when all three tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9f04fbf0b0f97df1c322baa9856ee4db", "0c9b79c92f3461e874eabcb5f5f83b37");
    // The file name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is built by whichever factory the configuration supplies, with the callback above
    // driving creation, migration and validation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only changes to these three tables are reported to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tableBeans","foodSelectedBeans","hanguptableBeans");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tableBeans`");
      _db.execSQL("DELETE FROM `foodSelectedBeans`");
      _db.execSQL("DELETE FROM `hanguptableBeans`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally rolls it back if a delete throws, so no transaction is
      // left open.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file, and the returned cursor
      // is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when an outer transaction is still
      // open. For example, calling clearAllTables from inside runInTransaction leaves
      // inTransaction true.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HangupTableBeanDao hangupTableBeanDao() {
    // Fast path: once the DAO is built, callers get it without taking the lock.
    if (_hangupTableBeanDao != null) {
      return _hangupTableBeanDao;
    } else {
      synchronized(this) {
        // The check is repeated under the lock, so two threads that both saw null before locking
        // still build only one instance.
        if(_hangupTableBeanDao == null) {
          _hangupTableBeanDao = new HangupTableBeanDao_Impl(this);
        }
        return _hangupTableBeanDao;
      }
    }
  }

  @Override
  public FoodBeanDao foodBeanDao() {
    if (_foodBeanDao != null) {
      return _foodBeanDao;
    } else {
      synchronized(this) {
        // Same double-checked creation as hangupTableBeanDao.
        if(_foodBeanDao == null) {
          _foodBeanDao = new FoodBeanDao_Impl(this);
        }
        return _foodBeanDao;
      }
    }
  }

  @Override
  public HangUpOrderDao hangupOrderDao() {
    if (_hangUpOrderDao != null) {
      return _hangUpOrderDao;
    } else {
      synchronized(this) {
        // Same double-checked creation as hangupTableBeanDao.
        if(_hangUpOrderDao == null) {
          _hangUpOrderDao = new HangUpOrderDao_Impl(this);
        }
        return _hangUpOrderDao;
      }
    }
  }
}
