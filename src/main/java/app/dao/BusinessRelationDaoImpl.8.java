package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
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
 * Each returned relation is built from one flat row that carries both the package columns and its
 * embedded snapshot columns with the "snapshot_" prefix. Resource contents are attached from a
 * second lookup keyed by package id.
 */
public final class BusinessRelationDaoImpl implements BusinessPackageDao {
  private final RoomDatabase __db;

  // Loads new, active packages whose id is not excluded and whose snapshot type differs, newest first,
  // each with its resource contents.
  @Override
  public Object queryBusinessRelations(final List<String> excludedIds, final int limit,
      final String excludedTypeDesc, final Continuation<? super List<BeanBusinessRelation>> continuation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id not in (");
    // The SQL text and the argument count both depend on this size, so a new statement is built on
    // every call. An empty list appends no placeholders and gives "not in ()", which SQLite
    // accepts and which excludes nothing.
    final int _inputSize = excludedIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // If excludedTypeDesc is bound as null, this comparison is unknown for every row and the query
    // returns no rows. Rows whose snapshot_typeDesc is null never pass this test, whatever is
    // bound.
    _stringBuilder.append(") and snapshot_typeDesc != ");
    _stringBuilder.append("?");
    // Every row that comes back has deleted = 0, status = 1 and isNew = 1. Rows with the same
    // activeDate are ordered by sequence, highest first.
    _stringBuilder.append(" and deleted = 0 and status = 1 and isNew = 1 ORDER BY activeDate DESC, sequence DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // This is one slot per excluded id, plus the type filter, plus the limit. For example, 3 ids
    // give "?,?,?" and 5 arguments.
    final int _argCount = _inputSize + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind positions are 1-based and must follow the placeholder order in the SQL text: ids first,
    // then the type filter, then the limit.
    int _argIndex = 1;
    for (String _item : excludedIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The position is recomputed from the list size rather than taken from the loop counter, so it
    // is correct even when the list is empty. With 3 ids the type filter goes at position 4.
    _argIndex = 1 + _inputSize;
    if (excludedTypeDesc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludedTypeDesc);
    }
    // With 3 ids the limit goes at position 5, the last slot counted in _argCount.
    _argIndex = 1 + _inputSize + 1;
    // SQLite treats a negative LIMIT as no upper bound, and a limit of 0 returns no rows.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The query runs in a transaction, so the package rows and the resource contents looked up
    // afterwards come from the same database state.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanBusinessRelation>>() {
      @Override
      public List<BeanBusinessRelation> call() throws Exception {
        // This transaction covers both the cursor read and fillByBusinessPackageIds. Without it, a
        // write between the two could attach contents that do not match the rows returned.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Each lookup throws if the column is absent from the SELECT * result. Renaming a
            // column in the entity or in its embedded snapshot must keep these names in step.
            final int _cursorIndexOfFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
            final int _cursorIndexOfThird = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfFourth = CursorUtil.getColumnIndexOrThrow(_cursor, "updater");
            final int _cursorIndexOfFifth = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfSixth = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfSeventh = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfEighth = CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
            final int _cursorIndexOfNinth = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultText");
            final int _cursorIndexOfTenth = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDate");
            final int _cursorIndexOfEleventh = CursorUtil.getColumnIndexOrThrow(_cursor, "includeCountry");
            final int _cursorIndexOfTwelfth = CursorUtil.getColumnIndexOrThrow(_cursor, "excludeCountry");
            final int _cursorIndexOfThirteenth = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfFourteenth = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfFifteenth = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryIds");
            final int _cursorIndexOfSixteenth = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNames");
            final int _cursorIndexOfSeventeenth = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
            final int _cursorIndexOfEighteenth = CursorUtil.getColumnIndexOrThrow(_cursor, "payType");
            final int _cursorIndexOfNineteenth = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final int _cursorIndexOfTwentieth = CursorUtil.getColumnIndexOrThrow(_cursor, "payTypeName");
            final int _cursorIndexOfTwentyFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "payTypeCode");
            final int _cursorIndexOfTwentySecond = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfTwentyThird = CursorUtil.getColumnIndexOrThrow(_cursor, "timeMode");
            final int _cursorIndexOfTwentyFourth = CursorUtil.getColumnIndexOrThrow(_cursor, "showVersion");
            final int _cursorIndexOfTwentyFifth = CursorUtil.getColumnIndexOrThrow(_cursor, "bizType");
            final int _cursorIndexOfTwentySixth = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfTwentySeventh = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
            final int _cursorIndexOfTwentyEighth = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfTwentyNinth = CursorUtil.getColumnIndexOrThrow(_cursor, "otherResource");
            final int _cursorIndexOfThirtieth = CursorUtil.getColumnIndexOrThrow(_cursor, "versionFlag");
            final int _cursorIndexOfThirtyFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "save");
            final int _cursorIndexOfThirtySecond = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
            final int _cursorIndexOfThirtyThird = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
            final int _cursorIndexOfThirtyFourth = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfThirtyFifth = CursorUtil.getColumnIndexOrThrow(_cursor, "isForYou");
            final int _cursorIndexOfThirtySixth = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyStarLevel");
            final int _cursorIndexOfThirtySeventh = CursorUtil.getColumnIndexOrThrow(_cursor, "isGuess");
            final int _cursorIndexOfThirtyEighth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_id");
            final int _cursorIndexOfThirtyNinth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_creator");
            final int _cursorIndexOfFortieth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_createTime");
            final int _cursorIndexOfFortyFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updater");
            final int _cursorIndexOfFortySecond = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updateTime");
            final int _cursorIndexOfFortyThird = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_deleted");
            final int _cursorIndexOfFortyFourth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_projectId");
            final int _cursorIndexOfFortyFifth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_code");
            final int _cursorIndexOfFortySixth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resource");
            final int _cursorIndexOfFortySeventh = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_thumbnail");
            final int _cursorIndexOfFortyEighth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_otherResource");
            final int _cursorIndexOfFortyNinth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_typeDesc");
            final int _cursorIndexOfFiftieth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_type");
            final int _cursorIndexOfFiftyFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_version");
            final int _cursorIndexOfFiftySecond = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentIds");
            final int _cursorIndexOfFiftyThird = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentSnapshotList");
            final int _cursorIndexOfFiftyFourth = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_bizType");
            // The keys are package ids, and each value is the list handed to the relation for that
            // id.
            final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionResourceContentList = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
            // This first pass only collects ids. Null ids are skipped, and a repeated id keeps its
            // first list, so rows with the same id end up sharing one list instance.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfFirst)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfFirst);
              }
              if (_tmpKey != null && (_collectionResourceContentList.get(_tmpKey) == null)) {
                _collectionResourceContentList.put(_tmpKey, new ArrayList<BeanResourceContentsDBM>());
              }
            }
            // The cursor is rewound to before the first row so the second pass reads every row
            // again. Without this rewind the second loop would find the cursor exhausted and
            // return an empty list.
            _cursor.moveToPosition(-1);
            // This call must run before the second pass, because that pass reads the lists from
            // the map that this call receives.
            fillByBusinessPackageIds(_collectionResourceContentList);
            // The capacity is the row count, since the result holds exactly one relation per row.
            final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BeanBusinessRelation _item_1;
              final BeanBusinessPackageDBM _tmpPackage;
              // The package is left null only when every one of the 54 columns is null. A single
              // non-null column, such as an id, makes a full package object.
              if (!(_cursor.isNull(_cursorIndexOfFirst) && _cursor.isNull(_cursorIndexOfSecond) && _cursor.isNull(_cursorIndexOfThird) && _cursor.isNull(_cursorIndexOfFourth) && _cursor.isNull(_cursorIndexOfFifth) && _cursor.isNull(_cursorIndexOfSixth) && _cursor.isNull(_cursorIndexOfSeventh) && _cursor.isNull(_cursorIndexOfEighth) && _cursor.isNull(_cursorIndexOfNinth) && _cursor.isNull(_cursorIndexOfTenth) && _cursor.isNull(_cursorIndexOfEleventh) && _cursor.isNull(_cursorIndexOfTwelfth) && _cursor.isNull(_cursorIndexOfThirteenth) && _cursor.isNull(_cursorIndexOfFourteenth) && _cursor.isNull(_cursorIndexOfFifteenth) && _cursor.isNull(_cursorIndexOfSixteenth) && _cursor.isNull(_cursorIndexOfSeventeenth) && _cursor.isNull(_cursorIndexOfEighteenth) && _cursor.isNull(_cursorIndexOfNineteenth) && _cursor.isNull(_cursorIndexOfTwentieth) && _cursor.isNull(_cursorIndexOfTwentyFirst) && _cursor.isNull(_cursorIndexOfTwentySecond) && _cursor.isNull(_cursorIndexOfTwentyThird) && _cursor.isNull(_cursorIndexOfTwentyFourth) && _cursor.isNull(_cursorIndexOfTwentyFifth) && _cursor.isNull(_cursorIndexOfTwentySixth) && _cursor.isNull(_cursorIndexOfTwentySeventh) && _cursor.isNull(_cursorIndexOfTwentyEighth) && _cursor.isNull(_cursorIndexOfTwentyNinth) && _cursor.isNull(_cursorIndexOfThirtieth) && _cursor.isNull(_cursorIndexOfThirtyFirst) && _cursor.isNull(_cursorIndexOfThirtySecond) && _cursor.isNull(_cursorIndexOfThirtyThird) && _cursor.isNull(_cursorIndexOfThirtyFourth) && _cursor.isNull(_cursorIndexOfThirtyFifth) && _cursor.isNull(_cursorIndexOfThirtySixth) && _cursor.isNull(_cursorIndexOfThirtySeventh) && _cursor.isNull(_cursorIndexOfThirtyEighth) && _cursor.isNull(_cursorIndexOfThirtyNinth) && _cursor.isNull(_cursorIndexOfFortieth) && _cursor.isNull(_cursorIndexOfFortyFirst) && _cursor.isNull(_cursorIndexOfFortySecond) && _cursor.isNull(_cursorIndexOfFortyThird) && _cursor.isNull(_cursorIndexOfFortyFourth) && _cursor.isNull(_cursorIndexOfFortyFifth) && _cursor.isNull(_cursorIndexOfFortySixth) && _cursor.isNull(_cursorIndexOfFortySeventh) && _cursor.isNull(_cursorIndexOfFortyEighth) && _cursor.isNull(_cursorIndexOfFortyNinth) && _cursor.isNull(_cursorIndexOfFiftieth) && _cursor.isNull(_cursorIndexOfFiftyFirst) && _cursor.isNull(_cursorIndexOfFiftySecond) && _cursor.isNull(_cursorIndexOfFiftyThird) && _cursor.isNull(_cursorIndexOfFiftyFourth))) {
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // The snapshot is null only when all 17 "snapshot_" columns are null. Otherwise it
                // is built even if most of its fields are null.
                if (!(_cursor.isNull(_cursorIndexOfThirtyEighth) && _cursor.isNull(_cursorIndexOfThirtyNinth) && _cursor.isNull(_cursorIndexOfFortieth) && _cursor.isNull(_cursorIndexOfFortyFirst) && _cursor.isNull(_cursorIndexOfFortySecond) && _cursor.isNull(_cursorIndexOfFortyThird) && _cursor.isNull(_cursorIndexOfFortyFourth) && _cursor.isNull(_cursorIndexOfFortyFifth) && _cursor.isNull(_cursorIndexOfFortySixth) && _cursor.isNull(_cursorIndexOfFortySeventh) && _cursor.isNull(_cursorIndexOfFortyEighth) && _cursor.isNull(_cursorIndexOfFortyNinth) && _cursor.isNull(_cursorIndexOfFiftieth) && _cursor.isNull(_cursorIndexOfFiftyFirst) && _cursor.isNull(_cursorIndexOfFiftySecond) && _cursor.isNull(_cursorIndexOfFiftyThird) && _cursor.isNull(_cursorIndexOfFiftyFourth))) {
                  final String _tmpId;
                  // This snapshot id comes from snapshot_id, not from the package id read below.
                  _tmpId = _cursor.isNull(_cursorIndexOfThirtyEighth) ? null : _cursor.getString(_cursorIndexOfThirtyEighth);
                  final String _tmpCreator;
                  _tmpCreator = _cursor.isNull(_cursorIndexOfThirtyNinth) ? null : _cursor.getString(_cursorIndexOfThirtyNinth);
                  final String _tmpCreateTime;
                  _tmpCreateTime = _cursor.isNull(_cursorIndexOfFortieth) ? null : _cursor.getString(_cursorIndexOfFortieth);
                  final String _tmpUpdater;
                  _tmpUpdater = _cursor.isNull(_cursorIndexOfFortyFirst) ? null : _cursor.getString(_cursorIndexOfFortyFirst);
                  final String _tmpUpdateTime;
                  _tmpUpdateTime = _cursor.isNull(_cursorIndexOfFortySecond) ? null : _cursor.getString(_cursorIndexOfFortySecond);
                  final Integer _tmpDeleted;
                  if (_cursor.isNull(_cursorIndexOfFortyThird)) {
                    _tmpDeleted = null;
                  } else {
                    _tmpDeleted = _cursor.getInt(_cursorIndexOfFortyThird);
                  }
                  final String _tmpProjectId;
                  _tmpProjectId = _cursor.isNull(_cursorIndexOfFortyFourth) ? null : _cursor.getString(_cursorIndexOfFortyFourth);
                  final String _tmpCode;
                  _tmpCode = _cursor.isNull(_cursorIndexOfFortyFifth) ? null : _cursor.getString(_cursorIndexOfFortyFifth);
                  final String _tmpResource;
                  _tmpResource = _cursor.isNull(_cursorIndexOfFortySixth) ? null : _cursor.getString(_cursorIndexOfFortySixth);
                  final String _tmpThumbnail;
                  _tmpThumbnail = _cursor.isNull(_cursorIndexOfFortySeventh) ? null : _cursor.getString(_cursorIndexOfFortySeventh);
                  final String _tmpOtherResource;
                  _tmpOtherResource = _cursor.isNull(_cursorIndexOfFortyEighth) ? null : _cursor.getString(_cursorIndexOfFortyEighth);
                  final String _tmpTypeDesc;
                  _tmpTypeDesc = _cursor.isNull(_cursorIndexOfFortyNinth) ? null : _cursor.getString(_cursorIndexOfFortyNinth);
                  final String _tmpType;
                  _tmpType = _cursor.isNull(_cursorIndexOfFiftieth) ? null : _cursor.getString(_cursorIndexOfFiftieth);
                  final String _tmpVersion;
                  _tmpVersion = _cursor.isNull(_cursorIndexOfFiftyFirst) ? null : _cursor.getString(_cursorIndexOfFiftyFirst);
                  final String _tmpResourceContentIds;
                  _tmpResourceContentIds = _cursor.isNull(_cursorIndexOfFiftySecond) ? null : _cursor.getString(_cursorIndexOfFiftySecond);
                  final String _tmpResourceContentSnapshotList;
                  _tmpResourceContentSnapshotList = _cursor.isNull(_cursorIndexOfFiftyThird) ? null : _cursor.getString(_cursorIndexOfFiftyThird);
                  final String _tmpBizType;
                  _tmpBizType = _cursor.isNull(_cursorIndexOfFiftyFourth) ? null : _cursor.getString(_cursorIndexOfFiftyFourth);
                  // The argument order must match the constructor's parameter order exactly.
                  // Swapping two strings here would compile and silently misplace values.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpCode,_tmpResource,_tmpThumbnail,_tmpOtherResource,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType);
                } else {
                  _tmpPackageSnapshot = null;
                }
                // The package is filled through setters, unlike the snapshot, which is filled
                // through its constructor.
                _tmpPackage = new BeanBusinessPackageDBM();
                final String _tmpId_1;
                if (_cursor.isNull(_cursorIndexOfFirst)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = _cursor.getString(_cursorIndexOfFirst);
                }
                _tmpPackage.setId(_tmpId_1);
                final String _tmpCreator_1;
                if (_cursor.isNull(_cursorIndexOfSecond)) {
                  _tmpCreator_1 = null;
                } else {
                  _tmpCreator_1 = _cursor.getString(_cursorIndexOfSecond);
                }
                _tmpPackage.setCreator(_tmpCreator_1);
                final String _tmpCreateTime_1;
                if (_cursor.isNull(_cursorIndexOfThird)) {
                  _tmpCreateTime_1 = null;
                } else {
                  _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfThird);
                }
                _tmpPackage.setCreateTime(_tmpCreateTime_1);
                final String _tmpUpdater_1;
                if (_cursor.isNull(_cursorIndexOfFourth)) {
                  _tmpUpdater_1 = null;
                } else {
                  _tmpUpdater_1 = _cursor.getString(_cursorIndexOfFourth);
                }
                _tmpPackage.setUpdater(_tmpUpdater_1);
                final String _tmpUpdateTime_1;
                if (_cursor.isNull(_cursorIndexOfFifth)) {
                  _tmpUpdateTime_1 = null;
                } else {
                  _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfFifth);
                }
                _tmpPackage.setUpdateTime(_tmpUpdateTime_1);
                final Integer _tmpDeleted_1;
                if (_cursor.isNull(_cursorIndexOfSixth)) {
                  _tmpDeleted_1 = null;
                } else {
                  _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfSixth);
                }
                _tmpPackage.setDeleted(_tmpDeleted_1);
                final String _tmpProjectId_1;
                if (_cursor.isNull(_cursorIndexOfSeventh)) {
                  _tmpProjectId_1 = null;
                } else {
                  _tmpProjectId_1 = _cursor.getString(_cursorIndexOfSeventh);
                }
                _tmpPackage.setProjectId(_tmpProjectId_1);
                final String _tmpPackageId;
                if (_cursor.isNull(_cursorIndexOfEighth)) {
                  _tmpPackageId = null;
                } else {
                  _tmpPackageId = _cursor.getString(_cursorIndexOfEighth);
                }
                _tmpPackage.setPackageId(_tmpPackageId);
                final String _tmpDefaultText;
                if (_cursor.isNull(_cursorIndexOfNinth)) {
                  _tmpDefaultText = null;
                } else {
                  _tmpDefaultText = _cursor.getString(_cursorIndexOfNinth);
                }
                _tmpPackage.setDefaultText(_tmpDefaultText);
                final String _tmpActiveDate;
                if (_cursor.isNull(_cursorIndexOfTenth)) {
                  _tmpActiveDate = null;
                } else {
                  _tmpActiveDate = _cursor.getString(_cursorIndexOfTenth);
                }
                _tmpPackage.setActiveDate(_tmpActiveDate);
                final String _tmpIncludeCountry;
                if (_cursor.isNull(_cursorIndexOfEleventh)) {
                  _tmpIncludeCountry = null;
                } else {
                  _tmpIncludeCountry = _cursor.getString(_cursorIndexOfEleventh);
                }
                _tmpPackage.setIncludeCountry(_tmpIncludeCountry);
                final String _tmpExcludeCountry;
                if (_cursor.isNull(_cursorIndexOfTwelfth)) {
                  _tmpExcludeCountry = null;
                } else {
                  _tmpExcludeCountry = _cursor.getString(_cursorIndexOfTwelfth);
                }
                _tmpPackage.setExcludeCountry(_tmpExcludeCountry);
                final Integer _tmpSequence;
                if (_cursor.isNull(_cursorIndexOfThirteenth)) {
                  _tmpSequence = null;
                } else {
                  _tmpSequence = _cursor.getInt(_cursorIndexOfThirteenth);
                }
                _tmpPackage.setSequence(_tmpSequence);
                // The filter compares status with the number 1, but the value is read back as text
                // here.
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfFourteenth)) {
                  _tmpStatus = null;
                } else {
                  _tmpStatus = _cursor.getString(_cursorIndexOfFourteenth);
                }
                _tmpPackage.setStatus(_tmpStatus);
                final String _tmpCategoryIds;
                if (_cursor.isNull(_cursorIndexOfFifteenth)) {
                  _tmpCategoryIds = null;
                } else {
                  _tmpCategoryIds = _cursor.getString(_cursorIndexOfFifteenth);
                }
                _tmpPackage.setCategoryIds(_tmpCategoryIds);
                final String _tmpCategoryNames;
                if (_cursor.isNull(_cursorIndexOfSixteenth)) {
                  _tmpCategoryNames = null;
                } else {
                  _tmpCategoryNames = _cursor.getString(_cursorIndexOfSixteenth);
                }
                _tmpPackage.setCategoryNames(_tmpCategoryNames);
                final String _tmpStatusDesc;
                if (_cursor.isNull(_cursorIndexOfSeventeenth)) {
                  _tmpStatusDesc = null;
                } else {
                  _tmpStatusDesc = _cursor.getString(_cursorIndexOfSeventeenth);
                }
                _tmpPackage.setStatusDesc(_tmpStatusDesc);
                final String _tmpPayType;
                if (_cursor.isNull(_cursorIndexOfEighteenth)) {
                  _tmpPayType = null;
                } else {
                  _tmpPayType = _cursor.getString(_cursorIndexOfEighteenth);
                }
                _tmpPackage.setPayType(_tmpPayType);
                final String _tmpPlatform;
                if (_cursor.isNull(_cursorIndexOfNineteenth)) {
                  _tmpPlatform = null;
                } else {
                  _tmpPlatform = _cursor.getString(_cursorIndexOfNineteenth);
                }
                _tmpPackage.setPlatform(_tmpPlatform);
                final String _tmpPayTypeName;
                if (_cursor.isNull(_cursorIndexOfTwentieth)) {
                  _tmpPayTypeName = null;
                } else {
                  _tmpPayTypeName = _cursor.getString(_cursorIndexOfTwentieth);
                }
                _tmpPackage.setPayTypeName(_tmpPayTypeName);
                final String _tmpPayTypeCode;
                if (_cursor.isNull(_cursorIndexOfTwentyFirst)) {
                  _tmpPayTypeCode = null;
                } else {
                  _tmpPayTypeCode = _cursor.getString(_cursorIndexOfTwentyFirst);
                }
                _tmpPackage.setPayTypeCode(_tmpPayTypeCode);
                final String _tmpContentType;
                if (_cursor.isNull(_cursorIndexOfTwentySecond)) {
                  _tmpContentType = null;
                } else {
                  _tmpContentType = _cursor.getString(_cursorIndexOfTwentySecond);
                }
                _tmpPackage.setContentType(_tmpContentType);
                final String _tmpTimeMode;
                if (_cursor.isNull(_cursorIndexOfTwentyThird)) {
                  _tmpTimeMode = null;
                } else {
                  _tmpTimeMode = _cursor.getString(_cursorIndexOfTwentyThird);
                }
                _tmpPackage.setTimeMode(_tmpTimeMode);
                final String _tmpShowVersion;
                if (_cursor.isNull(_cursorIndexOfTwentyFourth)) {
                  _tmpShowVersion = null;
                } else {
                  _tmpShowVersion = _cursor.getString(_cursorIndexOfTwentyFourth);
                }
                _tmpPackage.setShowVersion(_tmpShowVersion);
                final String _tmpBizType_1;
                if (_cursor.isNull(_cursorIndexOfTwentyFifth)) {
                  _tmpBizType_1 = null;
                } else {
                  _tmpBizType_1 = _cursor.getString(_cursorIndexOfTwentyFifth);
                }
                _tmpPackage.setBizType(_tmpBizType_1);
                final String _tmpCode_1;
                if (_cursor.isNull(_cursorIndexOfTwentySixth)) {
                  _tmpCode_1 = null;
                } else {
                  _tmpCode_1 = _cursor.getString(_cursorIndexOfTwentySixth);
                }
                _tmpPackage.setCode(_tmpCode_1);
                final String _tmpResource_1;
                if (_cursor.isNull(_cursorIndexOfTwentySeventh)) {
                  _tmpResource_1 = null;
                } else {
                  _tmpResource_1 = _cursor.getString(_cursorIndexOfTwentySeventh);
                }
                _tmpPackage.setResource(_tmpResource_1);
                final String _tmpThumbnail_1;
                if (_cursor.isNull(_cursorIndexOfTwentyEighth)) {
                  _tmpThumbnail_1 = null;
                } else {
                  _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfTwentyEighth);
                }
                _tmpPackage.setThumbnail(_tmpThumbnail_1);
                final String _tmpOtherResource_1;
                if (_cursor.isNull(_cursorIndexOfTwentyNinth)) {
                  _tmpOtherResource_1 = null;
                } else {
                  _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfTwentyNinth);
                }
                _tmpPackage.setOtherResource(_tmpOtherResource_1);
                final String _tmpVersionFlag;
                if (_cursor.isNull(_cursorIndexOfThirtieth)) {
                  _tmpVersionFlag = null;
                } else {
                  _tmpVersionFlag = _cursor.getString(_cursorIndexOfThirtieth);
                }
                _tmpPackage.setVersionFlag(_tmpVersionFlag);
                // save, complete, click, isNew, isForYou and isGuess are read as primitive int
                // with no null check, unlike the Integer columns above that may stay null.
                final int _tmpSave;
                _tmpSave = _cursor.getInt(_cursorIndexOfThirtyFirst);
                _tmpPackage.setSave(_tmpSave);
                final int _tmpComplete;
                _tmpComplete = _cursor.getInt(_cursorIndexOfThirtySecond);
                _tmpPackage.setComplete(_tmpComplete);
                final int _tmpClick;
                _tmpClick = _cursor.getInt(_cursorIndexOfThirtyThird);
                _tmpPackage.setClick(_tmpClick);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfThirtyFourth);
                _tmpPackage.setIsNew(_tmpIsNew);
                final int _tmpIsForYou;
                _tmpIsForYou = _cursor.getInt(_cursorIndexOfThirtyFifth);
                _tmpPackage.setIsForYou(_tmpIsForYou);
                final String _tmpDifficultyStarLevel;
                if (_cursor.isNull(_cursorIndexOfThirtySixth)) {
                  _tmpDifficultyStarLevel = null;
                } else {
                  _tmpDifficultyStarLevel = _cursor.getString(_cursorIndexOfThirtySixth);
                }
                _tmpPackage.setDifficultyStarLevel(_tmpDifficultyStarLevel);
                final int _tmpIsGuess;
                _tmpIsGuess = _cursor.getInt(_cursorIndexOfThirtySeventh);
                _tmpPackage.setIsGuess(_tmpIsGuess);
                // The snapshot is attached last. It was decoded earlier from the same row and may
                // be null.
                _tmpPackage.setPackageSnapshot(_tmpPackageSnapshot);
              } else {
                _tmpPackage = null;
              }
              final ArrayList<BeanResourceContentsDBM> _tmpResourceContentList_1;
              // The lookup uses the row's own id. A row with a null id has no entry in the map,
              // because the first pass skipped it.
              if (!_cursor.isNull(_cursorIndexOfFirst)) {
                _tmpResourceContentList_1 = _collectionResourceContentList.get(_cursor.getString(_cursorIndexOfFirst));
              } else {
                _tmpResourceContentList_1 = null;
              }
              final ArrayList<BeanResourceContentsDBM> _tmp_1;
              // The relation never receives a null list: a missing id or a missing map entry
              // yields a fresh empty list that is not shared with other rows.
              if (_tmpResourceContentList_1 == null) {
                _tmp_1 = new ArrayList<BeanResourceContentsDBM>();
              } else {
                _tmp_1 = _tmpResourceContentList_1;
              }
              // The package may be null here while the list is still non-null.
              _item_1 = new BeanBusinessRelation(_tmpPackage,_tmp_1);
              _result.add(_item_1);
            }
            // The transaction is marked successful only after every row has been read. An
            // exception thrown before this point makes endTransaction roll back instead of commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // The statement goes back to Room's query pool and must not be bound or run again.
            // Because the release happens inside the callable, each call to this method can
            // execute its query only once.
            _statement.release();
          }
        } finally {
          // This runs after the inner finally, so the cursor is always closed before the
          // transaction ends, on both the success and failure paths.
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
