/*
 * Stores translated text rows in the BeanLanguageDBM table and reads them back by a default text
 * and a language code. Two statement adapters, built once in the constructor, hold the
 * insert-or-replace and delete SQL and copy each bean's fields onto the numbered `?` slots; the
 * suspending write methods run them over a whole list inside one transaction. Each lookup binds
 * its arguments into a pooled query, maps rows through the shared row converter and releases the
 * query in a finally block. One lookup blocks the calling thread, while the other two suspend and
 * can be cancelled. Every method goes through the single RoomDatabase given to the constructor.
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

import app.dao.LanguageDao;
import com.obtetro.coloringbynumber.bean.BeanLanguageDBM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of {@link LanguageDao} over DBDataManager, written in the form of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageDao_Impl implements LanguageDao {
  // Every statement, transaction and query in this class goes through this one handle, set once in
  // the constructor.
  private final RoomDatabase __db;

  // Reused across calls; each bean of a list is bound onto the same prepared insert statement and
  // executed in turn.
  private final EntityInsertionAdapter<BeanLanguageDBM> __insertionAdapterOfBeanLanguageDBM;

  // Matches rows on the pair defaultText and language only; a bean's value and deleted fields play
  // no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<BeanLanguageDBM> __deletionAdapterOfBeanLanguageDBM;

  public LanguageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the SQL fixes the slot numbers used by bind: 1 defaultText, 2 language,
    // 3 value, 4 deleted.
    this.__insertionAdapterOfBeanLanguageDBM = new EntityInsertionAdapter<BeanLanguageDBM>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing row on a unique key overwrites it
        // instead of failing, so inserting the same translations again acts as an update.
        return "INSERT OR REPLACE INTO `BeanLanguageDBM` (`defaultText`,`language`,`value`,`deleted`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanLanguageDBM value) {
        // A null field is bound with bindNull explicitly, because bindString does not accept a
        // null value.
        if (value.getDefaultText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDefaultText());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguage());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
        // deleted is a nullable integer widened to long, and null is stored as SQL NULL rather
        // than 0.
        if (value.getDeleted() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDeleted());
        }
      }
    };
    this.__deletionAdapterOfBeanLanguageDBM = new EntityDeletionOrUpdateAdapter<BeanLanguageDBM>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BeanLanguageDBM` WHERE `defaultText` = ? AND `language` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanLanguageDBM value) {
        // A null key binds NULL, and `= NULL` is never true in SQL, so a bean with a null
        // defaultText or language removes no row.
        if (value.getDefaultText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDefaultText());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguage());
        }
      }
    };
  }

  @Override
  public Object insertLanguages(final List<BeanLanguageDBM> languages, final Continuation<? super Unit> $completion) {
    // The true flag runs the callable inside a transaction on Room's executor; the returned Object
    // is either the result or the suspension marker, as with any suspend function called from
    // Java.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction for the whole list means that either every row is written or, if any
        // insert throws, none is, and there is no commit per row.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBeanLanguageDBM.insert(languages);
          // Reached only if every insert succeeded; without this call endTransaction rolls the
          // batch back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteLanguages(final List<BeanLanguageDBM> languages, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the delete once per bean; the count of affected rows is discarded, so deleting
          // rows that do not exist passes silently.
          __deletionAdapterOfBeanLanguageDBM.handleMultiple(languages);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocks the calling thread and returns the first matching row, or null when no row has this
  // defaultText and language.
  @Override
  public BeanLanguageDBM queryLanguageText(final String defaultText, final String locale) {
    final String _sql = "SELECT * FROM BeanLanguageDBM where defaultText = ? and language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (defaultText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, defaultText);
    }
    _argIndex++;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    _argIndex++;
    // Room refuses blocking queries from inside a suspending transaction on this thread, and this
    // check raises that error before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BeanLanguageDBM _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_BeanLanguageDBM(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Example: defaultText ["Play","Exit"] with locale "de" builds "... defaultText in (?,?) and
  // language = ?" with three arguments, Play at slot 1, Exit at 2 and de at 3.
  @Override
  public Object queryLanguageTextsAsync(final List<String> defaultText, final String locale, final Continuation<? super List<BeanLanguageDBM>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanLanguageDBM where defaultText in (");
    final int _inputSizeDefaultText = defaultText.size();
    // Adds one placeholder per list item; an empty list gives "in ()", which SQLite treats as
    // matching nothing, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeDefaultText);
    _stringBuilder.append(") and language = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The extra argument is the locale, which is bound after all the list items.
    final int _argCount = _inputSizeDefaultText + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : defaultText) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    _argIndex++;
    // Cancelling the calling coroutine fires this signal, which aborts the cursor query in
    // progress.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanLanguageDBM>>() {
      @Override
      public List<BeanLanguageDBM> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Sized to the row count so the list never grows while it fills; the SQL has no ORDER
          // BY, so rows come back in whatever order SQLite returns them.
          final List<BeanLanguageDBM> _result = new ArrayList<BeanLanguageDBM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BeanLanguageDBM(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same SQL and same null-on-miss result as queryLanguageText, but run on Room's query executor
  // and cancellable.
  @Override
  public Object queryLanguageTextAsync(final String defaultText, final String locale, final Continuation<? super BeanLanguageDBM> $completion) {
    final String _sql = "SELECT * FROM BeanLanguageDBM where defaultText = ? and language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (defaultText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, defaultText);
    }
    _argIndex++;
    if (locale == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locale);
    }
    _argIndex++;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BeanLanguageDBM>() {
      @Override
      public BeanLanguageDBM call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final BeanLanguageDBM _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_BeanLanguageDBM(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Room reads this list when it checks type converters; it is empty because every column maps
  // straight to a String or an Integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Looks up each column by name and skips any the cursor lacks (index -1), leaving that field at
  // the bean's default; a SQL NULL becomes a Java null, and deleted is boxed so that NULL does not
  // turn into 0.
  private BeanLanguageDBM __entityCursorConverter_BeanLanguageDBM(Cursor cursor) {
    final BeanLanguageDBM _entity = new BeanLanguageDBM();
    final int _cursorIndexOfDefaultText = CursorUtil.getColumnIndex(cursor, "defaultText");
    if (_cursorIndexOfDefaultText != -1) {
      _entity.setDefaultText(cursor.isNull(_cursorIndexOfDefaultText) ? null : cursor.getString(_cursorIndexOfDefaultText));
    }
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(cursor, "language");
    if (_cursorIndexOfLanguage != -1) {
      _entity.setLanguage(cursor.isNull(_cursorIndexOfLanguage) ? null : cursor.getString(_cursorIndexOfLanguage));
    }
    final int _cursorIndexOfValue = CursorUtil.getColumnIndex(cursor, "value");
    if (_cursorIndexOfValue != -1) {
      _entity.setValue(cursor.isNull(_cursorIndexOfValue) ? null : cursor.getString(_cursorIndexOfValue));
    }
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
    if (_cursorIndexOfDeleted != -1) {
      _entity.setDeleted(cursor.isNull(_cursorIndexOfDeleted) ? null : cursor.getInt(_cursorIndexOfDeleted));
    }
    return _entity;
  }
}
