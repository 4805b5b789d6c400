package app.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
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

/**
 * Reads business package rows by id and pairs each row with its resource contents, as
 * BeanBusinessRelation objects.
 */
public final class BusinessRelationDaoImpl implements BusinessPackageDao {
  private final RoomDatabase __db;

  /**
   * Returns one relation per matching row, in cursor order. Only rows with deleted = 0 and status
   * = 1 are returned. ids must not be null, since its size is read before anything else. Duplicate
   * ids add placeholders but cannot duplicate rows, because IN matches each row at most once.
   */
  @Override
  public List<BeanBusinessRelation> getBusinessRelations(final List<String> ids) {
    // The SQL is built per call because the number of placeholders depends on ids.size().
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id in (");
    final int _inputSize = ids.size();
    // Writes one comma-separated "?" per id. For example, three ids give "where id in (?,?,?)".
    // The ids are bound below rather than spliced into the text.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and deleted = 0 and status = 1");
    final String _sql = _stringBuilder.toString();
    // The statement must be acquired with exactly as many arguments as placeholders, or the
    // binding loop would write past the reserved slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indexes start at 1, not 0.
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element is bound as SQL NULL. Comparing NULL with IN is never true, so a null id
      // matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // This is Room's check that this blocking read is not made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The package rows and the resource rows loaded by the helper are two separate queries. The
    // transaction makes both read the same database state. Without it, a write between them could
    // leave relations whose resources do not match their packages.
    __db.beginTransaction();
    try {
      // The null cancellation signal means this query cannot be cancelled once started.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Each lookup throws if the column is absent from the result. The table must keep every
        // name below, including the snapshot_ ones, or the whole call fails before any row is
        // read.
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
        // Columns with the snapshot_ prefix hold the fields of the embedded
        // BeanPackageSnapshotDBM. They share the row with the package's own fields, for example id
        // and snapshot_id.
        final int _cursorIndexOfId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_id");
        final int _cursorIndexOfCreator_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_creator");
        final int _cursorIndexOfCreateTime_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_createTime");
        final int _cursorIndexOfUpdater_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updater");
        final int _cursorIndexOfUpdateTime_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updateTime");
        final int _cursorIndexOfDeleted_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_deleted");
        final int _cursorIndexOfProjectId_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_projectId");
        final int _cursorIndexOfCode_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_code");
        final int _cursorIndexOfResource_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resource");
        final int _cursorIndexOfThumbnail_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_thumbnail");
        final int _cursorIndexOfOtherResource_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_otherResource");
        final int _cursorIndexOfTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_typeDesc");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_type");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_version");
        final int _cursorIndexOfResourceContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentIds");
        final int _cursorIndexOfResourceContentSnapshotList = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentSnapshotList");
        final int _cursorIndexOfBizType_ = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_bizType");
        // Collect the package ids first so the related resource contents can be loaded in one pass
        final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionResources = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
        // Rows with a null id are skipped here, so they get no entry in the map. Repeated ids
        // reuse the first list, so every distinct id has exactly one list.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<BeanResourceContentsDBM> _tmpRelation = _collectionResources.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<BeanResourceContentsDBM>();
              _collectionResources.put(_tmpKey, _tmpRelation);
            }
          }
        }
        // This rewinds to before the first row, so the second loop's moveToNext starts again at
        // row 0. Without it, the second pass would see no rows.
        _cursor.moveToPosition(-1);
        // Fills every list in the map in one batch. It must run before the second pass, because
        // that pass only reads the lists back. It also runs inside the same transaction.
        __fetchRelationshipBeanResourceContentsDBMAscomColoringbynumberBeanBeanResourceContentsDBM(_collectionResources);
        // The capacity is the row count, since the loop adds exactly one relation per row.
        final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final BeanBusinessPackageDBM _item_1;
          // A row is treated as no package only when every column, including every snapshot
          // column, is NULL. In that case the relation is still added, with a null package.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfId_) && _cursor.isNull(_cursorIndexOfCreator_) && _cursor.isNull(_cursorIndexOfCreateTime_) && _cursor.isNull(_cursorIndexOfUpdater_) && _cursor.isNull(_cursorIndexOfUpdateTime_) && _cursor.isNull(_cursorIndexOfDeleted_) && _cursor.isNull(_cursorIndexOfProjectId_) && _cursor.isNull(_cursorIndexOfCode_) && _cursor.isNull(_cursorIndexOfResource_) && _cursor.isNull(_cursorIndexOfThumbnail_) && _cursor.isNull(_cursorIndexOfOtherResource_) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_)) {
            _item_1 = null;
          } else {
            final BeanPackageSnapshotDBM _tmpPackageSnapshot;
            // The snapshot is null only when all of its columns are NULL. A single non-null
            // snapshot column produces a snapshot object whose other fields are null.
            if (_cursor.isNull(_cursorIndexOfId_) && _cursor.isNull(_cursorIndexOfCreator_) && _cursor.isNull(_cursorIndexOfCreateTime_) && _cursor.isNull(_cursorIndexOfUpdater_) && _cursor.isNull(_cursorIndexOfUpdateTime_) && _cursor.isNull(_cursorIndexOfDeleted_) && _cursor.isNull(_cursorIndexOfProjectId_) && _cursor.isNull(_cursorIndexOfCode_) && _cursor.isNull(_cursorIndexOfResource_) && _cursor.isNull(_cursorIndexOfThumbnail_) && _cursor.isNull(_cursorIndexOfOtherResource_) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_)) {
              _tmpPackageSnapshot = null;
            } else {
              final String _tmpId_;
              if (_cursor.isNull(_cursorIndexOfId_)) {
                _tmpId_ = null;
              } else {
                _tmpId_ = _cursor.getString(_cursorIndexOfId_);
              }
              final String _tmpCreator_;
              if (_cursor.isNull(_cursorIndexOfCreator_)) {
                _tmpCreator_ = null;
              } else {
                _tmpCreator_ = _cursor.getString(_cursorIndexOfCreator_);
              }
              final String _tmpCreateTime_;
              if (_cursor.isNull(_cursorIndexOfCreateTime_)) {
                _tmpCreateTime_ = null;
              } else {
                _tmpCreateTime_ = _cursor.getString(_cursorIndexOfCreateTime_);
              }
              final String _tmpUpdater_;
              if (_cursor.isNull(_cursorIndexOfUpdater_)) {
                _tmpUpdater_ = null;
              } else {
                _tmpUpdater_ = _cursor.getString(_cursorIndexOfUpdater_);
              }
              final String _tmpUpdateTime_;
              if (_cursor.isNull(_cursorIndexOfUpdateTime_)) {
                _tmpUpdateTime_ = null;
              } else {
                _tmpUpdateTime_ = _cursor.getString(_cursorIndexOfUpdateTime_);
              }
              // deleted is nullable here, unlike the int flags further down, so NULL stays null
              // instead of becoming 0.
              final Integer _tmpDeleted_;
              if (_cursor.isNull(_cursorIndexOfDeleted_)) {
                _tmpDeleted_ = null;
              } else {
                _tmpDeleted_ = _cursor.getInt(_cursorIndexOfDeleted_);
              }
              final String _tmpProjectId_;
              if (_cursor.isNull(_cursorIndexOfProjectId_)) {
                _tmpProjectId_ = null;
              } else {
                _tmpProjectId_ = _cursor.getString(_cursorIndexOfProjectId_);
              }
              final String _tmpCode_;
              if (_cursor.isNull(_cursorIndexOfCode_)) {
                _tmpCode_ = null;
              } else {
                _tmpCode_ = _cursor.getString(_cursorIndexOfCode_);
              }
              final String _tmpResource_;
              if (_cursor.isNull(_cursorIndexOfResource_)) {
                _tmpResource_ = null;
              } else {
                _tmpResource_ = _cursor.getString(_cursorIndexOfResource_);
              }
              final String _tmpThumbnail_;
              if (_cursor.isNull(_cursorIndexOfThumbnail_)) {
                _tmpThumbnail_ = null;
              } else {
                _tmpThumbnail_ = _cursor.getString(_cursorIndexOfThumbnail_);
              }
              final String _tmpOtherResource_;
              if (_cursor.isNull(_cursorIndexOfOtherResource_)) {
                _tmpOtherResource_ = null;
              } else {
                _tmpOtherResource_ = _cursor.getString(_cursorIndexOfOtherResource_);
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
              final String _tmpBizType_;
              if (_cursor.isNull(_cursorIndexOfBizType_)) {
                _tmpBizType_ = null;
              } else {
                _tmpBizType_ = _cursor.getString(_cursorIndexOfBizType_);
              }
              // The constructor arguments are positional. Their order must match the parameter
              // order of BeanPackageSnapshotDBM, because swapping two same-typed String arguments
              // would still compile.
              _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId_,_tmpCreator_,_tmpCreateTime_,_tmpUpdater_,_tmpUpdateTime_,_tmpDeleted_,_tmpProjectId_,_tmpCode_,_tmpResource_,_tmpThumbnail_,_tmpOtherResource_,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType_);
            }
            // The package is filled through setters after a no-argument constructor, so any field
            // without a setter call below keeps its default.
            _item_1 = new BeanBusinessPackageDBM();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId);
            final String _tmpCreator;
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator = null;
            } else {
              _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
            }
            _item_1.setCreator(_tmpCreator);
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item_1.setCreateTime(_tmpCreateTime);
            final String _tmpUpdater;
            if (_cursor.isNull(_cursorIndexOfUpdater)) {
              _tmpUpdater = null;
            } else {
              _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater);
            }
            _item_1.setUpdater(_tmpUpdater);
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item_1.setUpdateTime(_tmpUpdateTime);
            final Integer _tmpDeleted;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            }
            _item_1.setDeleted(_tmpDeleted);
            final String _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            _item_1.setProjectId(_tmpProjectId);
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
            // status is read as text even though the query filters with status = 1. SQLite
            // compares by column affinity, and the value is kept here as the stored string.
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
            final String _tmpBizType;
            if (_cursor.isNull(_cursorIndexOfBizType)) {
              _tmpBizType = null;
            } else {
              _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
            }
            _item_1.setBizType(_tmpBizType);
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            _item_1.setCode(_tmpCode);
            final String _tmpResource;
            if (_cursor.isNull(_cursorIndexOfResource)) {
              _tmpResource = null;
            } else {
              _tmpResource = _cursor.getString(_cursorIndexOfResource);
            }
            _item_1.setResource(_tmpResource);
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            _item_1.setThumbnail(_tmpThumbnail);
            final String _tmpOtherResource;
            if (_cursor.isNull(_cursorIndexOfOtherResource)) {
              _tmpOtherResource = null;
            } else {
              _tmpOtherResource = _cursor.getString(_cursorIndexOfOtherResource);
            }
            _item_1.setOtherResource(_tmpOtherResource);
            final String _tmpVersionFlag;
            if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
              _tmpVersionFlag = null;
            } else {
              _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
            }
            _item_1.setVersionFlag(_tmpVersionFlag);
            // save, complete, click, isNew, isForYou and isGuess are read without a null check. A
            // NULL in these columns comes back as 0.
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
            // The snapshot is attached last. It may be null, as decided above.
            _item_1.setPackageSnapshot(_tmpPackageSnapshot);
          }
          // The resources are looked up by the same id column used as the key in the first pass.
          final ArrayList<BeanResourceContentsDBM> _tmpResourcesCollection;
          // Rows that share an id receive the same list instance, so changing one relation's list
          // changes the others.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpResourcesCollection = _collectionResources.get(_tmpKey_1);
          } else {
            _tmpResourcesCollection = null;
          }
          final ArrayList<BeanResourceContentsDBM> _tmpResources;
          // A missing list, for a null id or a key not in the map, becomes a new empty list. Every
          // relation therefore gets a non-null resource list.
          if (_tmpResourcesCollection == null) {
            _tmpResources = new ArrayList<BeanResourceContentsDBM>();
          } else {
            _tmpResources = _tmpResourcesCollection;
          }
          // The package may be null here, as decided above, while the resource list never is.
          final BeanBusinessRelation _item_2 = new BeanBusinessRelation(_item_1,_tmpResources);
          _result.add(_item_2);
        }
        // This marks the transaction as successful. Without it, endTransaction rolls the
        // transaction back.
        __db.setTransactionSuccessful();
        // The return happens inside both try blocks, so the cursor is closed and the transaction
        // ended before the caller receives the list.
        return _result;
      } finally {
        // The cursor is closed and the statement released even when reading throws. The statement
        // must not be used after release.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // This sits in the outer finally so it runs after the cursor is closed, and also when the
      // query itself throws.
      __db.endTransaction();
    }
  }

}
