/*
 * Stores and reads task progress rows in the `TaskBean` table through Room. The constructor builds
 * one insertion adapter, and insertTask runs it inside a transaction. queryTask binds a task id
 * and a user id into a select and maps only the first matching row through the private cursor
 * converter. It returns null when nothing matches. Both public methods call
 * assertNotSuspendingTransaction before they touch the database.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dao.TaskDao;
import com.obtetro.coloringbynumber.bean.TaskBean;

import java.util.Collections;
import java.util.List;


/**
 * Implementation of {@link TaskDao} over DBUserManager, written in the form of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskDao_Impl implements TaskDao {
  // The database that both methods use for transactions and queries.
  private final RoomDatabase __db;

  // Built once in the constructor, so every insert reuses the same INSERT OR REPLACE statement and
  // binding logic.
  private final EntityInsertionAdapter<TaskBean> __insertionAdapterOfTaskBean;

  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskBean = new EntityInsertionAdapter<TaskBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a key overwrite the existing row instead of
        // failing, so insertTask also works as an update.
        return "INSERT OR REPLACE INTO `TaskBean` (`taskId`,`userId`,`finishTimestamp`,`blockFinishNum`,`blockGrandFinishNum`,`alreadyReceivePicIdJson`,`waitReceivePicIdJson`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskBean value) {
        // Each nullable string field binds SQL NULL explicitly instead of passing null to
        // bindString.
        if (value.getTaskId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTaskId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // The numeric fields need no null check; placeholders 3 to 5 must stay in the same order
        // as the column list in createQuery.
        stmt.bindLong(3, value.getFinishTimestamp());
        stmt.bindLong(4, value.getBlockFinishNum());
        stmt.bindLong(5, value.getBlockGrandFinishNum());
        if (value.getAlreadyReceivePicIdJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlreadyReceivePicIdJson());
        }
        if (value.getWaitReceivePicIdJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWaitReceivePicIdJson());
        }
      }
    };
  }

  @Override
  public void insertTask(final TaskBean task) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaskBean.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TaskBean queryTask(final String taskId, final String userId) {
    // In SQL, comparing with = NULL never matches, so a null taskId or userId makes this query
    // return null.
    final String _sql = "SELECT * FROM TaskBean WHERE taskId = ? AND userId = ?";
    // The statement comes from a shared pool and must be released, which the finally block below
    // does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    _argIndex++;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // Passes no cancellation signal, and false means the cursor is read directly without being
    // copied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TaskBean _result;
      // If several rows match, only the first is converted and the rest are ignored.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_TaskBean(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are registered, because every column maps to a string or a number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Looks up each column by name; when a column is missing from the cursor, the index is -1 and
  // that field keeps the default from TaskBean's constructor.
  private TaskBean __entityCursorConverter_TaskBean(Cursor cursor) {
    final TaskBean _entity = new TaskBean();
    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndex(cursor, "taskId");
    if (_cursorIndexOfTaskId != -1) {
      _entity.setTaskId(cursor.isNull(_cursorIndexOfTaskId) ? null : cursor.getString(_cursorIndexOfTaskId));
    }
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, "userId");
    if (_cursorIndexOfUserId != -1) {
      _entity.setUserId(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
    }
    final int _cursorIndexOfFinishTimestamp = CursorUtil.getColumnIndex(cursor, "finishTimestamp");
    if (_cursorIndexOfFinishTimestamp != -1) {
      _entity.setFinishTimestamp(cursor.getLong(_cursorIndexOfFinishTimestamp));
    }
    final int _cursorIndexOfBlockFinishNum = CursorUtil.getColumnIndex(cursor, "blockFinishNum");
    if (_cursorIndexOfBlockFinishNum != -1) {
      _entity.setBlockFinishNum(cursor.getInt(_cursorIndexOfBlockFinishNum));
    }
    final int _cursorIndexOfBlockGrandFinishNum = CursorUtil.getColumnIndex(cursor, "blockGrandFinishNum");
    if (_cursorIndexOfBlockGrandFinishNum != -1) {
      _entity.setBlockGrandFinishNum(cursor.getLong(_cursorIndexOfBlockGrandFinishNum));
    }
    final int _cursorIndexOfAlreadyReceivePicIdJson = CursorUtil.getColumnIndex(cursor, "alreadyReceivePicIdJson");
    if (_cursorIndexOfAlreadyReceivePicIdJson != -1) {
      _entity.setAlreadyReceivePicIdJson(cursor.isNull(_cursorIndexOfAlreadyReceivePicIdJson) ? null : cursor.getString(_cursorIndexOfAlreadyReceivePicIdJson));
    }
    final int _cursorIndexOfWaitReceivePicIdJson = CursorUtil.getColumnIndex(cursor, "waitReceivePicIdJson");
    if (_cursorIndexOfWaitReceivePicIdJson != -1) {
      _entity.setWaitReceivePicIdJson(cursor.isNull(_cursorIndexOfWaitReceivePicIdJson) ? null : cursor.getString(_cursorIndexOfWaitReceivePicIdJson));
    }
    return _entity;
  }
}
