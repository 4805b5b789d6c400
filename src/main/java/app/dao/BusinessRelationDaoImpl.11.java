package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for business packages. Each method suspends and does its database work on Room's
 * executor inside a transaction, so callers must not expect a result synchronously.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessRelationDaoImpl implements BusinessRelationDao {
  // Database that owns the transactions and executes the queries below.
  private final RoomDatabase __db;

  // Adapter used by insertAll to write package rows.
  private final EntityInsertionAdapter<BeanBusinessPackageDBM> __insertionAdapterOfBeanBusinessPackageDBM;

  // Returns null when no row matches; otherwise it pairs the first matching package with its
  // resource contents, and that list is never null.
  @Override
  public Object getBusinessRelation(final String id,
      Continuation<? super BeanBusinessRelation> continuation) {
    final String _sql = "SELECT * FROM BeanBusinessPackageDBM where id = ?";
    // The argument count of 1 must match the single "?" in the SQL, or binding index 1 fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and "id = NULL" never matches in SQL, so a null id always yields a
    // null result rather than an error.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Lets coroutine cancellation abort the query while it is running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The flag true marks this as transactional work, so Room runs it on its transaction executor.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<BeanBusinessRelation>() {
      @Override
      public BeanBusinessRelation call() throws Exception {
        // The package row and its related contents are read in one transaction, so both come from
        // the same database state.
        __db.beginTransaction();
        try {
          final BeanBusinessRelation _result;
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Columns are resolved by name, so the table's column order does not matter. A renamed
            // or missing column throws here instead of returning wrong data.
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
            // Snapshot fields come from the same row under a "snapshot_" prefix. That prefix keeps
            // them apart from the package's own id, code, resource and similar columns.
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
            // Maps each package id to the list its resource contents will be added to. The map is
            // keyed by id, so duplicate ids share one list.
            final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionResourceContents = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
            // First pass: it only collects keys. Rows with a NULL id get no entry, and the
            // relation lookup below then falls back to an empty list for them.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (! _cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<BeanResourceContentsDBM> _tmpRelation = _collectionResourceContents.get(_tmpKey);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<BeanResourceContentsDBM>();
                  _collectionResourceContents.put(_tmpKey, _tmpRelation);
                }
              }
            }
            // Rewinds after the key pass. The mapping step below moves to the first row on its
            // own.
            _cursor.moveToPosition(-1);
            // Loads the resource contents for every package id collected above
            fillByBusinessPackageIds(_collectionResourceContents);
            // Only the first row is mapped, even if several rows matched. An empty cursor yields
            // null, not a relation with a null package.
            if (_cursor.moveToFirst()) {
              final BeanBusinessPackageDBM _tmpBusinessPackageDBM;
              // The package is null only when every column, snapshot ones included, is NULL. Any
              // single non-null column is enough to build it, with the other fields left null.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1))) {
                _tmpBusinessPackageDBM = new BeanBusinessPackageDBM();
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpBusinessPackageDBM.setId(null);
                } else {
                  _tmpBusinessPackageDBM.setId(_cursor.getString(_cursorIndexOfId));
                }
                if (_cursor.isNull(_cursorIndexOfCreator)) {
                  _tmpBusinessPackageDBM.setCreator(null);
                } else {
                  _tmpBusinessPackageDBM.setCreator(_cursor.getString(_cursorIndexOfCreator));
                }
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                  _tmpBusinessPackageDBM.setCreateTime(null);
                } else {
                  _tmpBusinessPackageDBM.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
                }
                if (_cursor.isNull(_cursorIndexOfUpdater)) {
                  _tmpBusinessPackageDBM.setUpdater(null);
                } else {
                  _tmpBusinessPackageDBM.setUpdater(_cursor.getString(_cursorIndexOfUpdater));
                }
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpBusinessPackageDBM.setUpdateTime(null);
                } else {
                  _tmpBusinessPackageDBM.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
                }
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmpBusinessPackageDBM.setDeleted(null);
                } else {
                  // Deleted is a nullable integer, so a NULL column stays null instead of becoming
                  // a number.
                  _tmpBusinessPackageDBM.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
                }
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpBusinessPackageDBM.setProjectId(null);
                } else {
                  _tmpBusinessPackageDBM.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
                }
                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                  _tmpBusinessPackageDBM.setPackageId(null);
                } else {
                  _tmpBusinessPackageDBM.setPackageId(_cursor.getString(_cursorIndexOfPackageId));
                }
                if (_cursor.isNull(_cursorIndexOfDefaultText)) {
                  _tmpBusinessPackageDBM.setDefaultText(null);
                } else {
                  _tmpBusinessPackageDBM.setDefaultText(_cursor.getString(_cursorIndexOfDefaultText));
                }
                if (_cursor.isNull(_cursorIndexOfActiveDate)) {
                  _tmpBusinessPackageDBM.setActiveDate(null);
                } else {
                  _tmpBusinessPackageDBM.setActiveDate(_cursor.getString(_cursorIndexOfActiveDate));
                }
                if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
                  _tmpBusinessPackageDBM.setIncludeCountry(null);
                } else {
                  _tmpBusinessPackageDBM.setIncludeCountry(_cursor.getString(_cursorIndexOfIncludeCountry));
                }
                if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
                  _tmpBusinessPackageDBM.setExcludeCountry(null);
                } else {
                  _tmpBusinessPackageDBM.setExcludeCountry(_cursor.getString(_cursorIndexOfExcludeCountry));
                }
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                  _tmpBusinessPackageDBM.setSequence(null);
                } else {
                  // Sequence is read as an int and keeps NULL as null, like deleted.
                  _tmpBusinessPackageDBM.setSequence(_cursor.getInt(_cursorIndexOfSequence));
                }
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpBusinessPackageDBM.setStatus(null);
                } else {
                  _tmpBusinessPackageDBM.setStatus(_cursor.getString(_cursorIndexOfStatus));
                }
                if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
                  _tmpBusinessPackageDBM.setCategoryIds(null);
                } else {
                  _tmpBusinessPackageDBM.setCategoryIds(_cursor.getString(_cursorIndexOfCategoryIds));
                }
                if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
                  _tmpBusinessPackageDBM.setCategoryNames(null);
                } else {
                  _tmpBusinessPackageDBM.setCategoryNames(_cursor.getString(_cursorIndexOfCategoryNames));
                }
                if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
                  _tmpBusinessPackageDBM.setStatusDesc(null);
                } else {
                  _tmpBusinessPackageDBM.setStatusDesc(_cursor.getString(_cursorIndexOfStatusDesc));
                }
                if (_cursor.isNull(_cursorIndexOfPayType)) {
                  _tmpBusinessPackageDBM.setPayType(null);
                } else {
                  _tmpBusinessPackageDBM.setPayType(_cursor.getString(_cursorIndexOfPayType));
                }
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                  _tmpBusinessPackageDBM.setPlatform(null);
                } else {
                  _tmpBusinessPackageDBM.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
                }
                if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
                  _tmpBusinessPackageDBM.setPayTypeName(null);
                } else {
                  _tmpBusinessPackageDBM.setPayTypeName(_cursor.getString(_cursorIndexOfPayTypeName));
                }
                if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
                  _tmpBusinessPackageDBM.setPayTypeCode(null);
                } else {
                  _tmpBusinessPackageDBM.setPayTypeCode(_cursor.getString(_cursorIndexOfPayTypeCode));
                }
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                  _tmpBusinessPackageDBM.setContentType(null);
                } else {
                  _tmpBusinessPackageDBM.setContentType(_cursor.getString(_cursorIndexOfContentType));
                }
                if (_cursor.isNull(_cursorIndexOfTimeMode)) {
                  _tmpBusinessPackageDBM.setTimeMode(null);
                } else {
                  _tmpBusinessPackageDBM.setTimeMode(_cursor.getString(_cursorIndexOfTimeMode));
                }
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                  _tmpBusinessPackageDBM.setShowVersion(null);
                } else {
                  _tmpBusinessPackageDBM.setShowVersion(_cursor.getString(_cursorIndexOfShowVersion));
                }
                if (_cursor.isNull(_cursorIndexOfBizType)) {
                  _tmpBusinessPackageDBM.setBizType(null);
                } else {
                  _tmpBusinessPackageDBM.setBizType(_cursor.getString(_cursorIndexOfBizType));
                }
                if (_cursor.isNull(_cursorIndexOfCode)) {
                  _tmpBusinessPackageDBM.setCode(null);
                } else {
                  _tmpBusinessPackageDBM.setCode(_cursor.getString(_cursorIndexOfCode));
                }
                if (_cursor.isNull(_cursorIndexOfResource)) {
                  _tmpBusinessPackageDBM.setResource(null);
                } else {
                  _tmpBusinessPackageDBM.setResource(_cursor.getString(_cursorIndexOfResource));
                }
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpBusinessPackageDBM.setThumbnail(null);
                } else {
                  _tmpBusinessPackageDBM.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
                }
                if (_cursor.isNull(_cursorIndexOfOtherResource)) {
                  _tmpBusinessPackageDBM.setOtherResource(null);
                } else {
                  _tmpBusinessPackageDBM.setOtherResource(_cursor.getString(_cursorIndexOfOtherResource));
                }
                if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
                  _tmpBusinessPackageDBM.setVersionFlag(null);
                } else {
                  _tmpBusinessPackageDBM.setVersionFlag(_cursor.getString(_cursorIndexOfVersionFlag));
                }
                // Unlike the columns above, save, complete, click, isNew and isForYou are read
                // without a null check.
                _tmpBusinessPackageDBM.setSave(_cursor.getInt(_cursorIndexOfSave));
                _tmpBusinessPackageDBM.setComplete(_cursor.getInt(_cursorIndexOfComplete));
                _tmpBusinessPackageDBM.setClick(_cursor.getInt(_cursorIndexOfClick));
                _tmpBusinessPackageDBM.setIsNew(_cursor.getInt(_cursorIndexOfIsNew));
                _tmpBusinessPackageDBM.setIsForYou(_cursor.getInt(_cursorIndexOfIsForYou));
                if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
                  _tmpBusinessPackageDBM.setDifficultyStarLevel(null);
                } else {
                  _tmpBusinessPackageDBM.setDifficultyStarLevel(_cursor.getString(_cursorIndexOfDifficultyStarLevel));
                }
                // isGuess is also read without a null check, like the counters above.
                _tmpBusinessPackageDBM.setIsGuess(_cursor.getInt(_cursorIndexOfIsGuess));
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // The snapshot is null only when all of its prefixed columns are NULL. If at least
                // one is set, a snapshot is built and the missing fields are passed as null.
                if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1)) {
                  _tmpPackageSnapshot = null;
                } else {
                  // The arguments are positional, so their order must match the constructor's
                  // parameter order exactly. Reordering a column here silently puts values in the
                  // wrong fields.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(
                      _cursor.isNull(_cursorIndexOfId_1) ? null : _cursor.getString(_cursorIndexOfId_1),
                      _cursor.isNull(_cursorIndexOfCreator_1) ? null : _cursor.getString(_cursorIndexOfCreator_1),
                      _cursor.isNull(_cursorIndexOfCreateTime_1) ? null : _cursor.getString(_cursorIndexOfCreateTime_1),
                      _cursor.isNull(_cursorIndexOfUpdater_1) ? null : _cursor.getString(_cursorIndexOfUpdater_1),
                      _cursor.isNull(_cursorIndexOfUpdateTime_1) ? null : _cursor.getString(_cursorIndexOfUpdateTime_1),
                      _cursor.isNull(_cursorIndexOfDeleted_1) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDeleted_1)),
                      _cursor.isNull(_cursorIndexOfProjectId_1) ? null : _cursor.getString(_cursorIndexOfProjectId_1),
                      _cursor.isNull(_cursorIndexOfCode_1) ? null : _cursor.getString(_cursorIndexOfCode_1),
                      _cursor.isNull(_cursorIndexOfResource_1) ? null : _cursor.getString(_cursorIndexOfResource_1),
                      _cursor.isNull(_cursorIndexOfThumbnail_1) ? null : _cursor.getString(_cursorIndexOfThumbnail_1),
                      _cursor.isNull(_cursorIndexOfOtherResource_1) ? null : _cursor.getString(_cursorIndexOfOtherResource_1),
                      _cursor.isNull(_cursorIndexOfTypeDesc) ? null : _cursor.getString(_cursorIndexOfTypeDesc),
                      _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType),
                      _cursor.isNull(_cursorIndexOfVersion) ? null : _cursor.getString(_cursorIndexOfVersion),
                      _cursor.isNull(_cursorIndexOfResourceContentIds) ? null : _cursor.getString(_cursorIndexOfResourceContentIds),
                      _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) ? null : _cursor.getString(_cursorIndexOfResourceContentSnapshotList),
                      _cursor.isNull(_cursorIndexOfBizType_1) ? null : _cursor.getString(_cursorIndexOfBizType_1));
                }
                // Set only when the package exists, so a snapshot never exists without its
                // package.
                _tmpBusinessPackageDBM.setPackageSnapshot(_tmpPackageSnapshot);
              } else {
                // Reached only for a row in which every selected column is NULL.
                _tmpBusinessPackageDBM = null;
              }
              // Relation lookup uses the same id key as the first pass, so it finds the list that
              // was filled above.
              final ArrayList<BeanResourceContentsDBM> _tmpResourceContentsnsIds;
              if (! _cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpResourceContentsnsIds = _collectionResourceContents.get(_tmpKey_1);
              } else {
                _tmpResourceContentsnsIds = null;
              }
              ArrayList<BeanResourceContentsDBM> _tmpResourceContentsnsIds_1 = _tmpResourceContentsnsIds;
              // A missing id or a key without contents gives an empty list, so callers get an
              // empty list rather than null.
              if (_tmpResourceContentsnsIds_1 == null) {
                _tmpResourceContentsnsIds_1 = new ArrayList<BeanResourceContentsDBM>();
              }
              // Built even when the package is null, so the relation object can hold a null
              // package with an empty list.
              _result = new BeanBusinessRelation(_tmpBusinessPackageDBM,_tmpResourceContentsnsIds_1);
            } else {
              _result = null;
            }
            // Must run before the return. Without it, endTransaction in the outer finally rolls
            // back instead of committing.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Cursor and statement are released on every path, including exceptions. The statement
            // is released here because the query runs only once.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction whether mapping succeeded or threw. It commits only if
          // setTransactionSuccessful was reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts the whole list as one unit. If any row fails, nothing from this call is kept.
  @Override
  public Object insertAll(final List<BeanBusinessPackageDBM> businessPackageList,
      Continuation<? super Unit> continuation) {
    // No cancellation signal is passed here, unlike the query above.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If this throws, setTransactionSuccessful is skipped and endTransaction rolls back
          // every row written by this call.
          __insertionAdapterOfBeanBusinessPackageDBM.insert(businessPackageList);
          // Marks the batch for commit only after every row has been written.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
