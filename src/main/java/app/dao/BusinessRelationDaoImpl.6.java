package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotDBM;
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM;
import com.obtetro.coloringbynumber.beanrelation.BeanBusinessRelation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room-backed implementation of BusinessPackageDao. Each result pairs a package row, including its
 * flattened snapshot, with the resource contents linked to it.
 */
public final class BusinessRelationDaoImpl implements BusinessPackageDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM> __deletionAdapterOfBeanBusinessPackageDBM;

  // Loads the active, non-deleted business packages with the given ids, each joined with its resource contents.
  @Override
  public Object findBusinessRelations(final List<String> packageIds,
      final Continuation<? super List<BeanBusinessRelation>> p1) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id in (");
    final int _inputSize = packageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The result list keeps this order because the second pass adds rows in cursor order. The
    // filter on deleted and status is applied in SQL, so filtered rows never reach the mapping
    // below.
    _stringBuilder.append(") and deleted = 0 and status = 1 ORDER BY sequence DESC");
    final String _sql = _stringBuilder.toString();
    // One bind argument per id. For example, three ids produce "id in (?,?,?)" with arguments
    // bound at 1, 2 and 3. With no ids, no placeholders are appended and nothing is bound.
    final int _argCount = 0 + _inputSize;
    // The statement is taken from a shared pool and must be released exactly once. That happens in
    // the finally block after the cursor is closed, so it stays valid until the deferred query has
    // run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indices start at 1, not 0.
    int _argIndex = 1;
    for (String _item : packageIds) {
      // A null id is bound as SQL NULL. Since "id IN (NULL)" never evaluates to true, such an
      // entry never selects a row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The second argument marks this block as running in a transaction. The cancellation signal
    // lets the running query stop when the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanBusinessRelation>>() {
      @Override
      public List<BeanBusinessRelation> call() throws Exception {
        // The parent query and the relationship fetch read inside one transaction, so a write
        // between them cannot leave a package paired with contents from a different state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Each lookup throws if the column is absent from the result, so renaming or dropping
            // a column in the table fails here at query time rather than leaving a field silently
            // unset.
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
            // The embedded snapshot is stored flattened in the same row under a "snapshot_"
            // prefix. The _4 suffix keeps these indices apart from the package's own columns of
            // the same name, such as id, code and resource.
            final int _cursorIndexOfId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_id");
            final int _cursorIndexOfCreator_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_creator");
            final int _cursorIndexOfCreateTime_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_createTime");
            final int _cursorIndexOfUpdater_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updater");
            final int _cursorIndexOfUpdateTime_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updateTime");
            final int _cursorIndexOfDeleted_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_deleted");
            final int _cursorIndexOfProjectId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_projectId");
            final int _cursorIndexOfCode_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_code");
            final int _cursorIndexOfResource_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resource");
            final int _cursorIndexOfThumbnail_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_thumbnail");
            final int _cursorIndexOfOtherResource_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_otherResource");
            final int _cursorIndexOfTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_typeDesc");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_version");
            final int _cursorIndexOfResourceContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentIds");
            final int _cursorIndexOfResourceContentSnapshotList = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentSnapshotList");
            final int _cursorIndexOfBizType_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_bizType");
            final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionPackage = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
            // First pass: collect each distinct non-null package id as a key holding an empty
            // list. Rows that share an id share one list, and a row with a null id adds no key.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<BeanResourceContentsDBM> _tmpPackageContentsList = _collectionPackage.get(_tmpKey);
                if (_tmpPackageContentsList == null) {
                  _tmpPackageContentsList = new ArrayList<BeanResourceContentsDBM>();
                  _collectionPackage.put(_tmpKey, _tmpPackageContentsList);
                }
              }
            }
            // Rewind to before the first row so the second pass below sees every row again;
            // without this, moveToNext would return false at once and the result would be empty
            // even when rows matched.
            _cursor.moveToPosition(-1);
            // This must run after the first pass has gathered every key and before the rows are
            // mapped. It fills the lists already stored in the map rather than returning new ones,
            // so the lookups below pick up its contents. It runs inside the same transaction as
            // the package query, so contents and packages come from one consistent database state.
            __fetchRelationshipBeanResourceContentsDBMAscomObtetroColoringbynumberBeanBeanResourceContentsDBM(_collectionPackage);
            // Capacity is set to the row count, because every row adds exactly one relation, even
            // when its package is null.
            final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final BeanBusinessPackageDBM _item_1;
              // A package object is built only when at least one of its own or snapshot columns is
              // non-null. A row that is NULL in every column gives a null package, which is still
              // added to the result with an empty contents list.
              if ( ! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfCreator_4) && _cursor.isNull(_cursorIndexOfCreateTime_4) && _cursor.isNull(_cursorIndexOfUpdater_4) && _cursor.isNull(_cursorIndexOfUpdateTime_4) && _cursor.isNull(_cursorIndexOfDeleted_4) && _cursor.isNull(_cursorIndexOfProjectId_4) && _cursor.isNull(_cursorIndexOfCode_4) && _cursor.isNull(_cursorIndexOfResource_4) && _cursor.isNull(_cursorIndexOfThumbnail_4) && _cursor.isNull(_cursorIndexOfOtherResource_4) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_4))) {
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // The snapshot is null only when all of its prefixed columns are NULL. If even one
                // is set, a snapshot is built and its other fields stay null.
                if (_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfCreator_4) && _cursor.isNull(_cursorIndexOfCreateTime_4) && _cursor.isNull(_cursorIndexOfUpdater_4) && _cursor.isNull(_cursorIndexOfUpdateTime_4) && _cursor.isNull(_cursorIndexOfDeleted_4) && _cursor.isNull(_cursorIndexOfProjectId_4) && _cursor.isNull(_cursorIndexOfCode_4) && _cursor.isNull(_cursorIndexOfResource_4) && _cursor.isNull(_cursorIndexOfThumbnail_4) && _cursor.isNull(_cursorIndexOfOtherResource_4) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_4)) {
                  _tmpPackageSnapshot = null;
                } else {
                  final String _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfId_4)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getString(_cursorIndexOfId_4);
                  }
                  final String _tmpCreator;
                  if (_cursor.isNull(_cursorIndexOfCreator_4)) {
                    _tmpCreator = null;
                  } else {
                    _tmpCreator = _cursor.getString(_cursorIndexOfCreator_4);
                  }
                  final String _tmpCreateTime;
                  if (_cursor.isNull(_cursorIndexOfCreateTime_4)) {
                    _tmpCreateTime = null;
                  } else {
                    _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime_4);
                  }
                  final String _tmpUpdater;
                  if (_cursor.isNull(_cursorIndexOfUpdater_4)) {
                    _tmpUpdater = null;
                  } else {
                    _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater_4);
                  }
                  final String _tmpUpdateTime;
                  if (_cursor.isNull(_cursorIndexOfUpdateTime_4)) {
                    _tmpUpdateTime = null;
                  } else {
                    _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime_4);
                  }
                  final Integer _tmpDeleted;
                  if (_cursor.isNull(_cursorIndexOfDeleted_4)) {
                    _tmpDeleted = null;
                  } else {
                    _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted_4);
                  }
                  final String _tmpProjectId;
                  if (_cursor.isNull(_cursorIndexOfProjectId_4)) {
                    _tmpProjectId = null;
                  } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId_4);
                  }
                  final String _tmpCode;
                  if (_cursor.isNull(_cursorIndexOfCode_4)) {
                    _tmpCode = null;
                  } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode_4);
                  }
                  final String _tmpResource;
                  if (_cursor.isNull(_cursorIndexOfResource_4)) {
                    _tmpResource = null;
                  } else {
                    _tmpResource = _cursor.getString(_cursorIndexOfResource_4);
                  }
                  final String _tmpThumbnail;
                  if (_cursor.isNull(_cursorIndexOfThumbnail_4)) {
                    _tmpThumbnail = null;
                  } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail_4);
                  }
                  final String _tmpOtherResource;
                  if (_cursor.isNull(_cursorIndexOfOtherResource_4)) {
                    _tmpOtherResource = null;
                  } else {
                    _tmpOtherResource = _cursor.getString(_cursorIndexOfOtherResource_4);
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
                  final String _tmpBizType;
                  if (_cursor.isNull(_cursorIndexOfBizType_4)) {
                    _tmpBizType = null;
                  } else {
                    _tmpBizType = _cursor.getString(_cursorIndexOfBizType_4);
                  }
                  // Positional constructor: the arguments must stay in the same order as the
                  // BeanPackageSnapshotDBM constructor parameters. Nearly all of them are Strings,
                  // so two swapped arguments would still compile and would silently store values
                  // in the wrong fields.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId_1,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpCode,_tmpResource,_tmpThumbnail,_tmpOtherResource,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType);
                }
                // The package is filled through setters, one column at a time. Its snapshot is
                // attached last and may be null.
                _item_1 = new BeanBusinessPackageDBM();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item_1.setId(_tmpId);
                final String _tmpCreator_1;
                if (_cursor.isNull(_cursorIndexOfCreator)) {
                  _tmpCreator_1 = null;
                } else {
                  _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator);
                }
                _item_1.setCreator(_tmpCreator_1);
                final String _tmpCreateTime_1;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime_1 = null;
                } else {
                  _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime);
                }
                _item_1.setCreateTime(_tmpCreateTime_1);
                final String _tmpUpdater_1;
                if (_cursor.isNull(_cursorIndexOfUpdater)) {
                  _tmpUpdater_1 = null;
                } else {
                  _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater);
                }
                _item_1.setUpdater(_tmpUpdater_1);
                final String _tmpUpdateTime_1;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpUpdateTime_1 = null;
                } else {
                  _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime);
                }
                _item_1.setUpdateTime(_tmpUpdateTime_1);
                // Boxed Integer keeps a NULL column as null instead of turning it into 0. The same
                // applies to sequence and to the snapshot's deleted field.
                final Integer _tmpDeleted_1;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmpDeleted_1 = null;
                } else {
                  _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted);
                }
                _item_1.setDeleted(_tmpDeleted_1);
                final String _tmpProjectId_1;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId_1 = null;
                } else {
                  _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item_1.setProjectId(_tmpProjectId_1);
                final String _tmpPackageId;
                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                  _tmpPackageId = null;
                } else {
                  _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                }
                _item_1.setPackageId(_tmpPackageId);
                final String _tmpDefaultText;
                if (_cursor.isNull(_cursorIndexOfDefaultText)) {
                  _tmpDefaultText = null;
                } else {
                  _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
                }
                _item_1.setDefaultText(_tmpDefaultText);
                final String _tmpActiveDate;
                if (_cursor.isNull(_cursorIndexOfActiveDate)) {
                  _tmpActiveDate = null;
                } else {
                  _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
                }
                _item_1.setActiveDate(_tmpActiveDate);
                final String _tmpIncludeCountry;
                if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
                  _tmpIncludeCountry = null;
                } else {
                  _tmpIncludeCountry = _cursor.getString(_cursorIndexOfIncludeCountry);
                }
                _item_1.setIncludeCountry(_tmpIncludeCountry);
                final String _tmpExcludeCountry;
                if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
                  _tmpExcludeCountry = null;
                } else {
                  _tmpExcludeCountry = _cursor.getString(_cursorIndexOfExcludeCountry);
                }
                _item_1.setExcludeCountry(_tmpExcludeCountry);
                final Integer _tmpSequence;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                  _tmpSequence = null;
                } else {
                  _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                _item_1.setSequence(_tmpSequence);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
                } else {
                  _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item_1.setStatus(_tmpStatus);
                final String _tmpCategoryIds;
                if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
                  _tmpCategoryIds = null;
                } else {
                  _tmpCategoryIds = _cursor.getString(_cursorIndexOfCategoryIds);
                }
                _item_1.setCategoryIds(_tmpCategoryIds);
                final String _tmpCategoryNames;
                if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
                  _tmpCategoryNames = null;
                } else {
                  _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
                }
                _item_1.setCategoryNames(_tmpCategoryNames);
                final String _tmpStatusDesc;
                if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
                  _tmpStatusDesc = null;
                } else {
                  _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
                }
                _item_1.setStatusDesc(_tmpStatusDesc);
                final String _tmpPayType;
                if (_cursor.isNull(_cursorIndexOfPayType)) {
                  _tmpPayType = null;
                } else {
                  _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
                }
                _item_1.setPayType(_tmpPayType);
                final String _tmpPlatform;
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                  _tmpPlatform = null;
                } else {
                  _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
                }
                _item_1.setPlatform(_tmpPlatform);
                final String _tmpPayTypeName;
                if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
                  _tmpPayTypeName = null;
                } else {
                  _tmpPayTypeName = _cursor.getString(_cursorIndexOfPayTypeName);
                }
                _item_1.setPayTypeName(_tmpPayTypeName);
                final String _tmpPayTypeCode;
                if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
                  _tmpPayTypeCode = null;
                } else {
                  _tmpPayTypeCode = _cursor.getString(_cursorIndexOfPayTypeCode);
                }
                _item_1.setPayTypeCode(_tmpPayTypeCode);
                final String _tmpContentType;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                  _tmpContentType = null;
                } else {
                  _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                }
                _item_1.setContentType(_tmpContentType);
                final String _tmpTimeMode;
                if (_cursor.isNull(_cursorIndexOfTimeMode)) {
                  _tmpTimeMode = null;
                } else {
                  _tmpTimeMode = _cursor.getString(_cursorIndexOfTimeMode);
                }
                _item_1.setTimeMode(_tmpTimeMode);
                final String _tmpShowVersion;
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                  _tmpShowVersion = null;
                } else {
                  _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
                }
                _item_1.setShowVersion(_tmpShowVersion);
                final String _tmpBizType_1;
                if (_cursor.isNull(_cursorIndexOfBizType)) {
                  _tmpBizType_1 = null;
                } else {
                  _tmpBizType_1 = _cursor.getString(_cursorIndexOfBizType);
                }
                _item_1.setBizType(_tmpBizType_1);
                final String _tmpCode_1;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                  _tmpCode_1 = null;
                } else {
                  _tmpCode_1 = _cursor.getString(_cursorIndexOfCode);
                }
                _item_1.setCode(_tmpCode_1);
                final String _tmpResource_1;
                if (_cursor.isNull(_cursorIndexOfResource)) {
                  _tmpResource_1 = null;
                } else {
                  _tmpResource_1 = _cursor.getString(_cursorIndexOfResource);
                }
                _item_1.setResource(_tmpResource_1);
                final String _tmpThumbnail_1;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpThumbnail_1 = null;
                } else {
                  _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail);
                }
                _item_1.setThumbnail(_tmpThumbnail_1);
                final String _tmpOtherResource_1;
                if (_cursor.isNull(_cursorIndexOfOtherResource)) {
                  _tmpOtherResource_1 = null;
                } else {
                  _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource);
                }
                _item_1.setOtherResource(_tmpOtherResource_1);
                final String _tmpVersionFlag;
                if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
                  _tmpVersionFlag = null;
                } else {
                  _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
                }
                _item_1.setVersionFlag(_tmpVersionFlag);
                // Unlike the nullable fields above, save, complete, click, isNew, isForYou and
                // isGuess are read as primitive ints with no null check, so a NULL column cannot
                // be told apart from the value the cursor returns for it.
                final int _tmpSave;
                _tmpSave = _cursor.getInt(_cursorIndexOfSave);
                _item_1.setSave(_tmpSave);
                final int _tmpComplete;
                _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
                _item_1.setComplete(_tmpComplete);
                final int _tmpClick;
                _tmpClick = _cursor.getInt(_cursorIndexOfClick);
                _item_1.setClick(_tmpClick);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                _item_1.setIsNew(_tmpIsNew);
                final int _tmpIsForYou;
                _tmpIsForYou = _cursor.getInt(_cursorIndexOfIsForYou);
                _item_1.setIsForYou(_tmpIsForYou);
                final String _tmpDifficultyStarLevel;
                if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
                  _tmpDifficultyStarLevel = null;
                } else {
                  _tmpDifficultyStarLevel = _cursor.getString(_cursorIndexOfDifficultyStarLevel);
                }
                _item_1.setDifficultyStarLevel(_tmpDifficultyStarLevel);
                final int _tmpIsGuess;
                _tmpIsGuess = _cursor.getInt(_cursorIndexOfIsGuess);
                _item_1.setIsGuess(_tmpIsGuess);
                _item_1.setPackageSnapshot(_tmpPackageSnapshot);
              } else  {
                _item_1 = null;
              }
              final ArrayList<BeanResourceContentsDBM> _tmpPackageContentsList_1;
              final String _tmpKey_1;
              // Contents are looked up by the same id key used in the first pass. A null id, or an
              // id the fetch left without an entry, falls through to a fresh empty list, so a
              // relation never holds a null list.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpPackageContentsList_1 = _collectionPackage.get(_tmpKey_1);
              } else {
                _tmpPackageContentsList_1 = null;
              }
              // Rows with equal ids receive the same list instance from the map, not copies, so
              // changing one relation's list changes the others as well.
              ArrayList<BeanResourceContentsDBM> _tmpPackageContentsList_2 = _tmpPackageContentsList_1;
              if (_tmpPackageContentsList_1 == null) {
                _tmpPackageContentsList_2 = new ArrayList<BeanResourceContentsDBM>();
              }
              // Each relation pairs a package that may be null with a contents list that is never
              // null.
              final BeanBusinessRelation _item_2 = new BeanBusinessRelation(_item_1, _tmpPackageContentsList_2);
              _result.add(_item_2);
            }
            // The transaction is marked successful only after every row has been mapped. An
            // exception thrown earlier skips this line, so endTransaction rolls back instead.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the statement is released before the transaction ends, and
            // both happen on the exception path as well.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // This always ends the transaction, whether or not it was marked successful, so a
          // failure cannot leave it open on this connection.
          __db.endTransaction();
        }
      }
    }, p1);
  }
}
