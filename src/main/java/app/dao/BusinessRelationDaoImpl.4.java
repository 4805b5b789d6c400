package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotDBM;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO over the BeanBusinessPackageDBM table. Each query reads every column of the package row
 * and, from the "snapshot_"-prefixed columns, the embedded package snapshot.
 */
public final class BusinessRelationDaoImpl implements BusinessRelationDao {
  /**
   * The database that the query callable runs against. The coroutine executor also receives it.
   */
  private final RoomDatabase database;

  /**
   * Writer for BeanBusinessPackageDBM rows.
   */
  private final EntityInsertionAdapter<BeanBusinessPackageDBM> insertionAdapter;

  /**
   * Returns the packages whose id appears in templateIds. There is no ORDER BY, so rows come back
   * in SQLite's order, not in input order. An id with no matching row is simply absent, so the
   * result can be shorter than the input. Duplicate ids still yield each row once, because IN
   * tests membership.
   */
  @Override
  public Object queryByIds(final List<String> templateIds,
      final Continuation<? super List<BeanBusinessPackageDBM>> continuation) {
    // The IN list is built at call time because its length depends on the input. For example,
    // three ids give "... where id in (?,?,?)".
    final StringBuilder stringBuilder = StringUtil.newStringBuilder();
    stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id in (");
    final int _inputSize = templateIds.size();
    // This writes one "?" per id, comma separated. An empty list writes nothing, which gives "in
    // ()". SQLite accepts that and matches no rows, so the result is an empty list.
    StringUtil.appendPlaceholders(stringBuilder, _inputSize);
    stringBuilder.append(")");
    final String _sql = stringBuilder.toString();
    // No fixed parameters come before the list, so the argument count equals the number of ids.
    // For example, three ids give three arguments. SQLite limits the number of host parameters per
    // statement, so a very long id list can fail when the statement is prepared.
    final int _argCount = 0 + _inputSize;
    // The statement comes from Room's shared pool. It must be released exactly once, which the
    // finally block at the end of the callable does, and it must not be touched afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameter indexes are 1-based. The first id binds at 1 and the last at _inputSize.
    int _argIndex = 1;
    for (String _item : templateIds) {
      // A null id is bound as SQL NULL rather than skipped, so the placeholder count still
      // matches. "id in (NULL)" never compares true, so a null id matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // The index advances for null entries too. This keeps each id paired with its own
      // placeholder.
      _argIndex++;
    }
    // The signal is handed to Room's coroutine executor along with the callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means the query runs outside a transaction. The callable runs on Room's
    // query executor rather than the caller's thread.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<BeanBusinessPackageDBM>>() {
      @Override
      public List<BeanBusinessPackageDBM> call() throws Exception {
        // The false argument asks for the cursor as returned, without copying it into memory
        // first. No cancellation signal is passed to the cursor here.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up once, before the loop, rather than per row. The lookup
          // throws if the table lacks a named column, so a schema/entity mismatch fails on the
          // first query instead of reading wrong data.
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
          // The snapshot is stored in the same row under "snapshot_"-prefixed column names. The
          // prefix keeps its fields apart from the package's own columns of the same name, such as
          // id, creator and bizType.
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
          // The list is presized from the cursor's row count. Zero rows give an empty list, never
          // null.
          final List<BeanBusinessPackageDBM> _result = new ArrayList<BeanBusinessPackageDBM>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BeanPackageSnapshotDBM _tmpPackageSnapshot;
            // The embedded snapshot stays null only when every one of its columns is null.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1))) {
              // Inside a present snapshot, each field is still read null-safely. A single non-null
              // column is enough to create the object, and the rest may stay null.
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId_1);
              }
              final String _tmpCreator;
              if (_cursor.isNull(_cursorIndexOfCreator_1)) {
                _tmpCreator = null;
              } else {
                _tmpCreator = _cursor.getString(_cursorIndexOfCreator_1);
              }
              final String _tmpCreateTime;
              if (_cursor.isNull(_cursorIndexOfCreateTime_1)) {
                _tmpCreateTime = null;
              } else {
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime_1);
              }
              final String _tmpUpdater;
              if (_cursor.isNull(_cursorIndexOfUpdater_1)) {
                _tmpUpdater = null;
              } else {
                _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater_1);
              }
              final String _tmpUpdateTime;
              if (_cursor.isNull(_cursorIndexOfUpdateTime_1)) {
                _tmpUpdateTime = null;
              } else {
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime_1);
              }
              // deleted is read into an Integer so that a NULL column stays null instead of
              // becoming 0.
              final Integer _tmpDeleted;
              if (_cursor.isNull(_cursorIndexOfDeleted_1)) {
                _tmpDeleted = null;
              } else {
                _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted_1);
              }
              final String _tmpProjectId;
              if (_cursor.isNull(_cursorIndexOfProjectId_1)) {
                _tmpProjectId = null;
              } else {
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId_1);
              }
              final String _tmpCode;
              if (_cursor.isNull(_cursorIndexOfCode_1)) {
                _tmpCode = null;
              } else {
                _tmpCode = _cursor.getString(_cursorIndexOfCode_1);
              }
              final String _tmpResource;
              if (_cursor.isNull(_cursorIndexOfResource_1)) {
                _tmpResource = null;
              } else {
                _tmpResource = _cursor.getString(_cursorIndexOfResource_1);
              }
              final String _tmpThumbnail;
              if (_cursor.isNull(_cursorIndexOfThumbnail_1)) {
                _tmpThumbnail = null;
              } else {
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail_1);
              }
              final String _tmpOtherResource;
              if (_cursor.isNull(_cursorIndexOfOtherResource_1)) {
                _tmpOtherResource = null;
              } else {
                _tmpOtherResource = _cursor.getString(_cursorIndexOfOtherResource_1);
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
              if (_cursor.isNull(_cursorIndexOfBizType_1)) {
                _tmpBizType = null;
              } else {
                _tmpBizType = _cursor.getString(_cursorIndexOfBizType_1);
              }
              // Constructor argument order must match the column order read above. The fields are
              // all Strings except deleted, so a swapped pair of String arguments would still
              // compile.
              _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpCode,_tmpResource,_tmpThumbnail,_tmpOtherResource,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType);
            }  else  {
              // With every snapshot column NULL, the package gets a null snapshot rather than an
              // object full of nulls.
              _tmpPackageSnapshot = null;
            }
            final BeanBusinessPackageDBM _item;
            // The package is filled through setters, so any field not set below keeps the entity's
            // own default.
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
            // deleted and sequence are Integer on the entity, so NULL is preserved as null for
            // them.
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
            // save, complete, click, isNew, isForYou and isGuess are read with no null check into
            // primitive ints. These columns are therefore expected to hold a value. For a NULL,
            // what getInt returns is up to the Cursor implementation.
            final int _tmpSave;
            _tmpSave = _cursor.getInt(_cursorIndexOfSave);
            _item.setSave(_tmpSave);
            final int _tmpComplete;
            _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
            _item.setComplete(_tmpComplete);
            final int _tmpClick;
            _tmpClick = _cursor.getInt(_cursorIndexOfClick);
            _item.setClick(_tmpClick);
            final int _tmpIsNew;
            _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
            _item.setIsNew(_tmpIsNew);
            final int _tmpIsForYou;
            _tmpIsForYou = _cursor.getInt(_cursorIndexOfIsForYou);
            _item.setIsForYou(_tmpIsForYou);
            final String _tmpDifficultyStarLevel;
            if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
              _tmpDifficultyStarLevel = null;
            } else {
              _tmpDifficultyStarLevel = _cursor.getString(_cursorIndexOfDifficultyStarLevel);
            }
            _item.setDifficultyStarLevel(_tmpDifficultyStarLevel);
            final int _tmpIsGuess;
            _tmpIsGuess = _cursor.getInt(_cursorIndexOfIsGuess);
            _item.setIsGuess(_tmpIsGuess);
            // The snapshot was built before the package so the whole row is read in one pass. It
            // is attached last.
            _item.setPackageSnapshot(_tmpPackageSnapshot);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

}
