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
import com.obtetro.coloringbynumber.beanrelation.BeanBusinessRelation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * This DAO reads business packages together with their embedded snapshot and their related
 * resource contents. Each returned relation is built from one package row.
 */
public final class BusinessRelationDaoImpl implements BusinessPackageDao {
  private final RoomDatabase __db;

  /**
   * Returns one relation per matching package row, each pairing the package, its embedded snapshot
   * and its resource contents. When nothing matches, the result is an empty list.
   */
  @Override
  public Object queryBusinessRelations(final String type,
      final Continuation<? super List<BeanBusinessRelation>> $completion) {
    // Only rows with deleted = 0 and status = 1 are returned, matched on the snapshot's typeDesc
    // and not on any package column. The order of the rows is left to SQLite because there is no
    // ORDER BY.
    final String _sql = "SELECT * FROM BeanBusinessPackageDBM where snapshot_typeDesc = ? and deleted = 0 and status = 1";
    // The argument count of 1 must match the number of ? placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds SQL NULL, and "snapshot_typeDesc = NULL" is never true. So a null type
    // always yields an empty list rather than matching rows with a null typeDesc.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The signal is created per call, so cancelling one call does not affect other queries.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The true argument runs the callable as a transaction. Cancelling the calling coroutine
    // triggers the signal, which can stop the query while it runs.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanBusinessRelation>>() {
      @Override
      public List<BeanBusinessRelation> call() throws Exception {
        // The main query and the resource content fetch run in one transaction so both read the
        // same snapshot of the data. A write between them could otherwise attach contents that no
        // longer match the returned packages.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Each index is resolved once, before any row is read, and a missing column throws
            // here. A schema that drifts from these names fails before any partial result is
            // built.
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
            // Snapshot columns carry the snapshot_ prefix so they do not clash with the package
            // columns of the same name. For example, "id" is the package and "snapshot_id" is its
            // snapshot.
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_id");
            final int _cursorIndexOfCreator_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_creator");
            final int _cursorIndexOfCreateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_createTime");
            final int _cursorIndexOfUpdater_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updater");
            final int _cursorIndexOfUpdateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updateTime");
            final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_deleted");
            final int _cursorIndexOfProjectId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_projectId");
            final int _cursorIndexOfCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_code");
            final int _cursorIndexOfResource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resource");
            final int _cursorIndexOfThumbnail_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_thumbnail");
            final int _cursorIndexOfOtherResource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_otherResource");
            final int _cursorIndexOfTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_typeDesc");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_version");
            final int _cursorIndexOfResourceContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentIds");
            final int _cursorIndexOfResourceContentSnapshotList = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentSnapshotList");
            final int _cursorIndexOfBizType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_bizType");
            // Collect the package ids first so their resource contents can be loaded in one pass
            final ArrayMap _collectionResourceContents = new ArrayMap<>();
            // Only non-null ids become keys, and each distinct id appears once. For example, ids
            // a, a, null, b give the keys a and b.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfId);
                // Several rows can share one id. Only the first creates a list, so later
                // duplicates do not replace a list that the fetch and the row pass both rely on.
                if (_collectionResourceContents.get(_tmpKey) == null) {
                  _collectionResourceContents.put(_tmpKey, new ArrayList<>());
                }
              }
            }
            // The first pass leaves the cursor after the last row, so it must be rewound to before
            // the first row. Without this the second loop's moveToNext would return false at once
            // and the result would always be empty.
            _cursor.moveToPosition(-1);
            // This must run after the key pass and before the row pass. It fills the lists already
            // in the map in place, keyed by package id, and the row pass only reads them.
            __fetchRelationshipResourceContentsAscomColoringbynumberBeanRoomBeanResourceContentsDBM(_collectionResourceContents);
            // The capacity is the row count, which has one entry for every row, including any
            // whose package turns out to be null.
            final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final BeanBusinessRelation _item;
              final BeanBusinessPackageDBM _tmpBusinessPackage;
              // The package object is null only when every column is null, including the prefixed
              // snapshot columns. A single non-null column is enough to build a package whose
              // other fields stay null.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1)) {
                _tmpBusinessPackage = null;
              } else {
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // The snapshot is null only when all of its snapshot_ columns are null. Otherwise
                // a snapshot is built, and any missing column simply becomes a null field.
                if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1)) {
                  _tmpPackageSnapshot = null;
                } else {
                  final String _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                  }
                  final String _tmpCreator_1;
                  if (_cursor.isNull(_cursorIndexOfCreator_1)) {
                    _tmpCreator_1 = null;
                  } else {
                    _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator_1);
                  }
                  final String _tmpCreateTime_1;
                  if (_cursor.isNull(_cursorIndexOfCreateTime_1)) {
                    _tmpCreateTime_1 = null;
                  } else {
                    _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime_1);
                  }
                  final String _tmpUpdater_1;
                  if (_cursor.isNull(_cursorIndexOfUpdater_1)) {
                    _tmpUpdater_1 = null;
                  } else {
                    _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater_1);
                  }
                  final String _tmpUpdateTime_1;
                  if (_cursor.isNull(_cursorIndexOfUpdateTime_1)) {
                    _tmpUpdateTime_1 = null;
                  } else {
                    _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime_1);
                  }
                  // deleted is nullable here, so a NULL column is kept as null and not read as 0.
                  final Integer _tmpDeleted_1;
                  if (_cursor.isNull(_cursorIndexOfDeleted_1)) {
                    _tmpDeleted_1 = null;
                  } else {
                    _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted_1);
                  }
                  final String _tmpProjectId_1;
                  if (_cursor.isNull(_cursorIndexOfProjectId_1)) {
                    _tmpProjectId_1 = null;
                  } else {
                    _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId_1);
                  }
                  final String _tmpCode_1;
                  if (_cursor.isNull(_cursorIndexOfCode_1)) {
                    _tmpCode_1 = null;
                  } else {
                    _tmpCode_1 = _cursor.getString(_cursorIndexOfCode_1);
                  }
                  final String _tmpResource_1;
                  if (_cursor.isNull(_cursorIndexOfResource_1)) {
                    _tmpResource_1 = null;
                  } else {
                    _tmpResource_1 = _cursor.getString(_cursorIndexOfResource_1);
                  }
                  final String _tmpThumbnail_1;
                  if (_cursor.isNull(_cursorIndexOfThumbnail_1)) {
                    _tmpThumbnail_1 = null;
                  } else {
                    _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail_1);
                  }
                  final String _tmpOtherResource_1;
                  if (_cursor.isNull(_cursorIndexOfOtherResource_1)) {
                    _tmpOtherResource_1 = null;
                  } else {
                    _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource_1);
                  }
                  final String _tmpTypeDesc;
                  if (_cursor.isNull(_cursorIndexOfTypeDesc)) {
                    _tmpTypeDesc = null;
                  } else {
                    _tmpTypeDesc = _cursor.getString(_cursorIndexOfTypeDesc);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                  } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                  }
                  final String _tmpVersion;
                  if (_cursor.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null;
                  } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                  }
                  final String _tmpResourceContentIds;
                  if (_cursor.isNull(_cursorIndexOfResourceContentIds)) {
                    _tmpResourceContentIds = null;
                  } else {
                    _tmpResourceContentIds = _cursor.getString(_cursorIndexOfResourceContentIds);
                  }
                  final String _tmpResourceContentSnapshotList;
                  if (_cursor.isNull(_cursorIndexOfResourceContentSnapshotList)) {
                    _tmpResourceContentSnapshotList = null;
                  } else {
                    _tmpResourceContentSnapshotList = _cursor.getString(_cursorIndexOfResourceContentSnapshotList);
                  }
                  final String _tmpBizType_1;
                  if (_cursor.isNull(_cursorIndexOfBizType_1)) {
                    _tmpBizType_1 = null;
                  } else {
                    _tmpBizType_1 = _cursor.getString(_cursorIndexOfBizType_1);
                  }
                  // Arguments are positional. Their order must match the constructor's parameter
                  // order, and since most of them are Strings, a swap still compiles but puts
                  // values in the wrong fields.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId_1,_tmpCreator_1,_tmpCreateTime_1,_tmpUpdater_1,_tmpUpdateTime_1,_tmpDeleted_1,_tmpProjectId_1,_tmpCode_1,_tmpResource_1,_tmpThumbnail_1,_tmpOtherResource_1,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType_1);
                }
                // The package is filled through setters, so every column below must have a
                // matching setter on the bean.
                _tmpBusinessPackage = new BeanBusinessPackageDBM();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _tmpBusinessPackage.setId(_tmpId);
                final String _tmpCreator;
                if (_cursor.isNull(_cursorIndexOfCreator)) {
                  _tmpCreator = null;
                } else {
                  _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
                }
                _tmpBusinessPackage.setCreator(_tmpCreator);
                final String _tmpCreateTime;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
                } else {
                  _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                }
                _tmpBusinessPackage.setCreateTime(_tmpCreateTime);
                final String _tmpUpdater;
                if (_cursor.isNull(_cursorIndexOfUpdater)) {
                  _tmpUpdater = null;
                } else {
                  _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater);
                }
                _tmpBusinessPackage.setUpdater(_tmpUpdater);
                final String _tmpUpdateTime;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpUpdateTime = null;
                } else {
                  _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                }
                _tmpBusinessPackage.setUpdateTime(_tmpUpdateTime);
                final Integer _tmpDeleted;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmpDeleted = null;
                } else {
                  _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                }
                _tmpBusinessPackage.setDeleted(_tmpDeleted);
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null;
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _tmpBusinessPackage.setProjectId(_tmpProjectId);
                final String _tmpPackageId;
                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                  _tmpPackageId = null;
                } else {
                  _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                }
                _tmpBusinessPackage.setPackageId(_tmpPackageId);
                final String _tmpDefaultText;
                if (_cursor.isNull(_cursorIndexOfDefaultText)) {
                  _tmpDefaultText = null;
                } else {
                  _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
                }
                _tmpBusinessPackage.setDefaultText(_tmpDefaultText);
                final String _tmpActiveDate;
                if (_cursor.isNull(_cursorIndexOfActiveDate)) {
                  _tmpActiveDate = null;
                } else {
                  _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
                }
                _tmpBusinessPackage.setActiveDate(_tmpActiveDate);
                final String _tmpIncludeCountry;
                if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
                  _tmpIncludeCountry = null;
                } else {
                  _tmpIncludeCountry = _cursor.getString(_cursorIndexOfIncludeCountry);
                }
                _tmpBusinessPackage.setIncludeCountry(_tmpIncludeCountry);
                final String _tmpExcludeCountry;
                if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
                  _tmpExcludeCountry = null;
                } else {
                  _tmpExcludeCountry = _cursor.getString(_cursorIndexOfExcludeCountry);
                }
                _tmpBusinessPackage.setExcludeCountry(_tmpExcludeCountry);
                final Integer _tmpSequence;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                  _tmpSequence = null;
                } else {
                  _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                _tmpBusinessPackage.setSequence(_tmpSequence);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
                } else {
                  _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _tmpBusinessPackage.setStatus(_tmpStatus);
                final String _tmpCategoryIds;
                if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
                  _tmpCategoryIds = null;
                } else {
                  _tmpCategoryIds = _cursor.getString(_cursorIndexOfCategoryIds);
                }
                _tmpBusinessPackage.setCategoryIds(_tmpCategoryIds);
                final String _tmpCategoryNames;
                if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
                  _tmpCategoryNames = null;
                } else {
                  _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
                }
                _tmpBusinessPackage.setCategoryNames(_tmpCategoryNames);
                final String _tmpStatusDesc;
                if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
                  _tmpStatusDesc = null;
                } else {
                  _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
                }
                _tmpBusinessPackage.setStatusDesc(_tmpStatusDesc);
                final String _tmpPayType;
                if (_cursor.isNull(_cursorIndexOfPayType)) {
                  _tmpPayType = null;
                } else {
                  _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
                }
                _tmpBusinessPackage.setPayType(_tmpPayType);
                final String _tmpPlatform;
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                  _tmpPlatform = null;
                } else {
                  _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
                }
                _tmpBusinessPackage.setPlatform(_tmpPlatform);
                final String _tmpPayTypeName;
                if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
                  _tmpPayTypeName = null;
                } else {
                  _tmpPayTypeName = _cursor.getString(_cursorIndexOfPayTypeName);
                }
                _tmpBusinessPackage.setPayTypeName(_tmpPayTypeName);
                final String _tmpPayTypeCode;
                if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
                  _tmpPayTypeCode = null;
                } else {
                  _tmpPayTypeCode = _cursor.getString(_cursorIndexOfPayTypeCode);
                }
                _tmpBusinessPackage.setPayTypeCode(_tmpPayTypeCode);
                final String _tmpContentType;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                  _tmpContentType = null;
                } else {
                  _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                }
                _tmpBusinessPackage.setContentType(_tmpContentType);
                final String _tmpTimeMode;
                if (_cursor.isNull(_cursorIndexOfTimeMode)) {
                  _tmpTimeMode = null;
                } else {
                  _tmpTimeMode = _cursor.getString(_cursorIndexOfTimeMode);
                }
                _tmpBusinessPackage.setTimeMode(_tmpTimeMode);
                final String _tmpShowVersion;
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                  _tmpShowVersion = null;
                } else {
                  _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
                }
                _tmpBusinessPackage.setShowVersion(_tmpShowVersion);
                final String _tmpBizType;
                if (_cursor.isNull(_cursorIndexOfBizType)) {
                  _tmpBizType = null;
                } else {
                  _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
                }
                _tmpBusinessPackage.setBizType(_tmpBizType);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                  _tmpCode = null;
                } else {
                  _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _tmpBusinessPackage.setCode(_tmpCode);
                final String _tmpResource;
                if (_cursor.isNull(_cursorIndexOfResource)) {
                  _tmpResource = null;
                } else {
                  _tmpResource = _cursor.getString(_cursorIndexOfResource);
                }
                _tmpBusinessPackage.setResource(_tmpResource);
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpThumbnail = null;
                } else {
                  _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                _tmpBusinessPackage.setThumbnail(_tmpThumbnail);
                final String _tmpOtherResource;
                if (_cursor.isNull(_cursorIndexOfOtherResource)) {
                  _tmpOtherResource = null;
                } else {
                  _tmpOtherResource = _cursor.getString(_cursorIndexOfOtherResource);
                }
                _tmpBusinessPackage.setOtherResource(_tmpOtherResource);
                final String _tmpVersionFlag;
                if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
                  _tmpVersionFlag = null;
                } else {
                  _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
                }
                _tmpBusinessPackage.setVersionFlag(_tmpVersionFlag);
                // save, complete, click, isNew, isForYou and isGuess are read as primitives with
                // no null check. Unlike the other columns, these fields cannot end up null.
                final int _tmpSave;
                _tmpSave = _cursor.getInt(_cursorIndexOfSave);
                _tmpBusinessPackage.setSave(_tmpSave);
                final int _tmpComplete;
                _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
                _tmpBusinessPackage.setComplete(_tmpComplete);
                final int _tmpClick;
                _tmpClick = _cursor.getInt(_cursorIndexOfClick);
                _tmpBusinessPackage.setClick(_tmpClick);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpBusinessPackage.setIsNew(_tmpIsNew);
                final int _tmpIsForYou;
                _tmpIsForYou = _cursor.getInt(_cursorIndexOfIsForYou);
                _tmpBusinessPackage.setIsForYou(_tmpIsForYou);
                final String _tmpDifficultyStarLevel;
                if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
                  _tmpDifficultyStarLevel = null;
                } else {
                  _tmpDifficultyStarLevel = _cursor.getString(_cursorIndexOfDifficultyStarLevel);
                }
                _tmpBusinessPackage.setDifficultyStarLevel(_tmpDifficultyStarLevel);
                final int _tmpIsGuess;
                _tmpIsGuess = _cursor.getInt(_cursorIndexOfIsGuess);
                _tmpBusinessPackage.setIsGuess(_tmpIsGuess);
                // The snapshot is attached last and may be null, even though the package itself is
                // not.
                _tmpBusinessPackage.setPackageSnapshot(_tmpPackageSnapshot);
              }
              // Resource contents are looked up by the package id, the same key the first pass
              // used to build the map.
              final ArrayList _tmpResourceContentsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey_1;
                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpResourceContentsCollection = (ArrayList) _collectionResourceContents.get(_tmpKey_1);
              } else {
                // A row without an id cannot have fetched contents, because null ids were never
                // added as keys.
                _tmpResourceContentsCollection = null;
              }
              // The contents list is never null. A row with a null id gets its own empty list, and
              // rows with the same id share one list instance, so a change to one is seen by all
              // of them.
              final ArrayList _tmpResourceContents = _tmpResourceContentsCollection != null ? _tmpResourceContentsCollection : new ArrayList<>();
              _item = new BeanBusinessRelation(_tmpBusinessPackage,_tmpResourceContents);
              _result.add(_item);
            }
            // The transaction is marked successful only after every row has been built. An
            // exception anywhere above skips this line, so endTransaction ends it without success.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the statement released even when mapping throws. The
            // released statement goes back to Room's pool and must not be used after this point.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // The transaction ends only after the cursor is closed, whether the body returned or
          // threw.
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
