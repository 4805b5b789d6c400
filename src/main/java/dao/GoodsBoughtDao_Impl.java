/*
 * Stores and reads GoodsBoughtBean rows for the RoomDatabase passed in at construction. Writes go
 * through two statement adapters built in the constructor: one inserts or replaces a row, and the
 * other deletes rows matched on goodsId, userId and goodsLinkInfo. Each read binds its arguments
 * into a pooled RoomSQLiteQuery, maps rows with one shared cursor converter, and closes the cursor
 * and releases the statement in a finally block. The two Continuation-taking methods run through
 * CoroutinesRoom for suspending callers; the others block the calling thread.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dao.GoodsBoughtDao;
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of {@link GoodsBoughtDao} over DBUserManager, written in the form of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GoodsBoughtDao_Impl implements GoodsBoughtDao {
  // Database that every query and transaction in this class runs against; both adapters are built
  // on it too.
  private final RoomDatabase __db;

  // Writes a whole bean; because the statement is INSERT OR REPLACE, a row clashing on a unique
  // constraint is replaced by this bean instead of the insert failing.
  private final EntityInsertionAdapter<GoodsBoughtBean> __insertionAdapterOfGoodsBoughtBean;

  // Deletes rows that match a bean on three columns; goodsNum plays no part, so beans that differ
  // only in count delete the same row.
  private final EntityDeletionOrUpdateAdapter<GoodsBoughtBean> __deletionAdapterOfGoodsBoughtBean;

  public GoodsBoughtDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoodsBoughtBean = new EntityInsertionAdapter<GoodsBoughtBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GoodsBoughtBean` (`goodsId`,`goodsNum`,`userId`,`goodsLinkInfo`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoodsBoughtBean value) {
        // Parameter indexes follow the INSERT column list: 1 goodsId, 2 goodsNum, 3 userId, 4
        // goodsLinkInfo. A null string is stored as SQL NULL.
        if (value.getGoodsId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGoodsId());
        }
        stmt.bindLong(2, value.getGoodsNum());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getGoodsLinkInfo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGoodsLinkInfo());
        }
      }
    };
    this.__deletionAdapterOfGoodsBoughtBean = new EntityDeletionOrUpdateAdapter<GoodsBoughtBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GoodsBoughtBean` WHERE `goodsId` = ? AND `userId` = ? AND `goodsLinkInfo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoodsBoughtBean value) {
        // A null field binds NULL, and NULL = NULL is never true in SQL, so a bean with any of
        // these three fields null deletes nothing.
        if (value.getGoodsId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGoodsId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getGoodsLinkInfo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGoodsLinkInfo());
        }
      }
    };
  }

  // Returns the first matching row, or null when none matches; with no ORDER BY, which of several
  // matches comes first is left to SQLite. Arguments bind in the order goodsId, goodsLinkInfo,
  // userId to match the placeholders, and any null argument matches no row.
  @Override
  public GoodsBoughtBean queryGoodsBought(final String goodsId, final String goodsLinkInfo, final String userId) {
    final String _sql = "SELECT * FROM GoodsBoughtBean WHERE goodsId = ? AND goodsLinkInfo = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (goodsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsId);
    }
    _argIndex++;
    if (goodsLinkInfo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsLinkInfo);
    }
    _argIndex++;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final GoodsBoughtBean _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_GoodsBoughtBean(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both calls run even if mapping throws, so the cursor does not leak and the pooled
      // statement goes back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending read of the whole table; the returned Object is either the list or Kotlin's
  // suspension marker, with the list then delivered through $completion.
  @Override
  public Object queryAllGoodsBought(final Continuation<? super List<GoodsBoughtBean>> $completion) {
    final String _sql = "SELECT * FROM GoodsBoughtBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // The same signal goes to execute and to the query, so cancelling the calling coroutine can
    // abort the running SQL.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GoodsBoughtBean>>() {
      @Override
      public List<GoodsBoughtBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<GoodsBoughtBean> _result = new ArrayList<GoodsBoughtBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_GoodsBoughtBean(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns rows whose goodsId equals none of the three arguments: with arguments a, b, c and
  // stored ids a and d, only the d row comes back. A null argument turns its != test into NULL, so
  // nothing is returned, and rows with a NULL goodsId are never returned.
  @Override
  public List<GoodsBoughtBean> queryOtherGoodsBought(final String goodsId, final String goodsId2, final String goodsId3) {
    final String _sql = "SELECT * FROM GoodsBoughtBean WHERE goodsId != ? AND goodsId != ? AND goodsId != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (goodsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsId);
    }
    _argIndex++;
    if (goodsId2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsId2);
    }
    _argIndex++;
    if (goodsId3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsId3);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<GoodsBoughtBean> _result = new ArrayList<GoodsBoughtBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_GoodsBoughtBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds this user's rows whose goodsLinkInfo is in the list; the list must be non-null because
  // its size is read at once.
  @Override
  public List<GoodsBoughtBean> queryGoodsBoughtByGoodsLinkInfoIds(final List<String> goodsLinkInfoIds, final String userId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM GoodsBoughtBean WHERE goodsLinkInfo IN (");
    final int _inputSizeGoodsLinkInfoIds = goodsLinkInfoIds.size();
    // One placeholder per element: for two ids the SQL ends IN (?,?) AND userId = ?, and _argCount
    // is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeGoodsLinkInfoIds);
    _stringBuilder.append(") AND userId = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeGoodsLinkInfoIds + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // List items fill indexes 1 to n in list order, so userId then takes index n+1, the last
    // placeholder.
    for (String _item : goodsLinkInfoIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<GoodsBoughtBean> _result = new ArrayList<GoodsBoughtBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_GoodsBoughtBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending bulk insert. The explicit transaction means every bean is written, or none are if
  // any insert throws, because success is marked only after the whole list is inserted.
  @Override
  public Object insertGoodsBoughtList(final List<GoodsBoughtBean> goodsBoughtList, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGoodsBoughtBean.insert(goodsBoughtList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking insert or replace of one bean inside its own transaction.
  @Override
  public void insertGoodsBought(final GoodsBoughtBean goodsBought) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoodsBoughtBean.insert(goodsBought);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each bean's matching row in one transaction, and the count of removed rows is
  // discarded.
  @Override
  public void deleteGoodsBoughtList(final List<GoodsBoughtBean> goodsBoughtList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGoodsBoughtBean.handleMultiple(goodsBoughtList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because every column is a plain string or number and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds a bean from the current cursor row by looking up each column by name. A column absent
  // from the result (index -1) leaves that field as the bean's constructor set it, and text
  // columns holding NULL become null fields.
  private GoodsBoughtBean __entityCursorConverter_GoodsBoughtBean(Cursor cursor) {
    final GoodsBoughtBean _entity = new GoodsBoughtBean();
    final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndex(cursor, "goodsId");
    if (_cursorIndexOfGoodsId != -1) {
      _entity.setGoodsId(cursor.isNull(_cursorIndexOfGoodsId) ? null : cursor.getString(_cursorIndexOfGoodsId));
    }
    final int _cursorIndexOfGoodsNum = CursorUtil.getColumnIndex(cursor, "goodsNum");
    if (_cursorIndexOfGoodsNum != -1) {
      _entity.setGoodsNum(cursor.getInt(_cursorIndexOfGoodsNum));
    }
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "userId");
    if (_cursorIndexOfUserId != -1) {
      _entity.setUserId(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
    }
    final int _cursorIndexOfGoodsLinkInfo = CursorUtil.getColumnIndex(cursor, "goodsLinkInfo");
    if (_cursorIndexOfGoodsLinkInfo != -1) {
      _entity.setGoodsLinkInfo(cursor.isNull(_cursorIndexOfGoodsLinkInfo) ? null : cursor.getString(_cursorIndexOfGoodsLinkInfo));
    }
    return _entity;
  }
}
