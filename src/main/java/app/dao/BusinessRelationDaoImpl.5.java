package app.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotDBM;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads business packages from the Room database. Each query binds its arguments, reads the cursor
 * and maps the rows itself, with no reflection.
 */
public final class BusinessRelationDaoImpl implements ApiService {
  /**
   * Every query in this class runs against this database.
   */
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM> __deletionAdapterOfBeanBusinessPackageDBM;

  /*
   * Finds business packages by their ids and maps each row, with its optional
   * package snapshot, into a BeanBusinessPackageDBM. The snapshot stays null
   * when all of its columns are null.
   */
  @Override
  public List<BeanBusinessPackageDBM> findByIds(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id in (");
    final int _inputSize = ids.size();
    // Appends one comma-separated "?" per id. For example, three ids give "where id in (?,?,?)".
    // An empty list gives "in ()" with no arguments bound, and then the loop below binds nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count passed here must equal the number of placeholders appended above. The
    // statement comes from a shared pool and goes back to it only through release() in the finally
    // block, so every path out of this method has to reach that block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    // SQLite bind positions start at 1, not 0.
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as SQL NULL, not skipped, so argument positions stay aligned with the
      // placeholders. Under SQL comparison rules "id in (NULL)" matches no row, so null entries
      // only take up a slot.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Fails fast when called from inside a suspending transaction, where this blocking query must
    // not run. It runs before the cursor is opened, so no cursor has to be cleaned up when it
    // throws.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no copy of the cursor, and null passes no cancellation signal.
    // The query therefore runs to completion, and rows are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the row loop, not on every row. Each lookup
      // throws when the "SELECT *" result lacks that column name. A renamed or dropped column,
      // including the snapshot_ prefixed ones read further down, therefore fails here, and the
      // finally block still closes the cursor.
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
      // The snapshot fields arrive flattened in the same row under a "snapshot_" prefix. They are
      // read from this one query, with no second lookup per package.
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
      // getCount() only sizes the list up front. Rows are added one by one as the cursor advances,
      // so an empty result returns an empty list, never null.
      final List<BeanBusinessPackageDBM> _result = new ArrayList<BeanBusinessPackageDBM>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BeanBusinessPackageDBM _item_1;
        final BeanPackageSnapshotDBM _tmpPackageSnapshot;
        // A snapshot object is built as soon as any one of the seventeen snapshot_ columns is
        // non-null, and the remaining fields stay null. So a snapshot stored with every field null
        // reads back as a null snapshot, not as an empty object. A column added to the snapshot
        // must also be added to this check, or a row holding only that column would lose its
        // snapshot.
        if (!(_cursor.isNull(_cursorIndexOfSnapshotId) && _cursor.isNull(_cursorIndexOfSnapshotCreator) && _cursor.isNull(_cursorIndexOfSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfSnapshotUpdater) && _cursor.isNull(_cursorIndexOfSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfSnapshotDeleted) && _cursor.isNull(_cursorIndexOfSnapshotProjectId) && _cursor.isNull(_cursorIndexOfSnapshotCode) && _cursor.isNull(_cursorIndexOfSnapshotResource) && _cursor.isNull(_cursorIndexOfSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfSnapshotTypeDesc) && _cursor.isNull(_cursorIndexOfSnapshotType) && _cursor.isNull(_cursorIndexOfSnapshotVersion) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentIds) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfSnapshotBizType))) {
          final String _tmpSnapshotId;
          if (_cursor.isNull(_cursorIndexOfSnapshotId)) {
            _tmpSnapshotId = null;
          } else {
            _tmpSnapshotId = _cursor.getString(_cursorIndexOfSnapshotId);
          }
          final String _tmpSnapshotCreator;
          if (_cursor.isNull(_cursorIndexOfSnapshotCreator)) {
            _tmpSnapshotCreator = null;
          } else {
            _tmpSnapshotCreator = _cursor.getString(_cursorIndexOfSnapshotCreator);
          }
          final String _tmpSnapshotCreateTime;
          if (_cursor.isNull(_cursorIndexOfSnapshotCreateTime)) {
            _tmpSnapshotCreateTime = null;
          } else {
            _tmpSnapshotCreateTime = _cursor.getString(_cursorIndexOfSnapshotCreateTime);
          }
          final String _tmpSnapshotUpdater;
          if (_cursor.isNull(_cursorIndexOfSnapshotUpdater)) {
            _tmpSnapshotUpdater = null;
          } else {
            _tmpSnapshotUpdater = _cursor.getString(_cursorIndexOfSnapshotUpdater);
          }
          final String _tmpSnapshotUpdateTime;
          if (_cursor.isNull(_cursorIndexOfSnapshotUpdateTime)) {
            _tmpSnapshotUpdateTime = null;
          } else {
            _tmpSnapshotUpdateTime = _cursor.getString(_cursorIndexOfSnapshotUpdateTime);
          }
          // deleted is kept as an Integer so that a NULL column stays distinguishable from 0. The
          // same applies to the package's own deleted and sequence columns below.
          final Integer _tmpSnapshotDeleted;
          if (_cursor.isNull(_cursorIndexOfSnapshotDeleted)) {
            _tmpSnapshotDeleted = null;
          } else {
            _tmpSnapshotDeleted = _cursor.getInt(_cursorIndexOfSnapshotDeleted);
          }
          final String _tmpSnapshotProjectId;
          if (_cursor.isNull(_cursorIndexOfSnapshotProjectId)) {
            _tmpSnapshotProjectId = null;
          } else {
            _tmpSnapshotProjectId = _cursor.getString(_cursorIndexOfSnapshotProjectId);
          }
          final String _tmpSnapshotCode;
          if (_cursor.isNull(_cursorIndexOfSnapshotCode)) {
            _tmpSnapshotCode = null;
          } else {
            _tmpSnapshotCode = _cursor.getString(_cursorIndexOfSnapshotCode);
          }
          final String _tmpSnapshotResource;
          if (_cursor.isNull(_cursorIndexOfSnapshotResource)) {
            _tmpSnapshotResource = null;
          } else {
            _tmpSnapshotResource = _cursor.getString(_cursorIndexOfSnapshotResource);
          }
          final String _tmpSnapshotThumbnail;
          if (_cursor.isNull(_cursorIndexOfSnapshotThumbnail)) {
            _tmpSnapshotThumbnail = null;
          } else {
            _tmpSnapshotThumbnail = _cursor.getString(_cursorIndexOfSnapshotThumbnail);
          }
          final String _tmpSnapshotOtherResource;
          if (_cursor.isNull(_cursorIndexOfSnapshotOtherResource)) {
            _tmpSnapshotOtherResource = null;
          } else {
            _tmpSnapshotOtherResource = _cursor.getString(_cursorIndexOfSnapshotOtherResource);
          }
          final String _tmpSnapshotTypeDesc;
          if (_cursor.isNull(_cursorIndexOfSnapshotTypeDesc)) {
            _tmpSnapshotTypeDesc = null;
          } else {
            _tmpSnapshotTypeDesc = _cursor.getString(_cursorIndexOfSnapshotTypeDesc);
          }
          final String _tmpSnapshotType;
          if (_cursor.isNull(_cursorIndexOfSnapshotType)) {
            _tmpSnapshotType = null;
          } else {
            _tmpSnapshotType = _cursor.getString(_cursorIndexOfSnapshotType);
          }
          final String _tmpSnapshotVersion;
          if (_cursor.isNull(_cursorIndexOfSnapshotVersion)) {
            _tmpSnapshotVersion = null;
          } else {
            _tmpSnapshotVersion = _cursor.getString(_cursorIndexOfSnapshotVersion);
          }
          final String _tmpSnapshotResourceContentIds;
          if (_cursor.isNull(_cursorIndexOfSnapshotResourceContentIds)) {
            _tmpSnapshotResourceContentIds = null;
          } else {
            _tmpSnapshotResourceContentIds = _cursor.getString(_cursorIndexOfSnapshotResourceContentIds);
          }
          final String _tmpSnapshotResourceContentSnapshotList;
          if (_cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList)) {
            _tmpSnapshotResourceContentSnapshotList = null;
          } else {
            _tmpSnapshotResourceContentSnapshotList = _cursor.getString(_cursorIndexOfSnapshotResourceContentSnapshotList);
          }
          final String _tmpSnapshotBizType;
          if (_cursor.isNull(_cursorIndexOfSnapshotBizType)) {
            _tmpSnapshotBizType = null;
          } else {
            _tmpSnapshotBizType = _cursor.getString(_cursorIndexOfSnapshotBizType);
          }
          _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpSnapshotId, _tmpSnapshotCreator, _tmpSnapshotCreateTime,
              _tmpSnapshotUpdater, _tmpSnapshotUpdateTime, _tmpSnapshotDeleted, _tmpSnapshotProjectId, _tmpSnapshotCode,
              _tmpSnapshotResource, _tmpSnapshotThumbnail, _tmpSnapshotOtherResource, _tmpSnapshotTypeDesc,
              _tmpSnapshotType, _tmpSnapshotVersion, _tmpSnapshotResourceContentIds,
              _tmpSnapshotResourceContentSnapshotList, _tmpSnapshotBizType);
        } else {
          _tmpPackageSnapshot = null;
        }
        // The package is filled through setters after the snapshot has been decided. Every
        // nullable column maps NULL to a null field, never to a default value.
        _item_1 = new BeanBusinessPackageDBM();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item_1.setId(null);
        } else {
          _item_1.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfCreator)) {
          _item_1.setCreator(null);
        } else {
          _item_1.setCreator(_cursor.getString(_cursorIndexOfCreator));
        }
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _item_1.setCreateTime(null);
        } else {
          _item_1.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        }
        if (_cursor.isNull(_cursorIndexOfUpdater)) {
          _item_1.setUpdater(null);
        } else {
          _item_1.setUpdater(_cursor.getString(_cursorIndexOfUpdater));
        }
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _item_1.setUpdateTime(null);
        } else {
          _item_1.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
        }
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _item_1.setDeleted(null);
        } else {
          _item_1.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
        }
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _item_1.setProjectId(null);
        } else {
          _item_1.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
        }
        if (_cursor.isNull(_cursorIndexOfPackageId)) {
          _item_1.setPackageId(null);
        } else {
          _item_1.setPackageId(_cursor.getString(_cursorIndexOfPackageId));
        }
        if (_cursor.isNull(_cursorIndexOfDefaultText)) {
          _item_1.setDefaultText(null);
        } else {
          _item_1.setDefaultText(_cursor.getString(_cursorIndexOfDefaultText));
        }
        if (_cursor.isNull(_cursorIndexOfActiveDate)) {
          _item_1.setActiveDate(null);
        } else {
          _item_1.setActiveDate(_cursor.getString(_cursorIndexOfActiveDate));
        }
        if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
          _item_1.setIncludeCountry(null);
        } else {
          _item_1.setIncludeCountry(_cursor.getString(_cursorIndexOfIncludeCountry));
        }
        if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
          _item_1.setExcludeCountry(null);
        } else {
          _item_1.setExcludeCountry(_cursor.getString(_cursorIndexOfExcludeCountry));
        }
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _item_1.setSequence(null);
        } else {
          _item_1.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item_1.setStatus(null);
        } else {
          _item_1.setStatus(_cursor.getString(_cursorIndexOfStatus));
        }
        if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
          _item_1.setCategoryIds(null);
        } else {
          _item_1.setCategoryIds(_cursor.getString(_cursorIndexOfCategoryIds));
        }
        if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
          _item_1.setCategoryNames(null);
        } else {
          _item_1.setCategoryNames(_cursor.getString(_cursorIndexOfCategoryNames));
        }
        if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
          _item_1.setStatusDesc(null);
        } else {
          _item_1.setStatusDesc(_cursor.getString(_cursorIndexOfStatusDesc));
        }
        if (_cursor.isNull(_cursorIndexOfPayType)) {
          _item_1.setPayType(null);
        } else {
          _item_1.setPayType(_cursor.getString(_cursorIndexOfPayType));
        }
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _item_1.setPlatform(null);
        } else {
          _item_1.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
        }
        if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
          _item_1.setPayTypeName(null);
        } else {
          _item_1.setPayTypeName(_cursor.getString(_cursorIndexOfPayTypeName));
        }
        if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
          _item_1.setPayTypeCode(null);
        } else {
          _item_1.setPayTypeCode(_cursor.getString(_cursorIndexOfPayTypeCode));
        }
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _item_1.setContentType(null);
        } else {
          _item_1.setContentType(_cursor.getString(_cursorIndexOfContentType));
        }
        if (_cursor.isNull(_cursorIndexOfTimeMode)) {
          _item_1.setTimeMode(null);
        } else {
          _item_1.setTimeMode(_cursor.getString(_cursorIndexOfTimeMode));
        }
        if (_cursor.isNull(_cursorIndexOfShowVersion)) {
          _item_1.setShowVersion(null);
        } else {
          _item_1.setShowVersion(_cursor.getString(_cursorIndexOfShowVersion));
        }
        if (_cursor.isNull(_cursorIndexOfBizType)) {
          _item_1.setBizType(null);
        } else {
          _item_1.setBizType(_cursor.getString(_cursorIndexOfBizType));
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item_1.setCode(null);
        } else {
          _item_1.setCode(_cursor.getString(_cursorIndexOfCode));
        }
        if (_cursor.isNull(_cursorIndexOfResource)) {
          _item_1.setResource(null);
        } else {
          _item_1.setResource(_cursor.getString(_cursorIndexOfResource));
        }
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _item_1.setThumbnail(null);
        } else {
          _item_1.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        }
        if (_cursor.isNull(_cursorIndexOfOtherResource)) {
          _item_1.setOtherResource(null);
        } else {
          _item_1.setOtherResource(_cursor.getString(_cursorIndexOfOtherResource));
        }
        if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
          _item_1.setVersionFlag(null);
        } else {
          _item_1.setVersionFlag(_cursor.getString(_cursorIndexOfVersionFlag));
        }
        // These flag and counter columns are read with getInt and no null check, unlike the
        // surrounding fields, so the setters always receive a plain int. Adding a null check would
        // change what callers see for these fields.
        _item_1.setSave(_cursor.getInt(_cursorIndexOfSave));
        _item_1.setComplete(_cursor.getInt(_cursorIndexOfComplete));
        _item_1.setClick(_cursor.getInt(_cursorIndexOfClick));
        _item_1.setIsNew(_cursor.getInt(_cursorIndexOfIsNew));
        _item_1.setIsForYou(_cursor.getInt(_cursorIndexOfIsForYou));
        if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
          _item_1.setDifficultyStarLevel(null);
        } else {
          _item_1.setDifficultyStarLevel(_cursor.getString(_cursorIndexOfDifficultyStarLevel));
        }
        // isGuess follows the same no-null-check pattern as the block above, even though
        // difficultyStarLevel between them is nullable.
        _item_1.setIsGuess(_cursor.getInt(_cursorIndexOfIsGuess));
        // When every snapshot_ column was NULL, the snapshot is attached as null. Callers must
        // handle a package with no snapshot.
        _item_1.setPackageSnapshot(_tmpPackageSnapshot);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
