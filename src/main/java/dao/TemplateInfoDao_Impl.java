/*
 * Saves and reads BeanTemplateInfoDBM rows in a Room database, filtered by user and by package id
 * or package resource id. The constructor builds two statement adapters that the write methods
 * share. All insert, save and upsert methods use the INSERT OR REPLACE adapter, and update and
 * updateTemplate use the UPDATE OR ABORT adapter. Each read binds its filters into a
 * RoomSQLiteQuery in placeholder order, runs it through DBUtil.query and turns each row into an
 * entity with the private cursor converter at the bottom. Methods taking a Continuation run as
 * Kotlin suspend calls through CoroutinesRoom, the LiveData methods re-run their query when the
 * table changes, and the rest block the calling thread.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dao.TemplateInfoDao;
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of {@link TemplateInfoDao} over DBUserManager, written in the form of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateInfoDao_Impl implements TemplateInfoDao {
  // Database that every statement runs against. Its transaction methods wrap all writes, and its
  // invalidation tracker drives the LiveData queries.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, so a row that clashes with an existing one on a
  // uniqueness constraint of the table replaces it instead of failing. Every insert, save and
  // upsert method in this class shares it.
  private final EntityInsertionAdapter<BeanTemplateInfoDBM> __insertionAdapterOfBeanTemplateInfoDBM;

  // Rewrites all 24 columns of the row whose userId, packageResourceId and packageId equal the
  // entity's own. If no row matches, nothing changes and no error is raised.
  private final EntityDeletionOrUpdateAdapter<BeanTemplateInfoDBM> __updateAdapterOfBeanTemplateInfoDBM;

  // Only builds the two adapters; no SQL runs until one of the DAO methods is called.
  public TemplateInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass that keeps createQuery and bind in step. Room prepares the statement from
    // createQuery and calls bind once for each entity written.
    this.__insertionAdapterOfBeanTemplateInfoDBM = new EntityInsertionAdapter<BeanTemplateInfoDBM>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbers used in bind below: 1 is userId, 10 is
        // updateTime and 24 is isUsedCustomColor. Adding or moving a column means changing both
        // this list and every bind index after it.
        return "INSERT OR REPLACE INTO `BeanTemplateInfoDBM` (`userId`,`packageResourceId`,`packageId`,`isPainted`,`isOffline`,`isSvgDone`,`paintProgress`,`paintPathJson`,`isRewardStatus`,`updateTime`,`blockAboutCustomColor`,`blockAboutCustomOriginalColor`,`colorListAboutCustomColor`,`colorListAboutOriginalColor`,`blockAboutMaterialNameList`,`colorListAboutMaterialNameList`,`isApplyToAllMaterial`,`applyToAllMaterialName`,`applyToAllMaterialMode`,`blockUndonePainted`,`blockUndonePaint`,`swipePointRecordFilePath`,`finishTimes`,`isUsedCustomColor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanTemplateInfoDBM value) {
        // A nullable text field binds SQL NULL when its getter returns null, because bindString
        // does not accept a null value. The same pattern repeats for every string field below.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getPackageResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageResourceId());
        }
        if (value.getPackageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageId());
        }
        // Flags and counters are bound as integers with no null check, and the cursor converter
        // reads them back with getInt.
        stmt.bindLong(4, value.isPainted());
        stmt.bindLong(5, value.isOffline());
        stmt.bindLong(6, value.isSvgDone());
        // Progress is stored through bindDouble, but the converter reads it back with getFloat, so
        // it comes back with float precision.
        stmt.bindDouble(7, value.getPaintProgress());
        if (value.getPaintPathJson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPaintPathJson());
        }
        stmt.bindLong(9, value.isRewardStatus());
        // updateTime is bound as a 64-bit integer. It is the sort key for observePaintedTemplates
        // and for the resource-id lookups, which order by it descending.
        stmt.bindLong(10, value.getUpdateTime());
        if (value.getBlockAboutCustomColor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBlockAboutCustomColor());
        }
        if (value.getBlockAboutCustomOriginalColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBlockAboutCustomOriginalColor());
        }
        if (value.getColorListAboutCustomColor() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getColorListAboutCustomColor());
        }
        if (value.getColorListAboutOriginalColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColorListAboutOriginalColor());
        }
        if (value.getBlockAboutMaterialNameList() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBlockAboutMaterialNameList());
        }
        if (value.getColorListAboutMaterialNameList() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getColorListAboutMaterialNameList());
        }
        stmt.bindLong(17, value.isApplyToAllMaterial());
        if (value.getApplyToAllMaterialName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getApplyToAllMaterialName());
        }
        stmt.bindLong(19, value.getApplyToAllMaterialMode());
        if (value.getBlockUndonePainted() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getBlockUndonePainted());
        }
        if (value.getBlockUndonePaint() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBlockUndonePaint());
        }
        if (value.getSwipePointRecordFilePath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSwipePointRecordFilePath());
        }
        stmt.bindLong(23, value.getFinishTimes());
        // Last of the 24 placeholders. Any new bind index must stay within the count of question
        // marks in createQuery.
        stmt.bindLong(24, value.isUsedCustomColor());
      }
    };
    // Same adapter shape as the insert one, but handle runs an UPDATE that binds the key columns a
    // second time for the WHERE clause.
    this.__updateAdapterOfBeanTemplateInfoDBM = new EntityDeletionOrUpdateAdapter<BeanTemplateInfoDBM>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's 24 columns in the same order, so indexes 1 to 24 in
        // bind match the insertion adapter's. The three key columns are also written with their
        // current values, which leaves them unchanged.
        return "UPDATE OR ABORT `BeanTemplateInfoDBM` SET `userId` = ?,`packageResourceId` = ?,`packageId` = ?,`isPainted` = ?,`isOffline` = ?,`isSvgDone` = ?,`paintProgress` = ?,`paintPathJson` = ?,`isRewardStatus` = ?,`updateTime` = ?,`blockAboutCustomColor` = ?,`blockAboutCustomOriginalColor` = ?,`colorListAboutCustomColor` = ?,`colorListAboutOriginalColor` = ?,`blockAboutMaterialNameList` = ?,`colorListAboutMaterialNameList` = ?,`isApplyToAllMaterial` = ?,`applyToAllMaterialName` = ?,`applyToAllMaterialMode` = ?,`blockUndonePainted` = ?,`blockUndonePaint` = ?,`swipePointRecordFilePath` = ?,`finishTimes` = ?,`isUsedCustomColor` = ? WHERE `userId` = ? AND `packageResourceId` = ? AND `packageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanTemplateInfoDBM value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getPackageResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageResourceId());
        }
        if (value.getPackageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageId());
        }
        stmt.bindLong(4, value.isPainted());
        stmt.bindLong(5, value.isOffline());
        stmt.bindLong(6, value.isSvgDone());
        stmt.bindDouble(7, value.getPaintProgress());
        if (value.getPaintPathJson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPaintPathJson());
        }
        stmt.bindLong(9, value.isRewardStatus());
        stmt.bindLong(10, value.getUpdateTime());
        if (value.getBlockAboutCustomColor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBlockAboutCustomColor());
        }
        if (value.getBlockAboutCustomOriginalColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBlockAboutCustomOriginalColor());
        }
        if (value.getColorListAboutCustomColor() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getColorListAboutCustomColor());
        }
        if (value.getColorListAboutOriginalColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColorListAboutOriginalColor());
        }
        if (value.getBlockAboutMaterialNameList() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBlockAboutMaterialNameList());
        }
        if (value.getColorListAboutMaterialNameList() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getColorListAboutMaterialNameList());
        }
        stmt.bindLong(17, value.isApplyToAllMaterial());
        if (value.getApplyToAllMaterialName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getApplyToAllMaterialName());
        }
        stmt.bindLong(19, value.getApplyToAllMaterialMode());
        if (value.getBlockUndonePainted() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getBlockUndonePainted());
        }
        if (value.getBlockUndonePaint() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBlockUndonePaint());
        }
        if (value.getSwipePointRecordFilePath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSwipePointRecordFilePath());
        }
        stmt.bindLong(23, value.getFinishTimes());
        stmt.bindLong(24, value.isUsedCustomColor());
        // Parameters of the WHERE clause
        if (value.getUserId() == null) {
          // A null key binds NULL, and `userId = NULL` is never true in SQL. An entity with a null
          // userId, packageResourceId or packageId therefore updates no row.
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUserId());
        }
        if (value.getPackageResourceId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPackageResourceId());
        }
        if (value.getPackageId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPackageId());
        }
      }
    };
  }

  // Suspend form of the insert. CoroutinesRoom.execute with true runs the Callable inside a
  // transaction on Room's transaction executor and resumes $completion with Unit. The returned
  // Object is the suspension marker or the result, as for any Kotlin suspend function called from
  // Java.
  @Override
  public Object insertTemplateInfoAsync(final BeanTemplateInfoDBM template, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Nested begin inside the transaction that CoroutinesRoom already opened. If insert
        // throws, setTransactionSuccessful is never reached, and endTransaction in finally rolls
        // the write back.
        __db.beginTransaction();
        try {
          // Executes the shared INSERT OR REPLACE statement once for this entity.
          __insertionAdapterOfBeanTemplateInfoDBM.insert(template);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs on the calling thread. Room's beginTransaction refuses the main thread unless the
  // database was built to allow main-thread queries.
  @Override
  public void insertTemplateInfo(final BeanTemplateInfoDBM template) {
    // Room's guard against running this blocking call from a coroutine context inherited from a
    // suspending transaction while not inside that transaction. It throws IllegalStateException in
    // that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeanTemplateInfoDBM.insert(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same body as insertTemplateInfo, upsertTemplateInfo and insertOrReplace: one INSERT OR REPLACE
  // in its own transaction. The four differ only in the name callers use.
  @Override
  public void saveTemplateInfo(final BeanTemplateInfoDBM template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeanTemplateInfoDBM.insert(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend query for all of one user's rows whose packageId is in packageIdList. The IN list is
  // sized at call time, so the SQL text changes with the list length. Example: three ids give
  // `packageId in (?,?,?)` with 4 arguments, userId at index 1 and the ids at 2, 3 and 4.
  @Override
  public Object queryTemplatesByPackageIds(final String userId, final List<String> packageIdList, final Continuation<? super List<BeanTemplateInfoDBM>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    // packageIdList must not be null, because size() is called on it. An empty list appends no
    // placeholders and leaves a single argument, the userId.
    final int _inputSizePackageIdList = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizePackageIdList);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSizePackageIdList;
    // Takes a query object from Room's shared pool. It goes back to the pool in the Callable's
    // finally block, right after its one execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null userId binds NULL, which `userId = ?` never matches, so the result is then an empty
    // list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    // Ids are bound in list order right after the userId. A null item binds NULL, which matches
    // nothing but still uses a placeholder. Duplicate ids do not duplicate result rows, since IN
    // only tests membership.
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Tied to the coroutine: cancelling the caller cancels this signal, which aborts the running
    // SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        // false tells DBUtil not to copy the cursor into memory. Rows are read straight from it,
        // and it is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // getCount sizes the list to the row count, so the list does not regrow while the loop
          // fills it.
          final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BeanTemplateInfoDBM(_cursor));
          }
          return _result;
        } finally {
          // The cursor closes before the statement returns to the pool, and both happen even if
          // converting a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking twin of queryTemplatesByPackageIds with the same SQL and binding. It returns the list
  // directly on the calling thread and takes no cancellation signal.
  @Override
  public List<BeanTemplateInfoDBM> queryTemplatesByPackageIdsSync(final String userId, final List<String> packageIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    final int _inputSizePackageIdList = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizePackageIdList);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSizePackageIdList;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The guard runs after binding but before the query, so misuse throws before any cursor is
    // opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_BeanTemplateInfoDBM(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same query and result as queryTemplatesByPackageIdsSync, but the parameters come list first
  // and userId second. The SQL still binds userId as argument 1.
  @Override
  public List<BeanTemplateInfoDBM> synQueryTemplateListByPackageIdsNotLiveData(final List<String> packageIdList, final String userId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    final int _inputSizePackageIdList = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizePackageIdList);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSizePackageIdList;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_BeanTemplateInfoDBM(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspend query like queryTemplatesByPackageIds, but it filters on packageResourceId. idList
  // must be non-null and sets the number of IN placeholders; for example, two ids give 3
  // arguments.
  @Override
  public Object queryTemplatesByResourceIds(final String userId, final List<String> idList, final Continuation<? super List<BeanTemplateInfoDBM>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageResourceId in (");
    final int _inputSizeIdList = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIdList);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSizeIdList;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    for (String _item : idList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Same cancellation wiring as queryTemplatesByPackageIds: cancelling the coroutine stops the
    // query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BeanTemplateInfoDBM(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // LiveData of every row for one user. The statement is bound once here and reused each time the
  // tracker re-runs the Callable. It is therefore not released after each query, only in the
  // Callable's finalize.
  @Override
  public LiveData<List<BeanTemplateInfoDBM>> observeTemplates(final String userId) {
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ?";
    // Fixed SQL with a single placeholder, so a plain string replaces the StringBuilder used by
    // the IN queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    // Watches table BeanTemplateInfoDBM. Any write to it, such as an insert or update through this
    // DAO, invalidates it, and the Callable runs again while the LiveData has active observers.
    // false means the query runs without a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"BeanTemplateInfoDBM"}, false, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BeanTemplateInfoDBM(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run, because the statement must stay usable for the
          // next refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement when the Callable is garbage collected. This is the only
        // place where this query object is released.
        _statement.release();
      }
    });
  }

  // LiveData of one user's rows whose isPainted equals the given int, newest updateTime first.
  // isPainted binds at 1 and userId at 2. Example: (1, "u") lists user u's rows with isPainted 1,
  // and a row with updateTime 300 comes before one with 120.
  @Override
  public LiveData<List<BeanTemplateInfoDBM>> observePaintedTemplates(final int isPainted, final String userId) {
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE isPainted = ? AND userId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isPainted);
    _argIndex++;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    return __db.getInvalidationTracker().createLiveData(new String[] {"BeanTemplateInfoDBM"}, false, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BeanTemplateInfoDBM(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of one user's row for a packageId. It returns null when no row matches, and
  // since the SQL has no ORDER BY, the row picked when several match is not fixed.
  @Override
  public BeanTemplateInfoDBM queryTemplateByPackageId(final String userId, final String id) {
    // Both values are compared with `=`, so a null userId or id matches nothing and the method
    // returns null.
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND packageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BeanTemplateInfoDBM _result;
      // moveToFirst returns false on an empty result, which becomes the null return instead of an
      // exception.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_BeanTemplateInfoDBM(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the user's row for the resource with the largest updateTime, or null. Example: rows
  // with updateTime 100 and 250 sort as 250, 100, and moveToFirst converts only the 250 one.
  @Override
  public BeanTemplateInfoDBM queryLatestTemplateByResourceId(final String userId, final String resourceId) {
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND packageResourceId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BeanTemplateInfoDBM _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_BeanTemplateInfoDBM(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs exactly the same SQL and binding as queryLatestTemplateByResourceId, so both return the
  // newest matching row or null.
  @Override
  public BeanTemplateInfoDBM queryTemplateByResourceId(final String userId, final String resourceId) {
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND packageResourceId = ? ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BeanTemplateInfoDBM _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_BeanTemplateInfoDBM(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking list query with the same SQL as queryTemplatesByPackageIdsSync, taking the list
  // first. packageIdList must be non-null, and an empty list leaves only the userId bound.
  @Override
  public List<BeanTemplateInfoDBM> queryTemplateListByPackageIds(final List<String> packageIdList, final String userId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanTemplateInfoDBM WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId in (");
    final int _inputSizePackageIdList = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizePackageIdList);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSizePackageIdList;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_BeanTemplateInfoDBM(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspend query for one user's rows whose isPainted equals isPaint, in no guaranteed order since
  // the SQL has no ORDER BY. userId binds at 1 and the int at 2, the reverse of
  // observePaintedTemplates.
  @Override
  public Object queryTemplateInfoAboutPaintFinish(final String userId, final int isPaint, final Continuation<? super List<BeanTemplateInfoDBM>> $completion) {
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ? AND isPainted = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, isPaint);
    _argIndex++;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanTemplateInfoDBM>>() {
      @Override
      public List<BeanTemplateInfoDBM> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BeanTemplateInfoDBM(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Upsert here means INSERT OR REPLACE, not UPDATE. A conflicting row is deleted and inserted
  // again with all 24 columns taken from template, so every stored value is overwritten by the
  // entity's current fields.
  @Override
  public void upsertTemplateInfo(final BeanTemplateInfoDBM template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeanTemplateInfoDBM.insert(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking one-shot read of all of one user's rows. It is the same query as observeTemplates
  // without change tracking, and the statement is released right after.
  @Override
  public List<BeanTemplateInfoDBM> queryTemplateList(final String userId) {
    final String _sql = "SELECT * FROM BeanTemplateInfoDBM WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BeanTemplateInfoDBM> _result = new ArrayList<BeanTemplateInfoDBM>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_BeanTemplateInfoDBM(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspend insert with the same body as insertTemplateInfoAsync: one INSERT OR REPLACE inside a
  // transaction on Room's transaction executor.
  @Override
  public Object insert(final BeanTemplateInfoDBM template, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBeanTemplateInfoDBM.insert(template);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking insert with the same body as insertTemplateInfo. The name matches the statement's
  // conflict mode.
  @Override
  public void insertOrReplace(final BeanTemplateInfoDBM template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBeanTemplateInfoDBM.insert(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend update through the UPDATE OR ABORT adapter inside a transaction. A constraint failure
  // throws, endTransaction then rolls back, and the exception reaches the coroutine caller.
  @Override
  public Object update(final BeanTemplateInfoDBM template, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity and executes the UPDATE. Its affected-row count is ignored
          // here, so an update that matches no row completes silently.
          __updateAdapterOfBeanTemplateInfoDBM.handle(template);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking form of update, guarded by assertNotSuspendingTransaction like the other blocking
  // methods, with the same rollback on failure.
  @Override
  public void updateTemplate(final BeanTemplateInfoDBM template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBeanTemplateInfoDBM.handle(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty list, because every column binds and reads directly as text, integer or floating value,
  // and no bind or read here goes through a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one entity from the cursor's current row without moving the cursor. Each column is
  // looked up by name, and a column missing from the result set (index -1) is skipped, leaving
  // that field as BeanTemplateInfoDBM's no-argument constructor set it. Every query here selects
  // *, so all columns are normally present.
  private BeanTemplateInfoDBM __entityCursorConverter_BeanTemplateInfoDBM(Cursor cursor) {
    final BeanTemplateInfoDBM _entity = new BeanTemplateInfoDBM();
    // Lookup by name keeps the converter independent of the column order in the table.
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "userId");
    if (_cursorIndexOfUserId != -1) {
      // Text columns test isNull first, so a SQL NULL maps to a Java null explicitly.
      _entity.setUserId(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
    }
    final int _cursorIndexOfPackageResourceId = CursorUtil.getColumnIndex(cursor, "packageResourceId");
    if (_cursorIndexOfPackageResourceId != -1) {
      _entity.setPackageResourceId(cursor.isNull(_cursorIndexOfPackageResourceId) ? null : cursor.getString(_cursorIndexOfPackageResourceId));
    }
    final int _cursorIndexOfPackageId = CursorUtil.getColumnIndex(cursor, "packageId");
    if (_cursorIndexOfPackageId != -1) {
      _entity.setPackageId(cursor.isNull(_cursorIndexOfPackageId) ? null : cursor.getString(_cursorIndexOfPackageId));
    }
    final int _cursorIndexOfIsPainted = CursorUtil.getColumnIndex(cursor, "isPainted");
    if (_cursorIndexOfIsPainted != -1) {
      // Integer columns are read without an isNull check. Android's getInt returns 0 for a NULL
      // value.
      _entity.setPainted(cursor.getInt(_cursorIndexOfIsPainted));
    }
    final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndex(cursor, "isOffline");
    if (_cursorIndexOfIsOffline != -1) {
      _entity.setOffline(cursor.getInt(_cursorIndexOfIsOffline));
    }
    final int _cursorIndexOfIsSvgDone = CursorUtil.getColumnIndex(cursor, "isSvgDone");
    if (_cursorIndexOfIsSvgDone != -1) {
      _entity.setSvgDone(cursor.getInt(_cursorIndexOfIsSvgDone));
    }
    final int _cursorIndexOfPaintProgress = CursorUtil.getColumnIndex(cursor, "paintProgress");
    if (_cursorIndexOfPaintProgress != -1) {
      // getFloat narrows the stored floating value to float precision.
      _entity.setPaintProgress(cursor.getFloat(_cursorIndexOfPaintProgress));
    }
    final int _cursorIndexOfPaintPathJson = CursorUtil.getColumnIndex(cursor, "paintPathJson");
    if (_cursorIndexOfPaintPathJson != -1) {
      _entity.setPaintPathJson(cursor.isNull(_cursorIndexOfPaintPathJson) ? null : cursor.getString(_cursorIndexOfPaintPathJson));
    }
    final int _cursorIndexOfIsRewardStatus = CursorUtil.getColumnIndex(cursor, "isRewardStatus");
    if (_cursorIndexOfIsRewardStatus != -1) {
      _entity.setRewardStatus(cursor.getInt(_cursorIndexOfIsRewardStatus));
    }
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(cursor, "updateTime");
    if (_cursorIndexOfUpdateTime != -1) {
      // getLong keeps the full 64-bit updateTime, matching the bindLong used on write.
      _entity.setUpdateTime(cursor.getLong(_cursorIndexOfUpdateTime));
    }
    final int _cursorIndexOfBlockAboutCustomColor = CursorUtil.getColumnIndex(cursor, "blockAboutCustomColor");
    if (_cursorIndexOfBlockAboutCustomColor != -1) {
      _entity.setBlockAboutCustomColor(cursor.isNull(_cursorIndexOfBlockAboutCustomColor) ? null : cursor.getString(_cursorIndexOfBlockAboutCustomColor));
    }
    final int _cursorIndexOfBlockAboutCustomOriginalColor = CursorUtil.getColumnIndex(cursor, "blockAboutCustomOriginalColor");
    if (_cursorIndexOfBlockAboutCustomOriginalColor != -1) {
      _entity.setBlockAboutCustomOriginalColor(cursor.isNull(_cursorIndexOfBlockAboutCustomOriginalColor) ? null : cursor.getString(_cursorIndexOfBlockAboutCustomOriginalColor));
    }
    final int _cursorIndexOfColorListAboutCustomColor = CursorUtil.getColumnIndex(cursor, "colorListAboutCustomColor");
    if (_cursorIndexOfColorListAboutCustomColor != -1) {
      _entity.setColorListAboutCustomColor(cursor.isNull(_cursorIndexOfColorListAboutCustomColor) ? null : cursor.getString(_cursorIndexOfColorListAboutCustomColor));
    }
    final int _cursorIndexOfColorListAboutOriginalColor = CursorUtil.getColumnIndex(cursor, "colorListAboutOriginalColor");
    if (_cursorIndexOfColorListAboutOriginalColor != -1) {
      _entity.setColorListAboutOriginalColor(cursor.isNull(_cursorIndexOfColorListAboutOriginalColor) ? null : cursor.getString(_cursorIndexOfColorListAboutOriginalColor));
    }
    final int _cursorIndexOfBlockAboutMaterialNameList = CursorUtil.getColumnIndex(cursor, "blockAboutMaterialNameList");
    if (_cursorIndexOfBlockAboutMaterialNameList != -1) {
      _entity.setBlockAboutMaterialNameList(cursor.isNull(_cursorIndexOfBlockAboutMaterialNameList) ? null : cursor.getString(_cursorIndexOfBlockAboutMaterialNameList));
    }
    final int _cursorIndexOfColorListAboutMaterialNameList = CursorUtil.getColumnIndex(cursor, "colorListAboutMaterialNameList");
    if (_cursorIndexOfColorListAboutMaterialNameList != -1) {
      _entity.setColorListAboutMaterialNameList(cursor.isNull(_cursorIndexOfColorListAboutMaterialNameList) ? null : cursor.getString(_cursorIndexOfColorListAboutMaterialNameList));
    }
    final int _cursorIndexOfIsApplyToAllMaterial = CursorUtil.getColumnIndex(cursor, "isApplyToAllMaterial");
    if (_cursorIndexOfIsApplyToAllMaterial != -1) {
      _entity.setApplyToAllMaterial(cursor.getInt(_cursorIndexOfIsApplyToAllMaterial));
    }
    final int _cursorIndexOfApplyToAllMaterialName = CursorUtil.getColumnIndex(cursor, "applyToAllMaterialName");
    if (_cursorIndexOfApplyToAllMaterialName != -1) {
      _entity.setApplyToAllMaterialName(cursor.isNull(_cursorIndexOfApplyToAllMaterialName) ? null : cursor.getString(_cursorIndexOfApplyToAllMaterialName));
    }
    final int _cursorIndexOfApplyToAllMaterialMode = CursorUtil.getColumnIndex(cursor, "applyToAllMaterialMode");
    if (_cursorIndexOfApplyToAllMaterialMode != -1) {
      _entity.setApplyToAllMaterialMode(cursor.getInt(_cursorIndexOfApplyToAllMaterialMode));
    }
    final int _cursorIndexOfBlockUndonePainted = CursorUtil.getColumnIndex(cursor, "blockUndonePainted");
    if (_cursorIndexOfBlockUndonePainted != -1) {
      _entity.setBlockUndonePainted(cursor.isNull(_cursorIndexOfBlockUndonePainted) ? null : cursor.getString(_cursorIndexOfBlockUndonePainted));
    }
    final int _cursorIndexOfBlockUndonePaint = CursorUtil.getColumnIndex(cursor, "blockUndonePaint");
    if (_cursorIndexOfBlockUndonePaint != -1) {
      _entity.setBlockUndonePaint(cursor.isNull(_cursorIndexOfBlockUndonePaint) ? null : cursor.getString(_cursorIndexOfBlockUndonePaint));
    }
    final int _cursorIndexOfSwipePointRecordFilePath = CursorUtil.getColumnIndex(cursor, "swipePointRecordFilePath");
    if (_cursorIndexOfSwipePointRecordFilePath != -1) {
      _entity.setSwipePointRecordFilePath(cursor.isNull(_cursorIndexOfSwipePointRecordFilePath) ? null : cursor.getString(_cursorIndexOfSwipePointRecordFilePath));
    }
    final int _cursorIndexOfFinishTimes = CursorUtil.getColumnIndex(cursor, "finishTimes");
    if (_cursorIndexOfFinishTimes != -1) {
      _entity.setFinishTimes(cursor.getInt(_cursorIndexOfFinishTimes));
    }
    final int _cursorIndexOfIsUsedCustomColor = CursorUtil.getColumnIndex(cursor, "isUsedCustomColor");
    if (_cursorIndexOfIsUsedCustomColor != -1) {
      _entity.setUsedCustomColor(cursor.getInt(_cursorIndexOfIsUsedCustomColor));
    }
    // A new entity is made for each row, so the lists the queries return hold separate objects
    // even for rows with equal content.
    return _entity;
  }
}
