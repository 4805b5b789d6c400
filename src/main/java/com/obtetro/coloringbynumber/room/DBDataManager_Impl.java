/*
 * The Room open helper for the data database. createOpenHelper wraps a RoomOpenHelper delegate:
 * for a new file it creates six tables and records the identity hash; when the file is opened,
 * Room checks that hash and either migrates or fails. After creation or a migration,
 * onValidateSchema compares each table with the layout this code expects. onOpen keeps the
 * connection and starts change tracking on the six tables. clearAllTables empties them in one
 * transaction and then compacts the file. Each DAO is created lazily, the first time it is asked
 * for.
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

import app.dao.BannerInfoDao;
import dao.BannerInfoDao_Impl;
import app.dao.BusinessPackageDao;
import app.dao.BusinessRelationDaoImpl;
import app.dao.CategoryDao;
import dao.CategoryDao_Impl;
import app.dao.ExtensionCategoryDao;
import dao.ExtensionCategoryDao_Impl;
import app.dao.LanguageDao;
import dao.LanguageDao_Impl;
import app.dao.ResourceContentDao;
import dao.ResourceContentDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link DBDataManager}, written in the form of Room's generated code (see
 * DBUserManager_Impl). The bundled asset database/paint.ly_room_data_db.db holds this schema at
 * version 8 with the identity hash below.
 */
@SuppressWarnings("unchecked")
public final class DBDataManager_Impl extends DBDataManager {
  /**
   * Volatile so the double-checked locking in daoPackage() always sees a fully built DAO without
   * taking the lock on every call. The DAO here is a BusinessRelationDaoImpl rather than a
   * generated _Impl class.
   */
  private volatile BusinessPackageDao _daoPackage;

  /**
   * Filled once by daoResource() with a ResourceContentDao_Impl, under the same locking rule.
   */
  private volatile ResourceContentDao _daoResource;

  /**
   * Filled once by daoCategory() with a CategoryDao_Impl.
   */
  private volatile CategoryDao _daoCategory;

  /**
   * Filled once by daoExtension() with an ExtensionCategoryDao_Impl.
   */
  private volatile ExtensionCategoryDao _daoExtension;

  /**
   * Filled once by daoLanguage() with a LanguageDao_Impl.
   */
  private volatile LanguageDao _daoLanguage;

  /**
   * Filled once by bannerInfoDao() with a BannerInfoDao_Impl.
   */
  private volatile BannerInfoDao _bannerInfoDao;

