/*
 * Implements a Room database over one SQLite file holding four tables, each keyed by a composite
 * text primary key that includes a user id. Room first calls createOpenHelper, whose callback
 * creates, drops, validates and opens the schema, and createInvalidationTracker, which registers
 * the same four tables for change tracking. When the database opens, onOpen stores the handle and
 * starts the tracker before notifying callbacks. clearAllTables empties every table in one
 * transaction. The four DAO accessors each build their implementation once on first use and share
 * one lock, the database instance itself.
 */
package com.obtetro.coloringbynumber.room;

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

import app.dao.GoodsBoughtDao;
import dao.GoodsBoughtDao_Impl;
import app.dao.HobbyCollectedDao;
import dao.HobbyCollectedDao_Impl;
import app.dao.TaskDao;
import dao.TaskDao_Impl;
import app.dao.TemplateInfoDao;
import dao.TemplateInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class; the four DAO fields are filled on demand by their accessors, and the
 * schema rules live in the anonymous delegate built inside createOpenHelper.
 */
@SuppressWarnings("unchecked")
public final class DBUserManager_Impl extends DBUserManager {
  /**
   * Stays null until daoTemplate() first runs; volatile so a thread that skips the lock still sees
   * a fully built instance.
   */
  private volatile TemplateInfoDao _daoTemplateInfo;

  /**
   * Filled once by goodsBoughtDao() under the same double-checked lock as the other DAO fields.
   */
  private volatile GoodsBoughtDao _goodsBoughtDao;

  /**
   * Filled once by hobbyCollectedDao(); reads outside the lock depend on volatile.
   */
  private volatile HobbyCollectedDao _hobbyCollectedDao;

