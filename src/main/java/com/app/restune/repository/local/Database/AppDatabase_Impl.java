/*
 * Implements AppDatabase's storage for its single table, order_table. createOpenHelper gives
 * RoomOpenHelper the steps to create, drop, open and check that table. createInvalidationTracker
 * registers order_table so observers learn of changes, clearAllTables empties it, and orderDao
 * lazily builds one OrderDao_Impl bound to this database. After creation and on each open, the
 * helper also runs the callbacks registered on the builder, such as AppDatabase's roomCallBack.
 */
package com.app.restune.repository.local.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.app.restune.repository.local.Database.Models.OrderDao;
import com.app.restune.repository.local.Database.Models.OrderDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Written once under the lock in orderDao but read without it, so it is volatile: other threads
   * then see a fully built DAO.
   */
  private volatile OrderDao _orderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version and matches the @Database version. The two
    // hash strings at the end are compared with the one stored in room_master_table to catch a
    // stored schema that differs from this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column list must agree with the one in validateMigration. Numeric columns are
        // INTEGER NOT NULL, text columns may hold null, and id is the primary key. Backticks let
        // the column named delete, an SQL keyword, be used.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_table` (`id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `watched` INTEGER NOT NULL, `cooking` INTEGER NOT NULL, `force_history` INTEGER NOT NULL, `number` TEXT, `ready_at` TEXT, `created_at` TEXT, `updated_at` TEXT, `hid` TEXT, `delete` INTEGER NOT NULL, `status` INTEGER NOT NULL, `res_id` INTEGER NOT NULL, `res_name` TEXT, `res_name_ar` TEXT, `res_code` TEXT, `res_logo` TEXT, `res_address` TEXT, `res_address_ar` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity in a fixed row, id 42, so a later open can compare it. INSERT
        // OR REPLACE keeps that to one row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dc39683867e076184af88137c25ca2c9\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called when the database is recreated, as fallbackToDestructiveMigration allows.
        // room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `order_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before the builder callbacks
        // run, so both work against the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of order_table and compares it with what SQLite reports. That
        // shape is 19 columns, with id at primary-key position 1 and every other column at 0, and
        // no foreign keys or indices. Any difference in type, nullability or key stops the
        // database from opening.
        final HashMap<String, TableInfo.Column> _columnsOrderTable = new HashMap<String, TableInfo.Column>(19);
        _columnsOrderTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOrderTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsOrderTable.put("watched", new TableInfo.Column("watched", "INTEGER", true, 0));
        _columnsOrderTable.put("cooking", new TableInfo.Column("cooking", "INTEGER", true, 0));
        _columnsOrderTable.put("force_history", new TableInfo.Column("force_history", "INTEGER", true, 0));
        _columnsOrderTable.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsOrderTable.put("ready_at", new TableInfo.Column("ready_at", "TEXT", false, 0));
        _columnsOrderTable.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsOrderTable.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsOrderTable.put("hid", new TableInfo.Column("hid", "TEXT", false, 0));
        _columnsOrderTable.put("delete", new TableInfo.Column("delete", "INTEGER", true, 0));
        _columnsOrderTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsOrderTable.put("res_id", new TableInfo.Column("res_id", "INTEGER", true, 0));
        _columnsOrderTable.put("res_name", new TableInfo.Column("res_name", "TEXT", false, 0));
        _columnsOrderTable.put("res_name_ar", new TableInfo.Column("res_name_ar", "TEXT", false, 0));
        _columnsOrderTable.put("res_code", new TableInfo.Column("res_code", "TEXT", false, 0));
        _columnsOrderTable.put("res_logo", new TableInfo.Column("res_logo", "TEXT", false, 0));
        _columnsOrderTable.put("res_address", new TableInfo.Column("res_address", "TEXT", false, 0));
        _columnsOrderTable.put("res_address_ar", new TableInfo.Column("res_address_ar", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderTable = new TableInfo("order_table", _columnsOrderTable, _foreignKeysOrderTable, _indicesOrderTable);
        final TableInfo _existingOrderTable = TableInfo.read(_db, "order_table");
        if (! _infoOrderTable.equals(_existingOrderTable)) {
          throw new IllegalStateException("Migration didn't properly handle order_table(com.app.restune.model.Order).\n"
                  + " Expected:\n" + _infoOrderTable + "\n"
                  + " Found:\n" + _existingOrderTable);
        }
      }
    }, "dc39683867e076184af88137c25ca2c9", "504684a732916c62c7c50aad4ea24f02");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only order_table is observed, so queries from the DAO that are tied to the tracker refresh
    // after writes to that table.
    return new InvalidationTracker(this, "order_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The delete runs in a transaction, and the finally block always ends it. It then forces a
    // full WAL checkpoint. If no outer transaction is still open, it runs VACUUM to reclaim space,
    // because SQLite cannot vacuum inside a transaction.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `order_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OrderDao orderDao() {
    // Double-checked creation: once the DAO exists, this fast path skips the lock. The second null
    // test inside the lock stops two racing threads from each creating a DAO.
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }
}