  /**
   * RoomDatabase calls this once while it is being set up. The configuration carries the file
   * name, the SQLite factory and the callbacks given to the builder.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 8. Older files reach it through the migrations registered in DBDataManager.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Room runs this on a brand-new file, and again after dropAllTables when it falls back to
      // destructive migration. IF NOT EXISTS keeps it from failing on a table that is already
      // there. For such a table, though, it does not check the layout; onValidateSchema does that.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Text primary key id. The columns marked NOT NULL here (save, complete, click, isNew,
        // isForYou, isGuess) must also be notNull=true in onValidateSchema, and every other column
        // must be nullable there, or a file built by this statement fails its own check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanBusinessPackageDBM` (`id` TEXT NOT NULL, `creator` TEXT, `createTime` TEXT, `updater` TEXT, `updateTime` TEXT, `deleted` INTEGER, `projectId` TEXT, `packageId` TEXT, `defaultText` TEXT, `activeDate` TEXT, `includeCountry` TEXT, `excludeCountry` TEXT, `sequence` INTEGER, `status` TEXT, `categoryIds` TEXT, `categoryNames` TEXT, `statusDesc` TEXT, `payType` TEXT, `platform` TEXT, `payTypeName` TEXT, `payTypeCode` TEXT, `contentType` TEXT, `timeMode` TEXT, `showVersion` TEXT, `bizType` TEXT, `code` TEXT, `resource` TEXT, `thumbnail` TEXT, `otherResource` TEXT, `versionFlag` TEXT, `save` INTEGER NOT NULL, `complete` INTEGER NOT NULL, `click` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `isForYou` INTEGER NOT NULL, `difficultyStarLevel` TEXT, `isGuess` INTEGER NOT NULL, `snapshot_id` TEXT, `snapshot_creator` TEXT, `snapshot_createTime` TEXT, `snapshot_updater` TEXT, `snapshot_updateTime` TEXT, `snapshot_deleted` INTEGER, `snapshot_projectId` TEXT, `snapshot_code` TEXT, `snapshot_resource` TEXT, `snapshot_thumbnail` TEXT, `snapshot_otherResource` TEXT, `snapshot_typeDesc` TEXT, `snapshot_type` TEXT, `snapshot_version` TEXT, `snapshot_resourceContentIds` TEXT, `snapshot_resourceContentSnapshotList` TEXT, `snapshot_bizType` TEXT, PRIMARY KEY(`id`))");
        // 44 columns; contentSnapshot_resourceWidth and contentSnapshot_resourceHeight are the
        // only REAL ones, and isGuess is the only NOT NULL column besides the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanResourceContentsDBM` (`id` TEXT NOT NULL, `creator` TEXT, `createTime` TEXT, `updater` TEXT, `updateTime` TEXT, `deleted` INTEGER, `businessPackageId` TEXT, `packageId` TEXT, `contentId` TEXT, `sequence` INTEGER, `payTypeCode` TEXT, `payType` TEXT, `defaultText` TEXT, `extInfo` TEXT, `bizType` TEXT, `projectId` TEXT, `code` TEXT, `resource` TEXT, `thumbnail` TEXT, `otherResource` TEXT, `deleteFlag` TEXT, `caiZhiMoShi` TEXT, `caiZhiMoShiDesc` TEXT, `status` TEXT, `isGuess` INTEGER NOT NULL, `contentSnapshot_id` TEXT, `contentSnapshot_creator` TEXT, `contentSnapshot_createTime` TEXT, `contentSnapshot_updater` TEXT, `contentSnapshot_updateTime` TEXT, `contentSnapshot_deleted` INTEGER, `contentSnapshot_projectId` TEXT, `contentSnapshot_code` TEXT, `contentSnapshot_resource` TEXT, `contentSnapshot_thumbnail` TEXT, `contentSnapshot_otherResource` TEXT, `contentSnapshot_version` TEXT, `contentSnapshot_type` TEXT, `contentSnapshot_innerTag` TEXT, `contentSnapshot_copyright` INTEGER, `contentSnapshot_aiPath` TEXT, `contentSnapshot_psdPath` TEXT, `contentSnapshot_resourceWidth` REAL, `contentSnapshot_resourceHeight` REAL, PRIMARY KEY(`id`))");
        // startDateTimeStamp, endDateTimeStamp and isBought are NOT NULL, so an insert that leaves
        // any of them null fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanCategoryDBM` (`id` TEXT NOT NULL, `type` TEXT, `defaultText` TEXT, `deleted` INTEGER, `startDate` TEXT, `endDate` TEXT, `coverPicture` TEXT, `okPicture` TEXT, `isPereferenceTag` TEXT, `startDateTimeStamp` INTEGER NOT NULL, `endDateTimeStamp` INTEGER NOT NULL, `worksTotal` TEXT, `androidProductId` TEXT, `androidProProductId` TEXT, `briefIntroduction` TEXT, `updateFrequency` TEXT, `payTypeDesc` TEXT, `isBought` INTEGER NOT NULL, `icon` TEXT, `detail` TEXT, PRIMARY KEY(`id`))");
        // Only startDateTimeStamp is NOT NULL apart from the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanExtensionCategoryDBM` (`id` TEXT NOT NULL, `categoryId` TEXT, `packageId` TEXT, `deleted` INTEGER, `sequence` INTEGER, `onlineStatus` INTEGER, `isFirst` TEXT, `numberOfIssues` TEXT, `startDate` TEXT, `endDate` TEXT, `startDateTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Composite key: one row per (defaultText, language) pair. The same text in two languages
        // makes two rows, and inserting the same pair again conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BeanLanguageDBM` (`defaultText` TEXT NOT NULL, `language` TEXT NOT NULL, `value` TEXT, `deleted` INTEGER, PRIMARY KEY(`defaultText`, `language`))");
        // Unlike the other tables, most columns here are NOT NULL, deleted included. Only
        // showVersion, resource, resourceCode, bannerImgAddress and bannerDetailAddress may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BannerInfoBean` (`id` TEXT NOT NULL, `showVersion` TEXT, `deleted` INTEGER NOT NULL, `projectId` TEXT NOT NULL, `extensionImg` TEXT NOT NULL, `jumpLink` TEXT NOT NULL, `relationType` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `includeCountry` TEXT NOT NULL, `excludeCountry` TEXT NOT NULL, `platform` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `onlineStatus` INTEGER NOT NULL, `resource` TEXT, `resourceCode` TEXT, `locationCode` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `baseResource` TEXT NOT NULL, `bannerImgAddress` TEXT, `bannerDetailAddress` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table, holding a single row at the fixed key 42.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the schema's identity hash. On every open, RoomOpenHelper compares the stored
        // value with the first of the two hashes passed to it below, or with the second, legacy
        // one. If neither matches, opening fails with an IllegalStateException, so any change to
        // these tables needs a new version and a migration.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47d0d086798ccf063a4319cfad52fcbf')");
      }

      // Used only when Room falls back to destructive migration. It drops the six tables, and
      // createAllTables then builds them again empty. room_master_table is left alone, and its row
      // is rewritten afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BeanBusinessPackageDBM`");
        _db.execSQL("DROP TABLE IF EXISTS `BeanResourceContentsDBM`");
        _db.execSQL("DROP TABLE IF EXISTS `BeanCategoryDBM`");
        _db.execSQL("DROP TABLE IF EXISTS `BeanExtensionCategoryDBM`");
        _db.execSQL("DROP TABLE IF EXISTS `BeanLanguageDBM`");
        _db.execSQL("DROP TABLE IF EXISTS `BannerInfoBean`");
        // mCallbacks is null when the builder was given no callbacks, so every loop over it checks
        // that first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, right after createAllTables has built a new file, so the builder's callbacks
      // can seed data there.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after the identity check. mDatabase has to be set before the
      // invalidation tracker starts, because the tracker creates its bookkeeping on this
      // connection. After that, writes to the six tables can notify observers.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. It drops the sync triggers Room adds for full-text tables; this
      // schema declares none (the shadow-table map is empty), so there is normally nothing to
      // drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing extra is needed after a migration; RoomOpenHelper itself validates the schema and
      // rewrites the identity hash.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the expected layout of each table with the file after creation or migration.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 54 matches this table's column count. Each Column gives name, type,
        // notNull, primary-key position (1 for id, 0 for a column outside the key), default value
        // (null) and where the column came from.
        final HashMap<String, TableInfo.Column> _columnsBeanBusinessPackageDBM = new HashMap<String, TableInfo.Column>(54);
        // The only key column; position 1 must match the PRIMARY KEY(`id`) in createAllTables.
        _columnsBeanBusinessPackageDBM.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("updater", new TableInfo.Column("updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("defaultText", new TableInfo.Column("defaultText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("activeDate", new TableInfo.Column("activeDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("includeCountry", new TableInfo.Column("includeCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("excludeCountry", new TableInfo.Column("excludeCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("categoryIds", new TableInfo.Column("categoryIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("categoryNames", new TableInfo.Column("categoryNames", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("statusDesc", new TableInfo.Column("statusDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("payType", new TableInfo.Column("payType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("platform", new TableInfo.Column("platform", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("payTypeName", new TableInfo.Column("payTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("payTypeCode", new TableInfo.Column("payTypeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("timeMode", new TableInfo.Column("timeMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("showVersion", new TableInfo.Column("showVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("bizType", new TableInfo.Column("bizType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("otherResource", new TableInfo.Column("otherResource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("versionFlag", new TableInfo.Column("versionFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is true here because the column is NOT NULL in createAllTables. If a migrated
        // file declared `save` without NOT NULL, the two TableInfo objects would differ, and the
        // table would be reported as a mismatch.
        _columnsBeanBusinessPackageDBM.put("save", new TableInfo.Column("save", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("complete", new TableInfo.Column("complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("click", new TableInfo.Column("click", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("isForYou", new TableInfo.Column("isForYou", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("difficultyStarLevel", new TableInfo.Column("difficultyStarLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("isGuess", new TableInfo.Column("isGuess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_id", new TableInfo.Column("snapshot_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_creator", new TableInfo.Column("snapshot_creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_createTime", new TableInfo.Column("snapshot_createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_updater", new TableInfo.Column("snapshot_updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_updateTime", new TableInfo.Column("snapshot_updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_deleted", new TableInfo.Column("snapshot_deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_projectId", new TableInfo.Column("snapshot_projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_code", new TableInfo.Column("snapshot_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_resource", new TableInfo.Column("snapshot_resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_thumbnail", new TableInfo.Column("snapshot_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_otherResource", new TableInfo.Column("snapshot_otherResource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_typeDesc", new TableInfo.Column("snapshot_typeDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_type", new TableInfo.Column("snapshot_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_version", new TableInfo.Column("snapshot_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_resourceContentIds", new TableInfo.Column("snapshot_resourceContentIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_resourceContentSnapshotList", new TableInfo.Column("snapshot_resourceContentSnapshotList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanBusinessPackageDBM.put("snapshot_bizType", new TableInfo.Column("snapshot_bizType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanBusinessPackageDBM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanBusinessPackageDBM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanBusinessPackageDBM = new TableInfo("BeanBusinessPackageDBM", _columnsBeanBusinessPackageDBM, _foreignKeysBeanBusinessPackageDBM, _indicesBeanBusinessPackageDBM);
        final TableInfo _existingBeanBusinessPackageDBM = TableInfo.read(_db, "BeanBusinessPackageDBM");
        // A mismatch on any one table stops the check right there and returns failure.
        // RoomOpenHelper turns that into an IllegalStateException whose message contains this
        // text.
        if (!_infoBeanBusinessPackageDBM.equals(_existingBeanBusinessPackageDBM)) {
          // The message names the table and its entity class, then prints the expected and the
          // found layout one after the other, so a mismatch can be read off column by column.
          return new RoomOpenHelper.ValidationResult(false, "BeanBusinessPackageDBM(com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM).\n"
                  + " Expected:\n" + _infoBeanBusinessPackageDBM + "\n"
                  + " Found:\n" + _existingBeanBusinessPackageDBM);
        }
        // Capacity 44 for this table's 44 columns; again only id is part of the key.
        final HashMap<String, TableInfo.Column> _columnsBeanResourceContentsDBM = new HashMap<String, TableInfo.Column>(44);
        _columnsBeanResourceContentsDBM.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("updater", new TableInfo.Column("updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("businessPackageId", new TableInfo.Column("businessPackageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentId", new TableInfo.Column("contentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("payTypeCode", new TableInfo.Column("payTypeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("payType", new TableInfo.Column("payType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("defaultText", new TableInfo.Column("defaultText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("extInfo", new TableInfo.Column("extInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("bizType", new TableInfo.Column("bizType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("projectId", new TableInfo.Column("projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("otherResource", new TableInfo.Column("otherResource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("deleteFlag", new TableInfo.Column("deleteFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("caiZhiMoShi", new TableInfo.Column("caiZhiMoShi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("caiZhiMoShiDesc", new TableInfo.Column("caiZhiMoShiDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isGuess is the single notNull column here besides id, matching its NOT NULL in
        // createAllTables.
        _columnsBeanResourceContentsDBM.put("isGuess", new TableInfo.Column("isGuess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_id", new TableInfo.Column("contentSnapshot_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_creator", new TableInfo.Column("contentSnapshot_creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_createTime", new TableInfo.Column("contentSnapshot_createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_updater", new TableInfo.Column("contentSnapshot_updater", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_updateTime", new TableInfo.Column("contentSnapshot_updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_deleted", new TableInfo.Column("contentSnapshot_deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_projectId", new TableInfo.Column("contentSnapshot_projectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_code", new TableInfo.Column("contentSnapshot_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_resource", new TableInfo.Column("contentSnapshot_resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_thumbnail", new TableInfo.Column("contentSnapshot_thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_otherResource", new TableInfo.Column("contentSnapshot_otherResource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_version", new TableInfo.Column("contentSnapshot_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_type", new TableInfo.Column("contentSnapshot_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_innerTag", new TableInfo.Column("contentSnapshot_innerTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_copyright", new TableInfo.Column("contentSnapshot_copyright", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_aiPath", new TableInfo.Column("contentSnapshot_aiPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_psdPath", new TableInfo.Column("contentSnapshot_psdPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Width and height are the two REAL columns; a file that declares them INTEGER would fail
        // the comparison.
        _columnsBeanResourceContentsDBM.put("contentSnapshot_resourceWidth", new TableInfo.Column("contentSnapshot_resourceWidth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanResourceContentsDBM.put("contentSnapshot_resourceHeight", new TableInfo.Column("contentSnapshot_resourceHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanResourceContentsDBM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanResourceContentsDBM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanResourceContentsDBM = new TableInfo("BeanResourceContentsDBM", _columnsBeanResourceContentsDBM, _foreignKeysBeanResourceContentsDBM, _indicesBeanResourceContentsDBM);
        final TableInfo _existingBeanResourceContentsDBM = TableInfo.read(_db, "BeanResourceContentsDBM");
        if (!_infoBeanResourceContentsDBM.equals(_existingBeanResourceContentsDBM)) {
          return new RoomOpenHelper.ValidationResult(false, "BeanResourceContentsDBM(com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM).\n"
                  + " Expected:\n" + _infoBeanResourceContentsDBM + "\n"
                  + " Found:\n" + _existingBeanResourceContentsDBM);
        }
        // Capacity 20 for the category table's columns.
        final HashMap<String, TableInfo.Column> _columnsBeanCategoryDBM = new HashMap<String, TableInfo.Column>(20);
        _columnsBeanCategoryDBM.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("defaultText", new TableInfo.Column("defaultText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("coverPicture", new TableInfo.Column("coverPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("okPicture", new TableInfo.Column("okPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("isPereferenceTag", new TableInfo.Column("isPereferenceTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both timestamp columns and isBought are notNull, matching createAllTables.
        _columnsBeanCategoryDBM.put("startDateTimeStamp", new TableInfo.Column("startDateTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("endDateTimeStamp", new TableInfo.Column("endDateTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("worksTotal", new TableInfo.Column("worksTotal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("androidProductId", new TableInfo.Column("androidProductId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("androidProProductId", new TableInfo.Column("androidProProductId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("briefIntroduction", new TableInfo.Column("briefIntroduction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("updateFrequency", new TableInfo.Column("updateFrequency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("payTypeDesc", new TableInfo.Column("payTypeDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("isBought", new TableInfo.Column("isBought", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanCategoryDBM.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanCategoryDBM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanCategoryDBM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanCategoryDBM = new TableInfo("BeanCategoryDBM", _columnsBeanCategoryDBM, _foreignKeysBeanCategoryDBM, _indicesBeanCategoryDBM);
        final TableInfo _existingBeanCategoryDBM = TableInfo.read(_db, "BeanCategoryDBM");
        if (!_infoBeanCategoryDBM.equals(_existingBeanCategoryDBM)) {
          return new RoomOpenHelper.ValidationResult(false, "BeanCategoryDBM(com.obtetro.coloringbynumber.bean.BeanCategoryDBM).\n"
                  + " Expected:\n" + _infoBeanCategoryDBM + "\n"
                  + " Found:\n" + _existingBeanCategoryDBM);
        }
        // Capacity 11 for the extension-category columns; startDateTimeStamp is the only notNull
        // column besides id.
        final HashMap<String, TableInfo.Column> _columnsBeanExtensionCategoryDBM = new HashMap<String, TableInfo.Column>(11);
        _columnsBeanExtensionCategoryDBM.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("onlineStatus", new TableInfo.Column("onlineStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("isFirst", new TableInfo.Column("isFirst", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("numberOfIssues", new TableInfo.Column("numberOfIssues", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanExtensionCategoryDBM.put("startDateTimeStamp", new TableInfo.Column("startDateTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanExtensionCategoryDBM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanExtensionCategoryDBM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanExtensionCategoryDBM = new TableInfo("BeanExtensionCategoryDBM", _columnsBeanExtensionCategoryDBM, _foreignKeysBeanExtensionCategoryDBM, _indicesBeanExtensionCategoryDBM);
        final TableInfo _existingBeanExtensionCategoryDBM = TableInfo.read(_db, "BeanExtensionCategoryDBM");
        if (!_infoBeanExtensionCategoryDBM.equals(_existingBeanExtensionCategoryDBM)) {
          return new RoomOpenHelper.ValidationResult(false, "BeanExtensionCategoryDBM(com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM).\n"
                  + " Expected:\n" + _infoBeanExtensionCategoryDBM + "\n"
                  + " Found:\n" + _existingBeanExtensionCategoryDBM);
        }
        // Four columns; the key has two parts.
        final HashMap<String, TableInfo.Column> _columnsBeanLanguageDBM = new HashMap<String, TableInfo.Column>(4);
        // Key position 1 for defaultText and 2 for language must follow the order in PRIMARY
        // KEY(`defaultText`, `language`); a key declared the other way round would not match.
        _columnsBeanLanguageDBM.put("defaultText", new TableInfo.Column("defaultText", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanLanguageDBM.put("language", new TableInfo.Column("language", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanLanguageDBM.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeanLanguageDBM.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeanLanguageDBM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeanLanguageDBM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeanLanguageDBM = new TableInfo("BeanLanguageDBM", _columnsBeanLanguageDBM, _foreignKeysBeanLanguageDBM, _indicesBeanLanguageDBM);
        final TableInfo _existingBeanLanguageDBM = TableInfo.read(_db, "BeanLanguageDBM");
        if (!_infoBeanLanguageDBM.equals(_existingBeanLanguageDBM)) {
          return new RoomOpenHelper.ValidationResult(false, "BeanLanguageDBM(com.obtetro.coloringbynumber.bean.BeanLanguageDBM).\n"
                  + " Expected:\n" + _infoBeanLanguageDBM + "\n"
                  + " Found:\n" + _existingBeanLanguageDBM);
        }
        // Capacity 21 for the banner table's columns.
        final HashMap<String, TableInfo.Column> _columnsBannerInfoBean = new HashMap<String, TableInfo.Column>(21);
        _columnsBannerInfoBean.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("showVersion", new TableInfo.Column("showVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is true here, unlike the nullable deleted column of the other five tables,
        // matching `deleted` INTEGER NOT NULL in createAllTables.
        _columnsBannerInfoBean.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("projectId", new TableInfo.Column("projectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("extensionImg", new TableInfo.Column("extensionImg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("jumpLink", new TableInfo.Column("jumpLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("relationType", new TableInfo.Column("relationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("includeCountry", new TableInfo.Column("includeCountry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("excludeCountry", new TableInfo.Column("excludeCountry", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("platform", new TableInfo.Column("platform", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("onlineStatus", new TableInfo.Column("onlineStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("resourceCode", new TableInfo.Column("resourceCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("locationCode", new TableInfo.Column("locationCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("baseResource", new TableInfo.Column("baseResource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("bannerImgAddress", new TableInfo.Column("bannerImgAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerInfoBean.put("bannerDetailAddress", new TableInfo.Column("bannerDetailAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBannerInfoBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBannerInfoBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBannerInfoBean = new TableInfo("BannerInfoBean", _columnsBannerInfoBean, _foreignKeysBannerInfoBean, _indicesBannerInfoBean);
        final TableInfo _existingBannerInfoBean = TableInfo.read(_db, "BannerInfoBean");
        if (!_infoBannerInfoBean.equals(_existingBannerInfoBean)) {
          return new RoomOpenHelper.ValidationResult(false, "BannerInfoBean(com.obtetro.coloringbynumber.bean.BannerInfoBean).\n"
                  + " Expected:\n" + _infoBannerInfoBean + "\n"
                  + " Found:\n" + _existingBannerInfoBean);
        }
        // Reached only when all six tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "47d0d086798ccf063a4319cfad52fcbf", "bf0a8a2ec98ea7484d2d140367fb7622");
    // A null configuration.name would give an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name)
        .callback(_openCallback).build();
    // The factory comes from the builder; unless another one was set there, it opens the file with
    // the platform's SQLite.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Observers of the six tables are registered through this tracker. The maps for FTS shadow
   * tables and views are empty because the schema has neither.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BeanBusinessPackageDBM","BeanResourceContentsDBM","BeanCategoryDBM","BeanExtensionCategoryDBM","BeanLanguageDBM","BannerInfoBean");
  }

  /**
   * Empties all six tables, but keeps their structure and the identity row.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction: either all six tables are emptied or, if any delete fails, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BeanBusinessPackageDBM`");
      _db.execSQL("DELETE FROM `BeanResourceContentsDBM`");
      _db.execSQL("DELETE FROM `BeanCategoryDBM`");
      _db.execSQL("DELETE FROM `BeanExtensionCategoryDBM`");
      _db.execSQL("DELETE FROM `BeanLanguageDBM`");
      _db.execSQL("DELETE FROM `BannerInfoBean`");
      // Without this mark, endTransaction below rolls all six deletes back.
      super.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction always ends, and the checkpoint runs even after a failed
      // delete.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called from inside an outer
      // runInTransaction, the transaction is still open here, so the compaction is skipped and
      // only the deletes and checkpoint take place.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO type to the converter classes it needs. Room checks this against the converters
   * given to the builder when the database is built. BusinessPackageDao takes its list from
   * BusinessRelationDaoImpl.emptyClassList().
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BusinessPackageDao.class, BusinessRelationDaoImpl.emptyClassList());
    _typeConvertersMap.put(ResourceContentDao.class, ResourceContentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, CategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExtensionCategoryDao.class, ExtensionCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LanguageDao.class, LanguageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BannerInfoDao.class, BannerInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are declared, so the set is empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto-migrations either: Arrays.asList() with no arguments returns an empty list, and only
   * the hand-written migrations registered in DBDataManager apply.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked locking: the volatile read returns an existing DAO without a lock. Otherwise
   * the lock on this database is taken and the field checked again, so two threads that both saw
   * null still share one instance. Example: threads A and B both find null; A locks and creates
   * the DAO, and B then locks, finds it set and returns A's.
   */
  @Override
  public BusinessPackageDao daoPackage() {
    if (_daoPackage != null) {
      return _daoPackage;
    } else {
      synchronized(this) {
        if(_daoPackage == null) {
          // The package DAO is a BusinessRelationDaoImpl, built against this database.
          _daoPackage = new BusinessRelationDaoImpl(this);
        }
        return _daoPackage;
      }
    }
  }