  /**
   * Filled once by taskDao(); a null value means the accessor has not yet been called.
   */
  private volatile TaskDao _taskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's constructor argument is the schema version, 7. The first trailing string must
    // equal the one written into room_master_table by createAllTables, because RoomOpenHelper
    // compares the stored identity against it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run on a file that already has the table. The three-column
        // primary key means the same package pair can appear once per userId. The SQL types here
        // must match onValidateSchema, or validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanTemplateInfoDBM` (`userId` TEXT NOT NULL, `packageResourceId` TEXT NOT NULL, `packageId` TEXT NOT NULL, `isPainted` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isSvgDone` INTEGER NOT NULL, `paintProgress` REAL NOT NULL, `paintPathJson` TEXT, `isRewardStatus` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `blockAboutCustomColor` TEXT, `blockAboutCustomOriginalColor` TEXT, `colorListAboutCustomColor` TEXT, `colorListAboutOriginalColor` TEXT, `blockAboutMaterialNameList` TEXT, `colorListAboutMaterialNameList` TEXT, `isApplyToAllMaterial` INTEGER NOT NULL, `applyToAllMaterialName` TEXT, `applyToAllMaterialMode` INTEGER NOT NULL, `blockUndonePainted` TEXT, `blockUndonePaint` TEXT, `swipePointRecordFilePath` TEXT, `finishTimes` INTEGER NOT NULL, `isUsedCustomColor` INTEGER NOT NULL, PRIMARY KEY(`userId`, `packageResourceId`, `packageId`))");
        // goodsLinkInfo is part of the key, so one user can hold several rows for the same goodsId
        // as long as their link info differs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GoodsBoughtBean` (`goodsId` TEXT NOT NULL, `goodsNum` INTEGER NOT NULL, `userId` TEXT NOT NULL, `goodsLinkInfo` TEXT NOT NULL, PRIMARY KEY(`goodsId`, `userId`, `goodsLinkInfo`))");
        // One row per (taskId, userId); the two nullable text columns are the only fields that may
        // be absent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskBean` (`taskId` TEXT NOT NULL, `userId` TEXT NOT NULL, `finishTimestamp` INTEGER NOT NULL, `blockFinishNum` INTEGER NOT NULL, `blockGrandFinishNum` INTEGER NOT NULL, `alreadyReceivePicIdJson` TEXT, `waitReceivePicIdJson` TEXT, PRIMARY KEY(`taskId`, `userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HobbyCollectedBean` (`categoryId` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `userId` TEXT NOT NULL, `badgeUrl` TEXT NOT NULL, `isReceived` INTEGER NOT NULL, `isShowTips` INTEGER NOT NULL, `receivedTime` INTEGER NOT NULL, `templateTotalNum` INTEGER NOT NULL, `alreadyCollectionPicIdJson` TEXT, PRIMARY KEY(`categoryId`, `categoryName`, `userId`))");
        // The master table stores the schema identity that RoomOpenHelper checks on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row, so recreating the tables
        // overwrites the stored identity instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eeba0de2e7fc15a7ccc4b1f5f48d6ad1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop order is free because none of the four tables declares a foreign key; IF EXISTS
        // tolerates tables that were never created.
        _db.execSQL("DROP TABLE IF EXISTS `BeanTemplateInfoDBM`");
        _db.execSQL("DROP TABLE IF EXISTS `GoodsBoughtBean`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskBean`");
        _db.execSQL("DROP TABLE IF EXISTS `HobbyCollectedBean`");
        // Callbacks hear about the destructive migration only after every table is gone; a null
        // callback list is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a fresh file; each registered callback gets the new
        // database in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker starts and before callbacks run, so the tracker
        // and the callbacks can rely on mDatabase being set.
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
        // Clears full-text-search sync triggers before a migration changes tables; the
        // shadow-table map in createInvalidationTracker is empty, so this schema defines no FTS
        // tables of its own.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the four tables in a fixed order and returns a failure at the first one whose
      // on-disk shape differs; success is reported only when all four match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 24 equals the column count. In each Column, the boolean is the NOT NULL
        // flag and the integer is the column's position in the primary key, with 0 meaning it is
        // not part of the key.
        final HashMap<String, TableInfo.Column> _columnsBeanTemplateInfoDBM = new HashMap<String, TableInfo.Column>(24);
        // userId gets key position 1, packageResourceId 2 and packageId 3, matching the order in
        // PRIMARY KEY(userId, packageResourceId, packageId); putting them in another order would
        // make the comparison fail.
        _columnsBeanTemplateInfoDBM.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("packageResourceId", new TableInfo.Column("packageResourceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isPainted", new TableInfo.Column("isPainted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isSvgDone", new TableInfo.Column("isSvgDone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // paintProgress is the only REAL column in the schema; its type must match the REAL in the
        // CREATE statement.
        _columnsBeanTemplateInfoDBM.put("paintProgress", new TableInfo.Column("paintProgress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A nullable column is declared with false here and has no NOT NULL in the CREATE
        // statement; the two must agree.
        _columnsBeanTemplateInfoDBM.put("paintPathJson", new TableInfo.Column("paintPathJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isRewardStatus", new TableInfo.Column("isRewardStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockAboutCustomColor", new TableInfo.Column("blockAboutCustomColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockAboutCustomOriginalColor", new TableInfo.Column("blockAboutCustomOriginalColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("colorListAboutCustomColor", new TableInfo.Column("colorListAboutCustomColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("colorListAboutOriginalColor", new TableInfo.Column("colorListAboutOriginalColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockAboutMaterialNameList", new TableInfo.Column("blockAboutMaterialNameList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("colorListAboutMaterialNameList", new TableInfo.Column("colorListAboutMaterialNameList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isApplyToAllMaterial", new TableInfo.Column("isApplyToAllMaterial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("applyToAllMaterialName", new TableInfo.Column("applyToAllMaterialName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("applyToAllMaterialMode", new TableInfo.Column("applyToAllMaterialMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockUndonePainted", new TableInfo.Column("blockUndonePainted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("blockUndonePaint", new TableInfo.Column("blockUndonePaint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("swipePointRecordFilePath", new TableInfo.Column("swipePointRecordFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("finishTimes", new TableInfo.Column("finishTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanTemplateInfoDBM.put("isUsedCustomColor", new TableInfo.Column("isUsedCustomColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets state that the table on disk must have neither.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanTemplateInfoDBM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanTemplateInfoDBM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanTemplateInfoDBM = new TableInfo("BeanTemplateInfoDBM", _columnsBeanTemplateInfoDBM, _foreignKeysBeanTemplateInfoDBM, _indicesBeanTemplateInfoDBM);
        // Reads the live schema of the table from the open database so it can be compared as a
        // whole with the expected description.
        final TableInfo _existingBeanTemplateInfoDBM = TableInfo.read(_db, "BeanTemplateInfoDBM");
        // TableInfo equality covers table name, columns, foreign keys and indices, so any one
        // difference, even an extra index, fails validation.
        if (!_infoBeanTemplateInfoDBM.equals(_existingBeanTemplateInfoDBM)) {
          // The message carries both the expected and the found descriptions so that a failed open
          // shows exactly which part differs.
          return new RoomOpenHelper.ValidationResult(false, "BeanTemplateInfoDBM(com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM).\n"
                  + " Expected:\n" + _infoBeanTemplateInfoDBM + "\n"
                  + " Found:\n" + _existingBeanTemplateInfoDBM);
        }
        // goodsId, userId and goodsLinkInfo take key positions 1 to 3 in the same order as the
        // CREATE statement; goodsNum is the only column outside the key.
        final HashMap<String, TableInfo.Column> _columnsGoodsBoughtBean = new HashMap<String, TableInfo.Column>(4);
        _columnsGoodsBoughtBean.put("goodsId", new TableInfo.Column("goodsId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsBoughtBean.put("goodsNum", new TableInfo.Column("goodsNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsBoughtBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsBoughtBean.put("goodsLinkInfo", new TableInfo.Column("goodsLinkInfo", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoodsBoughtBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoodsBoughtBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoodsBoughtBean = new TableInfo("GoodsBoughtBean", _columnsGoodsBoughtBean, _foreignKeysGoodsBoughtBean, _indicesGoodsBoughtBean);
        final TableInfo _existingGoodsBoughtBean = TableInfo.read(_db, "GoodsBoughtBean");
        if (!_infoGoodsBoughtBean.equals(_existingGoodsBoughtBean)) {
          return new RoomOpenHelper.ValidationResult(false, "GoodsBoughtBean(com.obtetro.coloringbynumber.bean.GoodsBoughtBean).\n"
                  + " Expected:\n" + _infoGoodsBoughtBean + "\n"
                  + " Found:\n" + _existingGoodsBoughtBean);
        }
        // taskId and userId form the two-part key; the three INTEGER counters and timestamps are
        // NOT NULL, and the two text fields may be null.
        final HashMap<String, TableInfo.Column> _columnsTaskBean = new HashMap<String, TableInfo.Column>(7);
        _columnsTaskBean.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("finishTimestamp", new TableInfo.Column("finishTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("blockFinishNum", new TableInfo.Column("blockFinishNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("blockGrandFinishNum", new TableInfo.Column("blockGrandFinishNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("alreadyReceivePicIdJson", new TableInfo.Column("alreadyReceivePicIdJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskBean.put("waitReceivePicIdJson", new TableInfo.Column("waitReceivePicIdJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskBean = new TableInfo("TaskBean", _columnsTaskBean, _foreignKeysTaskBean, _indicesTaskBean);
        final TableInfo _existingTaskBean = TableInfo.read(_db, "TaskBean");
        if (!_infoTaskBean.equals(_existingTaskBean)) {
          return new RoomOpenHelper.ValidationResult(false, "TaskBean(com.obtetro.coloringbynumber.bean.TaskBean).\n"
                  + " Expected:\n" + _infoTaskBean + "\n"
                  + " Found:\n" + _existingTaskBean);
        }
        // Key positions follow PRIMARY KEY(categoryId, categoryName, userId); badgeUrl is NOT NULL
        // although it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsHobbyCollectedBean = new HashMap<String, TableInfo.Column>(9);
        _columnsHobbyCollectedBean.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("badgeUrl", new TableInfo.Column("badgeUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("isReceived", new TableInfo.Column("isReceived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("isShowTips", new TableInfo.Column("isShowTips", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("receivedTime", new TableInfo.Column("receivedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("templateTotalNum", new TableInfo.Column("templateTotalNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHobbyCollectedBean.put("alreadyCollectionPicIdJson", new TableInfo.Column("alreadyCollectionPicIdJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHobbyCollectedBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHobbyCollectedBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHobbyCollectedBean = new TableInfo("HobbyCollectedBean", _columnsHobbyCollectedBean, _foreignKeysHobbyCollectedBean, _indicesHobbyCollectedBean);
        final TableInfo _existingHobbyCollectedBean = TableInfo.read(_db, "HobbyCollectedBean");
        if (!_infoHobbyCollectedBean.equals(_existingHobbyCollectedBean)) {
          return new RoomOpenHelper.ValidationResult(false, "HobbyCollectedBean(com.obtetro.coloringbynumber.bean.HobbyCollectedBean).\n"
                  + " Expected:\n" + _infoHobbyCollectedBean + "\n"
                  + " Found:\n" + _existingHobbyCollectedBean);
        }
        // Reached only after all four tables pass; a null message goes with success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eeba0de2e7fc15a7ccc4b1f5f48d6ad1", "856bc30562eec37b880857a85caaa093");
    // The helper uses the database name and context held in Room's configuration, with the
    // callback above handling create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name)
        .callback(_openCallback).build();
    // The factory from the configuration builds the actual helper, so the SQLite backend is chosen
    // by whoever built the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views; only the four
    // listed tables are observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BeanTemplateInfoDBM","GoodsBoughtBean","TaskBean","HobbyCollectedBean");
  }

  @Override
  public void clearAllTables() {
    // Blocks the call on the main thread, since it rewrites the whole file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The four deletes share one transaction, so a failure part-way leaves every table as it was.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BeanTemplateInfoDBM`");
      _db.execSQL("DELETE FROM `GoodsBoughtBean`");
      _db.execSQL("DELETE FROM `TaskBean`");
      _db.execSQL("DELETE FROM `HobbyCollectedBean`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is closed in finally whether or not the deletes succeeded, and the cleanup
      // steps below run in both cases.
      super.endTransaction();
      // The FULL checkpoint writes the write-ahead log back into the main file; the returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so compaction is skipped when an outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for, which Room
    // uses to check the converters it was given.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TemplateInfoDao.class, TemplateInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GoodsBoughtDao.class, GoodsBoughtDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TaskDao.class, TaskDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HobbyCollectedDao.class, HobbyCollectedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set: no auto-migration spec classes are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are supplied, whatever specs are passed in.
    return Arrays.asList();
  }

  @Override
  public TemplateInfoDao daoTemplate() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and the
    // second check inside the lock stops two threads that both saw null from each building an
    // instance.
    if (_daoTemplateInfo != null) {
      return _daoTemplateInfo;
    } else {
      // All four accessors lock on this database, so building one DAO briefly blocks callers of
      // the other three.
      synchronized(this) {
        if(_daoTemplateInfo == null) {
          _daoTemplateInfo = new TemplateInfoDao_Impl(this);
        }
        return _daoTemplateInfo;
      }
    }
  }

  @Override
  public GoodsBoughtDao goodsBoughtDao() {
    // Same pattern as daoTemplate(); after the first call every later call returns the same
    // instance without taking the lock.
    if (_goodsBoughtDao != null) {
      return _goodsBoughtDao;
    } else {
      synchronized(this) {
        if(_goodsBoughtDao == null) {
          _goodsBoughtDao = new GoodsBoughtDao_Impl(this);
        }
        return _goodsBoughtDao;
      }
    }
  }

  @Override
  public HobbyCollectedDao hobbyCollectedDao() {
    // The first caller builds the instance under the lock; later callers return it from the
    // volatile read.
    if (_hobbyCollectedDao != null) {
      return _hobbyCollectedDao;
    } else {
      synchronized(this) {
        if(_hobbyCollectedDao == null) {
          _hobbyCollectedDao = new HobbyCollectedDao_Impl(this);
        }
        return _hobbyCollectedDao;
      }
    }
  }

  @Override
  public TaskDao taskDao() {
    // The check inside the lock makes sure only one instance is ever stored, even when two callers
    // arrive at once.
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }
}
