package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotDBM;
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM;
import com.obtetro.coloringbynumber.beanrelation.BeanBusinessRelation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room access object for business packages. Each result pairs a package row with its resource
 * content list, and all reads go through the single database held below.
 */
public final class BusinessRelationDaoImpl implements BusinessPackageDao {

  /**
   * Every query and transaction in this class runs on this database, so the package rows and their
   * content lists are read from the same source.
   */
  private final RoomDatabase __db;

  /**
   * Suspends until the query finishes and returns at most limit packages whose snapshot type
   * differs from gamePlayTypeDesc, most clicked first. The returned list and every content list
   * inside it are never null. If no row matches, the result is an empty list.
   */
  @Override
  public Object loadBusinessRelations(final int limit, final String gamePlayTypeDesc,
      final Continuation<? super List<BeanBusinessRelation>> $completion) {
    // Only rows with deleted = 0 and status = 1 qualify. Under SQL rules, "!= ?" is never true
    // when either side is NULL, so a null gamePlayTypeDesc matches no rows, and rows whose
    // snapshot_typeDesc is NULL are always left out. Rows with equal click counts come back in no
    // fixed order. A limit of 0 returns nothing, and a negative limit removes the upper bound in
    // SQLite.
    final String _sql = "SELECT * FROM BeanBusinessPackageDBM where deleted = 0 and status = 1 and snapshot_typeDesc != ? ORDER BY click DESC LIMIT ?";
    // The 2 is the number of placeholders in the SQL above. Placeholder indexes start at 1, not 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (gamePlayTypeDesc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gamePlayTypeDesc);
    }
    // The second placeholder belongs to LIMIT, so it is bound as a number rather than as text.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // Cancelling the calling coroutine signals this object, which lets a running query be aborted
    // instead of finishing unused.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The true flag asks for the work to run as a transaction-backed query off the caller's
    // thread.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanBusinessRelation>>() {
      @Override
      public List<BeanBusinessRelation> call() throws Exception {
        // The package query and the content fill below must see one consistent state. Without the
        // transaction, a write between them could leave a package paired with contents from
        // another state.
        __db.beginTransaction();
        try {
          // The cursor is walked twice, once to collect keys and once to build rows, so it must
          // support rewinding to before the first row.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Each lookup throws if the column is absent from the result, so renaming an entity
            // field without changing the table fails here instead of reading the wrong column.
            // Names prefixed with snapshot_ are the embedded snapshot's columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdater = CursorUtil.getColumnIndexOrThrow(_cursor, "updater");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
            final int _cursorIndexOfDefaultText = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultText");
            final int _cursorIndexOfActiveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDate");
            final int _cursorIndexOfIncludeCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "includeCountry");
            final int _cursorIndexOfExcludeCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "excludeCountry");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCategoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIds");
            final int _cursorIndexOfCategoryNames = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNames");
            final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
            final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "payType");
            final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final int _cursorIndexOfPayTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "payTypeName");
            final int _cursorIndexOfPayTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "payTypeCode");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfTimeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMode");
            final int _cursorIndexOfShowVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "showVersion");
            final int _cursorIndexOfBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "bizType");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfOtherResource = CursorUtil.getColumnIndexOrThrow(_cursor, "otherResource");
            final int _cursorIndexOfVersionFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "versionFlag");
            final int _cursorIndexOfSave = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
            final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
            final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfIsForYou = CursorUtil.getColumnIndexOrThrow(_cursor, "isForYou");
            final int _cursorIndexOfDifficultyStarLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyStarLevel");
            final int _cursorIndexOfIsGuess = CursorUtil.getColumnIndexOrThrow(_cursor, "isGuess");
            final int _cursorIndexOfSnapshotId = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_id");
            final int _cursorIndexOfSnapshotCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_creator");
            final int _cursorIndexOfSnapshotCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_createTime");
            final int _cursorIndexOfSnapshotUpdater = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updater");
            final int _cursorIndexOfSnapshotUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updateTime");
            final int _cursorIndexOfSnapshotDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_deleted");
            final int _cursorIndexOfSnapshotProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_projectId");
            final int _cursorIndexOfSnapshotCode = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_code");
            final int _cursorIndexOfSnapshotResource = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resource");
            final int _cursorIndexOfSnapshotThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_thumbnail");
            final int _cursorIndexOfSnapshotOtherResource = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_otherResource");
            final int _cursorIndexOfSnapshotTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_typeDesc");
            final int _cursorIndexOfSnapshotType = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_type");
            final int _cursorIndexOfSnapshotVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_version");
            final int _cursorIndexOfSnapshotResourceContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentIds");
            final int _cursorIndexOfSnapshotResourceContentSnapshotList = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentSnapshotList");
            final int _cursorIndexOfSnapshotBizType = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_bizType");
            // One entry per package id; filled with its resource contents below
            final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionContents = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
            // First pass: collect only the keys. The map is keyed by the package's id column, not
            // by its packageId column. Rows with a null id add no key, and repeated ids share one
            // list.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<BeanResourceContentsDBM> _tmpRelation = _collectionContents.get(_tmpKey);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<BeanResourceContentsDBM>();
                  _collectionContents.put(_tmpKey, _tmpRelation);
                }
              }
            }
            // Rewinds to before the first row, so the next moveToNext lands on row 0 again.
            // Dropping this would make the second loop produce no results.
            _cursor.moveToPosition(-1);
            // Must run after every key is collected and before the second pass, because that pass
            // reads the lists from this same map. The lists are filled in place, so the map's keys
            // stay the same objects throughout.
            fillByBusinessPackageIds(_collectionContents);
            // The cursor count is the exact number of results, since every row adds exactly one
            // relation, including rows whose package is null.
            final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BeanBusinessPackageDBM _item;
              // The package is null only when every column, including every snapshot column, is
              // NULL. If even one column has a value, a package object is built and its other
              // fields are left null.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfSnapshotId) && _cursor.isNull(_cursorIndexOfSnapshotCreator) && _cursor.isNull(_cursorIndexOfSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfSnapshotUpdater) && _cursor.isNull(_cursorIndexOfSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfSnapshotDeleted) && _cursor.isNull(_cursorIndexOfSnapshotProjectId) && _cursor.isNull(_cursorIndexOfSnapshotCode) && _cursor.isNull(_cursorIndexOfSnapshotResource) && _cursor.isNull(_cursorIndexOfSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfSnapshotTypeDesc) && _cursor.isNull(_cursorIndexOfSnapshotType) && _cursor.isNull(_cursorIndexOfSnapshotVersion) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentIds) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfSnapshotBizType)) {
                _item = null;
              } else {
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // The snapshot is set to null only when all of its own columns are NULL. For
                // example, a row with only snapshot_code set gets a snapshot whose other sixteen
                // fields are null.
                if (_cursor.isNull(_cursorIndexOfSnapshotId) && _cursor.isNull(_cursorIndexOfSnapshotCreator) && _cursor.isNull(_cursorIndexOfSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfSnapshotUpdater) && _cursor.isNull(_cursorIndexOfSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfSnapshotDeleted) && _cursor.isNull(_cursorIndexOfSnapshotProjectId) && _cursor.isNull(_cursorIndexOfSnapshotCode) && _cursor.isNull(_cursorIndexOfSnapshotResource) && _cursor.isNull(_cursorIndexOfSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfSnapshotTypeDesc) && _cursor.isNull(_cursorIndexOfSnapshotType) && _cursor.isNull(_cursorIndexOfSnapshotVersion) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentIds) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfSnapshotBizType)) {
                  _tmpPackageSnapshot = null;
                } else {
                  final String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfSnapshotId)) {
                    _tmpId = null;
                  } else {
                    _tmpId = _cursor.getString(_cursorIndexOfSnapshotId);
                  }
                  final String _tmpCreator;
                  if (_cursor.isNull(_cursorIndexOfSnapshotCreator)) {
                    _tmpCreator = null;
                  } else {
                    _tmpCreator = _cursor.getString(_cursorIndexOfSnapshotCreator);
                  }
                  final String _tmpCreateTime;
                  if (_cursor.isNull(_cursorIndexOfSnapshotCreateTime)) {
                    _tmpCreateTime = null;
                  } else {
                    _tmpCreateTime = _cursor.getString(_cursorIndexOfSnapshotCreateTime);
                  }
                  final String _tmpUpdater;
                  if (_cursor.isNull(_cursorIndexOfSnapshotUpdater)) {
                    _tmpUpdater = null;
                  } else {
                    _tmpUpdater = _cursor.getString(_cursorIndexOfSnapshotUpdater);
                  }
                  final String _tmpUpdateTime;
                  if (_cursor.isNull(_cursorIndexOfSnapshotUpdateTime)) {
                    _tmpUpdateTime = null;
                  } else {
                    _tmpUpdateTime = _cursor.getString(_cursorIndexOfSnapshotUpdateTime);
                  }
                  final Integer _tmpDeleted;
                  if (_cursor.isNull(_cursorIndexOfSnapshotDeleted)) {
                    _tmpDeleted = null;
                  } else {
                    // Unlike the text columns, the deleted flag is read as a number and kept as a
                    // nullable Integer, so NULL stays distinct from 0.
                    _tmpDeleted = _cursor.getInt(_cursorIndexOfSnapshotDeleted);
                  }
                  final String _tmpProjectId;
                  if (_cursor.isNull(_cursorIndexOfSnapshotProjectId)) {
                    _tmpProjectId = null;
                  } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfSnapshotProjectId);
                  }
                  final String _tmpCode;
                  if (_cursor.isNull(_cursorIndexOfSnapshotCode)) {
                    _tmpCode = null;
                  } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfSnapshotCode);
                  }
                  final String _tmpResource;
                  if (_cursor.isNull(_cursorIndexOfSnapshotResource)) {
                    _tmpResource = null;
                  } else {
                    _tmpResource = _cursor.getString(_cursorIndexOfSnapshotResource);
                  }
                  final String _tmpThumbnail;
                  if (_cursor.isNull(_cursorIndexOfSnapshotThumbnail)) {
                    _tmpThumbnail = null;
                  } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfSnapshotThumbnail);
                  }
                  final String _tmpOtherResource;
                  if (_cursor.isNull(_cursorIndexOfSnapshotOtherResource)) {
                    _tmpOtherResource = null;
                  } else {
                    _tmpOtherResource = _cursor.getString(_cursorIndexOfSnapshotOtherResource);
                  }
                  final String _tmpTypeDesc;
                  if (_cursor.isNull(_cursorIndexOfSnapshotTypeDesc)) {
                    _tmpTypeDesc = null;
                  } else {
                    _tmpTypeDesc = _cursor.getString(_cursorIndexOfSnapshotTypeDesc);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfSnapshotType)) {
                    _tmpType = null;
                  } else {
                    _tmpType = _cursor.getString(_cursorIndexOfSnapshotType);
                  }
                  final String _tmpVersion;
                  if (_cursor.isNull(_cursorIndexOfSnapshotVersion)) {
                    _tmpVersion = null;
                  } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfSnapshotVersion);
                  }
                  final String _tmpResourceContentIds;
                  if (_cursor.isNull(_cursorIndexOfSnapshotResourceContentIds)) {
                    _tmpResourceContentIds = null;
                  } else {
                    _tmpResourceContentIds = _cursor.getString(_cursorIndexOfSnapshotResourceContentIds);
                  }
                  final String _tmpResourceContentSnapshotList;
                  if (_cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList)) {
                    _tmpResourceContentSnapshotList = null;
                  } else {
                    _tmpResourceContentSnapshotList = _cursor.getString(_cursorIndexOfSnapshotResourceContentSnapshotList);
                  }
                  final String _tmpBizType;
                  if (_cursor.isNull(_cursorIndexOfSnapshotBizType)) {
                    _tmpBizType = null;
                  } else {
                    _tmpBizType = _cursor.getString(_cursorIndexOfSnapshotBizType);
                  }
                  // Constructor arguments follow the snapshot's parameter order, not the column
                  // order of the query. Changing that order here would silently swap fields of the
                  // same type.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpCode,_tmpResource,_tmpThumbnail,_tmpOtherResource,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType);
                }
                // The package is built with a no-argument constructor and setters, unlike the
                // snapshot, which is built through its constructor.
                _item = new BeanBusinessPackageDBM();
                final String _tmpId_1;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = _cursor.getString(_cursorIndexOfId);
                }
                _item.setId(_tmpId_1);
                final String _tmpCreator_1;
                if (_cursor.isNull(_cursorIndexOfCreator)) {
                  _tmpCreator_1 = null;
                } else {
                  _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator);
                }
                _item.setCreator(_tmpCreator_1);
                final String _tmpCreateTime_1;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime_1 = null;
                } else {
                  _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime);
                }
                _item.setCreateTime(_tmpCreateTime_1);
                final String _tmpUpdater_1;
                if (_cursor.isNull(_cursorIndexOfUpdater)) {
                  _tmpUpdater_1 = null;
                } else {
                  _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater);
                }
                _item.setUpdater(_tmpUpdater_1);
                final String _tmpUpdateTime_1;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpUpdateTime_1 = null;
                } else {
                  _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime);
                }
                _item.setUpdateTime(_tmpUpdateTime_1);
                final Integer _tmpDeleted_1;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmpDeleted_1 = null;
                } else {
                  _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted);
                }
                _item.setDeleted(_tmpDeleted_1);
                final String _tmpProjectId_1;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId_1 = null;
                } else {
                  _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item.setProjectId(_tmpProjectId_1);
                final String _tmpPackageId;
                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                  _tmpPackageId = null;
                } else {
                  _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                }
                _item.setPackageId(_tmpPackageId);
                final String _tmpDefaultText;
                if (_cursor.isNull(_cursorIndexOfDefaultText)) {
                  _tmpDefaultText = null;
                } else {
                  _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
                }
                _item.setDefaultText(_tmpDefaultText);
                final String _tmpActiveDate;
                if (_cursor.isNull(_cursorIndexOfActiveDate)) {
                  _tmpActiveDate = null;
                } else {
                  _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
                }
                _item.setActiveDate(_tmpActiveDate);
                final String _tmpIncludeCountry;
                if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
                  _tmpIncludeCountry = null;
                } else {
                  _tmpIncludeCountry = _cursor.getString(_cursorIndexOfIncludeCountry);
                }
                _item.setIncludeCountry(_tmpIncludeCountry);
                final String _tmpExcludeCountry;
                if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
                  _tmpExcludeCountry = null;
                } else {
                  _tmpExcludeCountry = _cursor.getString(_cursorIndexOfExcludeCountry);
                }
                _item.setExcludeCountry(_tmpExcludeCountry);
                final Integer _tmpSequence;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                  _tmpSequence = null;
                } else {
                  _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                _item.setSequence(_tmpSequence);
                // Status is read back as text, even though the WHERE clause compares it to the
                // number 1.
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
                } else {
                  _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                final String _tmpCategoryIds;
                if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
                  _tmpCategoryIds = null;
                } else {
                  _tmpCategoryIds = _cursor.getString(_cursorIndexOfCategoryIds);
                }
                _item.setCategoryIds(_tmpCategoryIds);
                final String _tmpCategoryNames;
                if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
                  _tmpCategoryNames = null;
                } else {
                  _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
                }
                _item.setCategoryNames(_tmpCategoryNames);
                final String _tmpStatusDesc;
                if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
                  _tmpStatusDesc = null;
                } else {
                  _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
                }
                _item.setStatusDesc(_tmpStatusDesc);
                final String _tmpPayType;
                if (_cursor.isNull(_cursorIndexOfPayType)) {
                  _tmpPayType = null;
                } else {
                  _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
                }
                _item.setPayType(_tmpPayType);
                final String _tmpPlatform;
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                  _tmpPlatform = null;
                } else {
                  _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
                }
                _item.setPlatform(_tmpPlatform);
                final String _tmpPayTypeName;
                if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
                  _tmpPayTypeName = null;
                } else {
                  _tmpPayTypeName = _cursor.getString(_cursorIndexOfPayTypeName);
                }
                _item.setPayTypeName(_tmpPayTypeName);
                final String _tmpPayTypeCode;
                if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
                  _tmpPayTypeCode = null;
                } else {
                  _tmpPayTypeCode = _cursor.getString(_cursorIndexOfPayTypeCode);
                }
                _item.setPayTypeCode(_tmpPayTypeCode);
                final String _tmpContentType;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                  _tmpContentType = null;
                } else {
                  _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                }
                _item.setContentType(_tmpContentType);
                final String _tmpTimeMode;
                if (_cursor.isNull(_cursorIndexOfTimeMode)) {
                  _tmpTimeMode = null;
                } else {
                  _tmpTimeMode = _cursor.getString(_cursorIndexOfTimeMode);
                }
                _item.setTimeMode(_tmpTimeMode);
                final String _tmpShowVersion;
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                  _tmpShowVersion = null;
                } else {
                  _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
                }
                _item.setShowVersion(_tmpShowVersion);
                final String _tmpBizType_1;
                if (_cursor.isNull(_cursorIndexOfBizType)) {
                  _tmpBizType_1 = null;
                } else {
                  _tmpBizType_1 = _cursor.getString(_cursorIndexOfBizType);
                }
                _item.setBizType(_tmpBizType_1);
                final String _tmpCode_1;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                  _tmpCode_1 = null;
                } else {
                  _tmpCode_1 = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode_1);
                final String _tmpResource_1;
                if (_cursor.isNull(_cursorIndexOfResource)) {
                  _tmpResource_1 = null;
                } else {
                  _tmpResource_1 = _cursor.getString(_cursorIndexOfResource);
                }
                _item.setResource(_tmpResource_1);
                final String _tmpThumbnail_1;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpThumbnail_1 = null;
                } else {
                  _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail);
                }
                _item.setThumbnail(_tmpThumbnail_1);
                final String _tmpOtherResource_1;
                if (_cursor.isNull(_cursorIndexOfOtherResource)) {
                  _tmpOtherResource_1 = null;
                } else {
                  _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource);
                }
                _item.setOtherResource(_tmpOtherResource_1);
                final String _tmpVersionFlag;
                if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
                  _tmpVersionFlag = null;
                } else {
                  _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
                }
                _item.setVersionFlag(_tmpVersionFlag);
                // These six counters and flags are read with no NULL check, unlike the nullable
                // fields around them.
                _item.setSave(_cursor.getInt(_cursorIndexOfSave));
                _item.setComplete(_cursor.getInt(_cursorIndexOfComplete));
                _item.setClick(_cursor.getInt(_cursorIndexOfClick));
                _item.setIsNew(_cursor.getInt(_cursorIndexOfIsNew));
                _item.setIsForYou(_cursor.getInt(_cursorIndexOfIsForYou));
                final String _tmpDifficultyStarLevel;
                if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
                  _tmpDifficultyStarLevel = null;
                } else {
                  _tmpDifficultyStarLevel = _cursor.getString(_cursorIndexOfDifficultyStarLevel);
                }
                _item.setDifficultyStarLevel(_tmpDifficultyStarLevel);
                _item.setIsGuess(_cursor.getInt(_cursorIndexOfIsGuess));
                // This may store a null snapshot when all snapshot columns were NULL.
                _item.setPackageSnapshot(_tmpPackageSnapshot);
              }
              // Second pass: looks up the list prepared in the first pass. Using the same id key
              // is what ties a package to its contents. Two rows with the same id therefore
              // receive the very same list object.
              final ArrayList<BeanResourceContentsDBM> _tmpResourceContentList;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpResourceContentList = _collectionContents.get(_tmpKey_1);
              } else {
                _tmpResourceContentList = null;
              }
              ArrayList<BeanResourceContentsDBM> _tmpResourceContentList_1 = _tmpResourceContentList;
              // A row with a null id has no map entry, so it gets a fresh empty list. Callers can
              // always iterate the contents without a null check.
              if (_tmpResourceContentList_1 == null) {
                _tmpResourceContentList_1 = new ArrayList<BeanResourceContentsDBM>();
              }
              // A relation is added even when the package itself is null, so the result always has
              // one entry per cursor row.
              final BeanBusinessRelation _item_1 = new BeanBusinessRelation(_item,_tmpResourceContentList_1);
              _result.add(_item_1);
            }
            // Marks the transaction so endTransaction commits it. If any step above throws, this
            // line is skipped and the transaction is rolled back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the statement is released, on both the normal path and
            // the exception path, so neither is left open.
            _cursor.close();
            // Returns the statement for reuse. It must not be touched after this point.
            _statement.release();
          }
        } finally {
          // Runs after the cursor and statement are cleaned up. It ends the transaction whether or
          // not it was marked successful.
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