  /**
   * Same locking pattern as daoPackage(), for the resource-content DAO.
   */
  @Override
  public ResourceContentDao daoResource() {
    if (_daoResource != null) {
      return _daoResource;
    } else {
      synchronized(this) {
        if(_daoResource == null) {
          // Created only once, inside the lock, after the second null check.
          _daoResource = new ResourceContentDao_Impl(this);
        }
        return _daoResource;
      }
    }
  }

  /**
   * Same locking pattern, for the category DAO.
   */
  @Override
  public CategoryDao daoCategory() {
    if (_daoCategory != null) {
      return _daoCategory;
    } else {
      synchronized(this) {
        if(_daoCategory == null) {
          _daoCategory = new CategoryDao_Impl(this);
        }
        return _daoCategory;
      }
    }
  }

  /**
   * Same locking pattern, for the extension-category DAO.
   */
  @Override
  public ExtensionCategoryDao daoExtension() {
    if (_daoExtension != null) {
      return _daoExtension;
    } else {
      synchronized(this) {
        if(_daoExtension == null) {
          _daoExtension = new ExtensionCategoryDao_Impl(this);
        }
        return _daoExtension;
      }
    }
  }

  /**
   * Same locking pattern, for the language DAO, whose table uses the two-column key.
   */
  @Override
  public LanguageDao daoLanguage() {
    if (_daoLanguage != null) {
      return _daoLanguage;
    } else {
      synchronized(this) {
        if(_daoLanguage == null) {
          _daoLanguage = new LanguageDao_Impl(this);
        }
        return _daoLanguage;
      }
    }
  }

  /**
   * Same locking pattern, for the banner DAO; its table rejects nulls in most columns.
   */
  @Override
  public BannerInfoDao bannerInfoDao() {
    if (_bannerInfoDao != null) {
      return _bannerInfoDao;
    } else {
      synchronized(this) {
        if(_bannerInfoDao == null) {
          _bannerInfoDao = new BannerInfoDao_Impl(this);
        }
        return _bannerInfoDao;
      }
    }
  }
}
