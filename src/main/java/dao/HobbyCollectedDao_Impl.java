/*
 * Saves and reads HobbyCollectedBean rows, looked up by category and user, for the RoomDatabase
 * given at construction. Every write goes through one insert-or-replace adapter built in the
 * constructor. Both reads bind their arguments into a pooled RoomSQLiteQuery, map rows with a
 * shared cursor converter, and block the calling thread.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dao.HobbyCollectedDao;
import com.obtetro.coloringbynumber.bean.HobbyCollectedBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Implementation of {@link HobbyCollectedDao} over DBUserManager, written in the form of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HobbyCollectedDao_Impl implements HobbyCollectedDao {
  // Database that every statement in this class runs on.
  private final RoomDatabase __db;

  // Stores a whole bean; on a unique-constraint clash the existing row is replaced, so inserting
  // again overwrites the stored record.
  private final EntityInsertionAdapter<HobbyCollectedBean> __insertionAdapterOfHobbyCollectedBean;

  public HobbyCollectedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHobbyCollectedBean = new EntityInsertionAdapter<HobbyCollectedBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HobbyCollectedBean` (`categoryId`,`categoryName`,`userId`,`badgeUrl`,`isReceived`,`isShowTips`,`receivedTime`,`templateTotalNum`,`alreadyCollectionPicIdJson`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HobbyCollectedBean value) {
        // Indexes 1 to 9 follow the INSERT column list, and null strings are stored as SQL NULL.
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategoryId());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getBadgeUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBadgeUrl());
        }
        // Booleans are stored as integers, true as 1 and false as 0, because SQLite has no boolean
        // type.
        final int _tmp5 = value.isReceived() ? 1 : 0;
        stmt.bindLong(5, _tmp5);
        final int _tmp6 = value.isShowTips() ? 1 : 0;
        stmt.bindLong(6, _tmp6);
        stmt.bindLong(7, value.getReceivedTime());
        stmt.bindLong(8, value.getTemplateTotalNum());
        if (value.getAlreadyCollectionPicIdJson() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlreadyCollectionPicIdJson());
        }
      }
    };
  }

  // Returns this user's rows with the given received flag, newest receivedTime first: stored times
  // 100, 300 and 200 come back as 300, 200, 100. A null userId matches no row.
  @Override
  public List<HobbyCollectedBean> queryReceivedHobbyCollected(final boolean isReceived, final String userId) {
    final String _sql = "SELECT * FROM HobbyCollectedBean WHERE isReceived = ? AND userId = ? ORDER BY receivedTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The flag is bound as 1 or 0 to match how the adapter stores it.
    _statement.bindLong(_argIndex, isReceived ? 1 : 0);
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
      final List<HobbyCollectedBean> _result = new ArrayList<HobbyCollectedBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_HobbyCollectedBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking insert or replace of one bean inside a transaction, which commits only if the insert
  // returns normally.
  @Override
  public void insertHobbyCollected(final HobbyCollectedBean hobby) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHobbyCollectedBean.insert(hobby);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row for this category and user, or null when none exists; a null argument
  // always yields null because = NULL never matches.
  @Override
  public HobbyCollectedBean queryHobbyCollected(final String categoryId, final String userId) {
    final String _sql = "SELECT * FROM HobbyCollectedBean WHERE categoryId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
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
      final HobbyCollectedBean _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_HobbyCollectedBean(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because booleans are mapped by hand as 0 and 1, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Rebuilds a bean from the current row by looking up each column by name. Columns absent from
  // the result (index -1) are skipped, and those fields keep the bean's constructor values.
  private HobbyCollectedBean __entityCursorConverter_HobbyCollectedBean(Cursor cursor) {
    final HobbyCollectedBean _entity = new HobbyCollectedBean();
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(cursor, "categoryId");
    if (_cursorIndexOfCategoryId != -1) {
      _entity.setCategoryId(cursor.isNull(_cursorIndexOfCategoryId) ? null : cursor.getString(_cursorIndexOfCategoryId));
    }
    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndex(cursor, "categoryName");
    if (_cursorIndexOfCategoryName != -1) {
      _entity.setCategoryName(cursor.isNull(_cursorIndexOfCategoryName) ? null : cursor.getString(_cursorIndexOfCategoryName));
    }
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "userId");
    if (_cursorIndexOfUserId != -1) {
      _entity.setUserId(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
    }
    final int _cursorIndexOfBadgeUrl = CursorUtil.getColumnIndex(cursor, "badgeUrl");
    if (_cursorIndexOfBadgeUrl != -1) {
      _entity.setBadgeUrl(cursor.isNull(_cursorIndexOfBadgeUrl) ? null : cursor.getString(_cursorIndexOfBadgeUrl));
    }
    final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndex(cursor, "isReceived");
    if (_cursorIndexOfIsReceived != -1) {
      // Any nonzero stored value reads back as true, the inverse of the 1 or 0 written on insert.
      _entity.setReceived(cursor.getInt(_cursorIndexOfIsReceived) != 0);
    }
    final int _cursorIndexOfIsShowTips = CursorUtil.getColumnIndex(cursor, "isShowTips");
    if (_cursorIndexOfIsShowTips != -1) {
      _entity.setShowTips(cursor.getInt(_cursorIndexOfIsShowTips) != 0);
    }
    final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndex(cursor, "receivedTime");
    if (_cursorIndexOfReceivedTime != -1) {
      _entity.setReceivedTime(cursor.getLong(_cursorIndexOfReceivedTime));
    }
    final int _cursorIndexOfTemplateTotalNum = CursorUtil.getColumnIndex(cursor, "templateTotalNum");
    if (_cursorIndexOfTemplateTotalNum != -1) {
      _entity.setTemplateTotalNum(cursor.getInt(_cursorIndexOfTemplateTotalNum));
    }
    final int _cursorIndexOfAlreadyCollectionPicIdJson = CursorUtil.getColumnIndex(cursor, "alreadyCollectionPicIdJson");
    if (_cursorIndexOfAlreadyCollectionPicIdJson != -1) {
      _entity.setAlreadyCollectionPicIdJson(cursor.isNull(_cursorIndexOfAlreadyCollectionPicIdJson) ? null : cursor.getString(_cursorIndexOfAlreadyCollectionPicIdJson));
    }
    return _entity;
  }
}
