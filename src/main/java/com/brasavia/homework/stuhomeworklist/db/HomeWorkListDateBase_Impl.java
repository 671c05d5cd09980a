/*
 * Defines a Room database at schema version 5 that holds one table, `homeworklist`, keyed by the
 * text column `shwId`. createOpenHelper supplies a RoomOpenHelper delegate that creates, drops and
 * checks that table and passes each lifecycle event on to any registered callbacks. Opening the
 * database stores the handle and starts the invalidation tracker, which watches the same single
 * table. The DAO is built lazily, at most once per database instance, and shared by every caller.
 * clearAllTables empties the table in a transaction, then checkpoints the write-ahead log and
 * compacts the file.
 */
package com.brasavia.homework.stuhomeworklist.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import homeworklist.dao.HomeWorkListDao;
import homeworklist.dao.HomeWorkListDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeWorkListDateBase_Impl extends HomeWorkListDateBase {
  /**
   * Volatile because homeWorkListDao() reads this field without holding the lock; this makes the
   * instance written inside the synchronized block visible to other threads.
   */
  private volatile HomeWorkListDao homeWorkListDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 is the schema version; RoomOpenHelper compares it with the version stored in the file
    // to choose between creating the database, migrating it or opening it as is. The two strings
    // passed after the delegate are the expected identity hashes, which are checked against
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column, type and NOT NULL flag here must match onValidateSchema exactly. Changing
        // one without the other makes validation fail the next time the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `homeworklist` (`correctState` INTEGER NOT NULL, `workTitle` TEXT, `createTimeStamp` INTEGER NOT NULL, `bankName` TEXT, `isSubmit` INTEGER NOT NULL, `anwserTimeStamp` INTEGER NOT NULL, `totalScore` REAL NOT NULL, `classId` TEXT, `bankId` TEXT, `teaName` TEXT, `createTime` TEXT, `rowNum` INTEGER NOT NULL, `shwId` TEXT NOT NULL, `anwserTime` TEXT, `endTimeStamp` INTEGER NOT NULL, `teaId` TEXT, `isOver` INTEGER NOT NULL, `endTime` TEXT, `sendTime` TEXT, `sendTimeStamp` INTEGER NOT NULL, `objOrSub` INTEGER NOT NULL, `isPublishAnswer` INTEGER NOT NULL, `isRevise` INTEGER NOT NULL, `reviseState` INTEGER NOT NULL, `hwType` INTEGER NOT NULL, `hwTypeCode` TEXT, `totalLevel` TEXT, `isRepulse` INTEGER NOT NULL, `correctType` INTEGER NOT NULL, `isAutoSubmit` INTEGER NOT NULL, `remainingTime` INTEGER NOT NULL, `createTimeString` TEXT, `showCreateTime` INTEGER NOT NULL, `endTimeString` TEXT, `anwserTimeString` TEXT, `sendTimeString` TEXT, `startTimeString` TEXT, `submitState` INTEGER NOT NULL, `submitType` INTEGER NOT NULL, `firstType` INTEGER NOT NULL, `isExpire` INTEGER NOT NULL, `workId` TEXT, `cardId` TEXT, `reportConfigState` TEXT, PRIMARY KEY(`shwId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 holds the identity hash. RoomOpenHelper reads it back on open and
        // treats a mismatch as a schema change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2e8c0f349e908960a42ee1f2c17142ad')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only reached on a destructive migration, so all stored homework rows are lost before
        // callbacks are told.
        _db.execSQL("DROP TABLE IF EXISTS `homeworklist`");
        // mCallbacks is null when no callbacks were registered, so each dispatch loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // Assigned before the tracker is initialised and before callbacks run, so both work on the
        // database that has just opened.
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
        // Removes FTS sync triggers before migration steps run, so the steps alter tables without
        // those triggers attached.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 44 equals the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsHomeworklist = new HashMap<String, TableInfo.Column>(44);
        // The arguments are column name, type affinity, not-null flag, position in the primary key
        // (0 means not part of it) and default value (none).
        _columnsHomeworklist.put("correctState", new TableInfo.Column("correctState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("workTitle", new TableInfo.Column("workTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("createTimeStamp", new TableInfo.Column("createTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("bankName", new TableInfo.Column("bankName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("isSubmit", new TableInfo.Column("isSubmit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("anwserTimeStamp", new TableInfo.Column("anwserTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("totalScore", new TableInfo.Column("totalScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("classId", new TableInfo.Column("classId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("bankId", new TableInfo.Column("bankId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("teaName", new TableInfo.Column("teaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("rowNum", new TableInfo.Column("rowNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 and not-null, matching PRIMARY KEY(`shwId`) in the CREATE
        // statement.
        _columnsHomeworklist.put("shwId", new TableInfo.Column("shwId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("anwserTime", new TableInfo.Column("anwserTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("endTimeStamp", new TableInfo.Column("endTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("teaId", new TableInfo.Column("teaId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("isOver", new TableInfo.Column("isOver", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("sendTime", new TableInfo.Column("sendTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("sendTimeStamp", new TableInfo.Column("sendTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("objOrSub", new TableInfo.Column("objOrSub", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("isPublishAnswer", new TableInfo.Column("isPublishAnswer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("isRevise", new TableInfo.Column("isRevise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("reviseState", new TableInfo.Column("reviseState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("hwType", new TableInfo.Column("hwType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("hwTypeCode", new TableInfo.Column("hwTypeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("totalLevel", new TableInfo.Column("totalLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("isRepulse", new TableInfo.Column("isRepulse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("correctType", new TableInfo.Column("correctType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("isAutoSubmit", new TableInfo.Column("isAutoSubmit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("remainingTime", new TableInfo.Column("remainingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("createTimeString", new TableInfo.Column("createTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("showCreateTime", new TableInfo.Column("showCreateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("endTimeString", new TableInfo.Column("endTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("anwserTimeString", new TableInfo.Column("anwserTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("sendTimeString", new TableInfo.Column("sendTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("startTimeString", new TableInfo.Column("startTimeString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("submitState", new TableInfo.Column("submitState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("submitType", new TableInfo.Column("submitType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("firstType", new TableInfo.Column("firstType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("isExpire", new TableInfo.Column("isExpire", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("workId", new TableInfo.Column("workId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("cardId", new TableInfo.Column("cardId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeworklist.put("reportConfigState", new TableInfo.Column("reportConfigState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices, so both sets stay empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeworklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeworklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeworklist = new TableInfo("homeworklist", _columnsHomeworklist, _foreignKeysHomeworklist, _indicesHomeworklist);
        // Reads the schema the file actually has, so it can be compared with the expected one
        // above.
        final TableInfo _existingHomeworklist = TableInfo.read(_db, "homeworklist");
        // Any difference in columns, keys or indices gives an invalid result whose message shows
        // both schemas. RoomOpenHelper then fails the open instead of running queries on a
        // mismatched table.
        if (! _infoHomeworklist.equals(_existingHomeworklist)) {
          return new RoomOpenHelper.ValidationResult(false, "homeworklist(com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean).\n"
                  + " Expected:\n" + _infoHomeworklist + "\n"
                  + " Found:\n" + _existingHomeworklist);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2e8c0f349e908960a42ee1f2c17142ad", "3bdd74f7559cfae1b19c201e14066c5b");
    // The name comes from the builder configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory also comes from the configuration, so the builder decides which SQLite helper
    // implementation is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker observes only `homeworklist`.
    // The name passed must match the table that queries use, or observers are not notified.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "homeworklist");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside a transaction, so it either removes all rows or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `homeworklist`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so a failed DELETE is rolled back; the checkpoint and vacuum below still
      // run in that case.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file. The result is a cursor,
      // which must be closed to release it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this call is nested in an outer transaction,
      // compaction is skipped and the space freed by the delete is not reclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes it requires, so Room can check that the builder
    // supplied them.
    _typeConvertersMap.put(HomeWorkListDao.class, HomeWorkListDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the returned set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, so moving from another version depends on migrations or fallback
    // settings given to the builder.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public HomeWorkListDao homeWorkListDao() {
    // Fast path: after the first call this returns the cached DAO without taking the lock.
    if (homeWorkListDao != null) {
      return homeWorkListDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null still end up sharing one
        // DAO instance.
        if(homeWorkListDao == null) {
          homeWorkListDao = new HomeWorkListDao_Impl(this);
        }
        return homeWorkListDao;
      }
    }
  }
}
