/*
 * Stores and reads extension-category rows through a RoomDatabase, offering suspend-style methods
 * run through CoroutinesRoom and one blocking read. Writes go through two adapters built once in
 * the constructor: an insert-or-replace adapter and a delete-by-id adapter, each run inside its
 * own transaction. The relation queries first read the matching category rows and collect their
 * distinct package ids. They then load those packages and each package's resource contents, and
 * pair every category row with its package relation. Private cursor converters map rows to beans
 * by column name, and the two fetch helpers split key sets larger than 999 into batches.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dao.ExtensionCategoryDao;
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM;
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM;
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotDBM;
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM;
import com.obtetro.coloringbynumber.beanrelation.BeanBusinessRelation;
import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of {@link ExtensionCategoryDao} over DBDataManager, written in the form of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExtensionCategoryDao_Impl implements ExtensionCategoryDao {
  // Database handle shared by every query, transaction and adapter in this class. The two fetch
  // helpers are only reached from inside a transaction that a caller has opened on it.
  private final RoomDatabase __db;

  // Built once and reused for every insert. It keeps one compiled INSERT OR REPLACE statement and
  // rebinds it for each entity through bind.
  private final EntityInsertionAdapter<BeanExtensionCategoryDBM> __insertionAdapterOfBeanExtensionCategoryDBM;

  // Deletes by id only, so the other fields of the beans passed to deleteCategories have no effect
  // on which rows are removed.
  private final EntityDeletionOrUpdateAdapter<BeanExtensionCategoryDBM> __deletionAdapterOfBeanExtensionCategoryDBM;

  // Only prepares the two adapters; no SQL runs here, so the first statement is executed when a
  // DAO method is called.
  public ExtensionCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter: createQuery supplies the SQL and bind fills the placeholders for each
    // entity in turn.
    this.__insertionAdapterOfBeanExtensionCategoryDBM = new EntityInsertionAdapter<BeanExtensionCategoryDBM>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides with an existing key is deleted and
        // rewritten with the new values instead of raising a constraint error. The eleven
        // placeholders line up in order with the column list and with bind indices 1 to 11 below.
        return "INSERT OR REPLACE INTO `BeanExtensionCategoryDBM` (`id`,`categoryId`,`packageId`,`deleted`,`sequence`,`onlineStatus`,`isFirst`,`numberOfIssues`,`startDate`,`endDate`,`startDateTimeStamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // A null getter result is bound as SQL NULL, so a missing value never reaches bindString or
      // bindLong. deleted, sequence and onlineStatus go in as integers, and isFirst,
      // numberOfIssues and both dates go in as text.
      @Override
      public void bind(SupportSQLiteStatement stmt, BeanExtensionCategoryDBM value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryId());
        }
        if (value.getPackageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageId());
        }
        if (value.getDeleted() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDeleted());
        }
        if (value.getSequence() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSequence());
        }
        if (value.getOnlineStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getOnlineStatus());
        }
        // isFirst returns a String here and is bound as text, so queryFirstCategoryRelation
        // compares that column against a String argument.
        if (value.isFirst() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.isFirst());
        }
        if (value.getNumberOfIssues() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNumberOfIssues());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEndDate());
        }
        // Unlike the other ten columns, this one is bound with no null check, and the converter
        // reads it back with no null check either, so the column is always written as a number.
        stmt.bindLong(11, value.getStartDateTimeStamp());
      }
    };
    // The delete adapter binds a single placeholder and reuses one compiled statement for each
    // bean in the list.
    this.__deletionAdapterOfBeanExtensionCategoryDBM = new EntityDeletionOrUpdateAdapter<BeanExtensionCategoryDBM>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound. A bean with a null id binds NULL, and because `id = NULL` is never
        // true in SQL, that bean deletes nothing.
        return "DELETE FROM `BeanExtensionCategoryDBM` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanExtensionCategoryDBM value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  // Suspends until every category in the list has been written. On failure the whole batch is
  // undone.
  @Override
  public Object insertCategories(final List<BeanExtensionCategoryDBM> categories, final Continuation<? super Unit> $completion) {
    // Passing true runs the callable on the database's transaction executor. The explicit
    // begin/end pair then makes the list atomic: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls every row back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity is bound and executed on the shared statement in list order. An empty list
          // writes nothing but still opens and commits a transaction.
          __insertionAdapterOfBeanExtensionCategoryDBM.insert(categories);
          // Comes after the whole insert loop. If it were set earlier, endTransaction would commit
          // the rows already written even if a later bind threw.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both the success and the failure path, so the transaction is always closed;
          // when the success mark is missing, it rolls back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The SQL is built at call time because the IN list length depends on packageIdList. Example:
  // categoryId "c", packages ["p1","p2","p3"], limit 20, offset 40 give `IN (?,?,?) ... LIMIT ?
  // OFFSET ?`. The six arguments are bound as c, p1, p2, p3, 20, 40, and the result is rows 41 to
  // 60 in descending sequence order, each paired with its package relation.
  @Override
  public Object queryCategoryRelationsByPackages(final String categoryId, final List<String> packageIdList, final int limit, final int offset, final Continuation<? super List<BeanExtensionCategoryRelation>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanExtensionCategoryDBM where categoryId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND packageId IN (");
    // size() is called on packageIdList directly, so the list must not be null. An empty list
    // produces `IN ()`, which SQLite treats as matching nothing, so the result is empty.
    final int _inputSizePackageIdList = packageIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizePackageIdList);
    _stringBuilder.append(") and deleted = 0 ORDER BY sequence DESC  LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot for categoryId, one per package id, then LIMIT and OFFSET. This count sizes the
    // argument slots that every bind below writes into, so it must match the number of ? in _sql.
    final int _argCount = 1 + _inputSizePackageIdList + 1 + 1;
    // acquire takes a statement from RoomSQLiteQuery's shared pool. The release call in the
    // finally block returns it, so it must run once, after the cursor is finished.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null categoryId binds NULL. Because `categoryId = NULL` is never true, the query then
    // returns no rows; it does not match rows that have a null category.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex++;
    // Package ids are bound in iteration order, starting right after categoryId. A null entry
    // binds NULL, which can never match through IN.
    for (String _item : packageIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // limit and offset are bound as integers after all the list values. In SQLite a negative LIMIT
    // means there is no upper bound.
    _statement.bindLong(_argIndex, limit);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    // The signal lets CoroutinesRoom cancel the running SQLite query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs in a transaction because three reads follow one another: categories, then packages,
    // then resource contents. Holding one transaction keeps the later reads consistent with the
    // category rows already read.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanExtensionCategoryRelation>>() {
      @Override
      public List<BeanExtensionCategoryRelation> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
          try {
            // All parent rows are read first, so every package id is known before a single batched
            // package lookup, instead of one lookup per row.
            final List<BeanExtensionCategoryDBM> _parents = new ArrayList<BeanExtensionCategoryDBM>(_cursor.getCount());
            // Keys are package ids with null placeholder values. ArrayMap keeps one entry per
            // distinct id, so ten categories sharing package p1 cause p1 to be fetched only once.
            // The fetch helper later replaces the nulls with relations.
            final ArrayMap<String, BeanBusinessRelation> _collection = new ArrayMap<String, BeanBusinessRelation>();
            while (_cursor.moveToNext()) {
              final BeanExtensionCategoryDBM _parent = __entityCursorConverter_BeanExtensionCategoryDBM(_cursor);
              _parents.add(_parent);
              final String _tmpKey = _parent.getPackageId();
              // A row with a null packageId adds no key and is paired with a null relation below.
              if (_tmpKey != null) {
                _collection.put(_tmpKey, null);
              }
            }
            // Fills _collection in place and must run before the loop that reads it. Ids with no
            // stored package keep their null value, so the category row for such an id gets a null
            // package side.
            __fetchRelationshipBeanBusinessPackageDBM(_collection);
            final List<BeanExtensionCategoryRelation> _result = new ArrayList<BeanExtensionCategoryRelation>(_parents.size());
            for (BeanExtensionCategoryDBM _parent : _parents) {
              final String _tmpKey = _parent.getPackageId();
              // The result keeps cursor order, which is sequence descending. Every category row
              // that points to the same package gets the same relation object.
              _result.add(new BeanExtensionCategoryRelation(_parent, _tmpKey == null ? null : _collection.get(_tmpKey)));
            }
            // Nothing has been written, but marking success lets endTransaction commit rather than
            // roll back; either way the read transaction ends.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the pooled statement released before endTransaction runs in
            // the outer finally, even when the relation fetch throws.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes each bean's row by id inside one transaction, so either all matching rows go or none
  // do.
  @Override
  public Object deleteCategories(final List<BeanExtensionCategoryDBM> categories, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row total from handleMultiple is discarded, so a bean whose id matches no
          // row is skipped without error.
          __deletionAdapterOfBeanExtensionCategoryDBM.handleMultiple(categories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Plain single-table read with no relations. The deleted = 0 condition drops soft-deleted rows,
  // and because the SQL has no ORDER BY, rows come back in whatever order SQLite returns them.
  @Override
  public Object queryCategoryItems(final String categoryId, final Continuation<? super List<BeanExtensionCategoryDBM>> $completion) {
    final String _sql = "SELECT * FROM BeanExtensionCategoryDBM where categoryId = ? and deleted = 0";
    // Fixed SQL with one placeholder, so the argument count is always 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex++;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened, because only one cursor is read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanExtensionCategoryDBM>>() {
      @Override
      public List<BeanExtensionCategoryDBM> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // getCount sizes the list up front, and the loop then maps one bean per row.
          final List<BeanExtensionCategoryDBM> _result = new ArrayList<BeanExtensionCategoryDBM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BeanExtensionCategoryDBM(_cursor));
          }
          return _result;
        } finally {
          // Runs even if mapping throws, so the pooled statement is always returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Issues the same SQL and the same mapping as queryCategoryItems, so both return equal lists for
  // the same categoryId.
  @Override
  public Object queryNonDeletedCategoryItems(final String categoryId, final Continuation<? super List<BeanExtensionCategoryDBM>> $completion) {
    // Like the other single-value queries, a null categoryId binds NULL and yields an empty list.
    final String _sql = "SELECT * FROM BeanExtensionCategoryDBM where categoryId = ? and deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex++;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanExtensionCategoryDBM>>() {
      @Override
      public List<BeanExtensionCategoryDBM> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<BeanExtensionCategoryDBM> _result = new ArrayList<BeanExtensionCategoryDBM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BeanExtensionCategoryDBM(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Fixed SQL with three arguments: id fills categoryId, num is the LIMIT and offset is the
  // OFFSET. Example: num 10 with offset 0 returns the ten online, non-deleted rows with the
  // highest sequence, each paired with its package relation through the same two-step fetch as
  // queryCategoryRelationsByPackages.
  @Override
  public Object queryOnlineCategoryRelations(final String id, final int num, final int offset, final Continuation<? super List<BeanExtensionCategoryRelation>> $completion) {
    // onlineStatus = 1 keeps only rows stored with that value, so a NULL onlineStatus or any other
    // number is excluded.
    final String _sql = "SELECT * FROM BeanExtensionCategoryDBM where categoryId = ? and deleted = 0 and onlineStatus = 1 ORDER BY sequence DESC LIMIT ?  OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex++;
    // num goes to argument 2 and offset to argument 3, in the order they appear in the SQL.
    _statement.bindLong(_argIndex, num);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // true because the category, package and resource-content reads must share one transaction.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanExtensionCategoryRelation>>() {
      @Override
      public List<BeanExtensionCategoryRelation> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
          try {
            final List<BeanExtensionCategoryDBM> _parents = new ArrayList<BeanExtensionCategoryDBM>(_cursor.getCount());
            final ArrayMap<String, BeanBusinessRelation> _collection = new ArrayMap<String, BeanBusinessRelation>();
            while (_cursor.moveToNext()) {
              final BeanExtensionCategoryDBM _parent = __entityCursorConverter_BeanExtensionCategoryDBM(_cursor);
              _parents.add(_parent);
              final String _tmpKey = _parent.getPackageId();
              if (_tmpKey != null) {
                _collection.put(_tmpKey, null);
              }
            }
            // The same in-place fill as in the other relation queries. It must run before the
            // result loop, because that loop reads the filled values.
            __fetchRelationshipBeanBusinessPackageDBM(_collection);
            final List<BeanExtensionCategoryRelation> _result = new ArrayList<BeanExtensionCategoryRelation>(_parents.size());
            for (BeanExtensionCategoryDBM _parent : _parents) {
              final String _tmpKey = _parent.getPackageId();
              _result.add(new BeanExtensionCategoryRelation(_parent, _tmpKey == null ? null : _collection.get(_tmpKey)));
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The argument count equals the list size, because nothing else is bound. Example: categoryIds
  // ["a","b"] gives `categoryId in (?,?)` bound as a, b. An empty list gives `in ()` and an empty
  // result.
  @Override
  public Object queryCategoryItemsByIds(final List<String> categoryIds, final Continuation<? super List<BeanExtensionCategoryDBM>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanExtensionCategoryDBM where categoryId in (");
    // categoryIds is dereferenced here, so it must not be null.
    final int _inputSizeCategoryIds = categoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeCategoryIds);
    _stringBuilder.append(") and deleted = 0");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeCategoryIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : categoryIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Single-table read, so no transaction is requested.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanExtensionCategoryDBM>>() {
      @Override
      public List<BeanExtensionCategoryDBM> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final List<BeanExtensionCategoryDBM> _result = new ArrayList<BeanExtensionCategoryDBM>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BeanExtensionCategoryDBM(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking variant that runs on the calling thread with no cancellation signal. It has no
  // deleted filter, so soft-deleted rows are returned as well.
  @Override
  public List<BeanExtensionCategoryDBM> queryCategoryItemsSync(final String categoryId) {
    // Unlike the suspend reads, this SQL has no `deleted = 0` condition.
    final String _sql = "SELECT * FROM BeanExtensionCategoryDBM where categoryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex++;
    // Room's check that this blocking read is not being called from a coroutine context that
    // belongs to a suspending transaction; it throws if it is.
    __db.assertNotSuspendingTransaction();
    // Passing null means the query cannot be cancelled from outside, so it runs to completion on
    // this thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BeanExtensionCategoryDBM> _result = new ArrayList<BeanExtensionCategoryDBM>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_BeanExtensionCategoryDBM(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every non-deleted row whose isFirst equals the argument, together with relations for all
  // of them, but returns only one. With no match it returns null. The SQL has no ORDER BY, so when
  // several rows match, the one returned is whichever the cursor yields first.
  @Override
  public Object queryFirstCategoryRelation(final String isFirst, final Continuation<? super BeanExtensionCategoryRelation> $completion) {
    final String _sql = "SELECT * FROM BeanExtensionCategoryDBM WHERE isFirst = ? and deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (isFirst == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isFirst);
    }
    _argIndex++;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The whole relation load runs in a transaction even though only one row is returned.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<BeanExtensionCategoryRelation>() {
      @Override
      public BeanExtensionCategoryRelation call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
          try {
            final List<BeanExtensionCategoryDBM> _parents = new ArrayList<BeanExtensionCategoryDBM>(_cursor.getCount());
            final ArrayMap<String, BeanBusinessRelation> _collection = new ArrayMap<String, BeanBusinessRelation>();
            while (_cursor.moveToNext()) {
              final BeanExtensionCategoryDBM _parent = __entityCursorConverter_BeanExtensionCategoryDBM(_cursor);
              _parents.add(_parent);
              final String _tmpKey = _parent.getPackageId();
              if (_tmpKey != null) {
                _collection.put(_tmpKey, null);
              }
            }
            __fetchRelationshipBeanBusinessPackageDBM(_collection);
            final BeanExtensionCategoryRelation _result;
            // The empty case yields null rather than throwing, so callers must handle a missing
            // result.
            if (!_parents.isEmpty()) {
              final BeanExtensionCategoryDBM _parent = _parents.get(0);
              final String _tmpKey = _parent.getPackageId();
              // As in the list queries, a null packageId or an id with no stored package gives a
              // null package side.
              _result = new BeanExtensionCategoryRelation(_parent, _tmpKey == null ? null : _collection.get(_tmpKey));
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same paging and relation loading as queryOnlineCategoryRelations, but filtered on packageId
  // membership. Example: packageIds ["p1","p2"], num 5, offset 5 give `packageId in (?,?) ...
  // LIMIT ? OFFSET ?` with arguments p1, p2, 5, 5, which returns the sixth to tenth matching rows.
  @Override
  public Object queryOnlinePackageRelations(final List<String> packageIds, final int num, final int offset, final Continuation<? super List<BeanExtensionCategoryRelation>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanExtensionCategoryDBM where packageId in (");
    // packageIds must not be null; an empty list matches no rows.
    final int _inputSizePackageIds = packageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizePackageIds);
    _stringBuilder.append(") and deleted = 0 and onlineStatus = 1 ORDER BY sequence DESC LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot per package id plus LIMIT and OFFSET; there is no categoryId slot here, so the list
    // starts at argument 1.
    final int _argCount = _inputSizePackageIds + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : packageIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _statement.bindLong(_argIndex, num);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs in a transaction for the same three-step read as the other relation queries.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanExtensionCategoryRelation>>() {
      @Override
      public List<BeanExtensionCategoryRelation> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
          try {
            final List<BeanExtensionCategoryDBM> _parents = new ArrayList<BeanExtensionCategoryDBM>(_cursor.getCount());
            final ArrayMap<String, BeanBusinessRelation> _collection = new ArrayMap<String, BeanBusinessRelation>();
            while (_cursor.moveToNext()) {
              final BeanExtensionCategoryDBM _parent = __entityCursorConverter_BeanExtensionCategoryDBM(_cursor);
              _parents.add(_parent);
              final String _tmpKey = _parent.getPackageId();
              if (_tmpKey != null) {
                _collection.put(_tmpKey, null);
              }
            }
            __fetchRelationshipBeanBusinessPackageDBM(_collection);
            final List<BeanExtensionCategoryRelation> _result = new ArrayList<BeanExtensionCategoryRelation>(_parents.size());
            for (BeanExtensionCategoryDBM _parent : _parents) {
              final String _tmpKey = _parent.getPackageId();
              _result.add(new BeanExtensionCategoryRelation(_parent, _tmpKey == null ? null : _collection.get(_tmpKey)));
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Matches categoryId against a list instead of a single value. Otherwise the SQL, the binding
  // order and the relation assembly mirror queryOnlinePackageRelations. With ids ["c1","c2"], rows
  // of either category are merged into one page in descending sequence order.
  @Override
  public Object queryOnlineCategoryRelationsByIds(final List<String> ids, final int num, final int offset, final Continuation<? super List<BeanExtensionCategoryRelation>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanExtensionCategoryDBM where categoryId in (");
    // Example: three ids give three list slots plus two paging slots, five arguments in all.
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(") and deleted = 0 and onlineStatus = 1 ORDER BY sequence DESC LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append("  OFFSET ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeIds + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _statement.bindLong(_argIndex, num);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // true so that the package and resource-content fetches share the category read's transaction.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanExtensionCategoryRelation>>() {
      @Override
      public List<BeanExtensionCategoryRelation> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
          try {
            final List<BeanExtensionCategoryDBM> _parents = new ArrayList<BeanExtensionCategoryDBM>(_cursor.getCount());
            final ArrayMap<String, BeanBusinessRelation> _collection = new ArrayMap<String, BeanBusinessRelation>();
            while (_cursor.moveToNext()) {
              final BeanExtensionCategoryDBM _parent = __entityCursorConverter_BeanExtensionCategoryDBM(_cursor);
              _parents.add(_parent);
              final String _tmpKey = _parent.getPackageId();
              if (_tmpKey != null) {
                _collection.put(_tmpKey, null);
              }
            }
            __fetchRelationshipBeanBusinessPackageDBM(_collection);
            final List<BeanExtensionCategoryRelation> _result = new ArrayList<BeanExtensionCategoryRelation>(_parents.size());
            for (BeanExtensionCategoryDBM _parent : _parents) {
              final String _tmpKey = _parent.getPackageId();
              _result.add(new BeanExtensionCategoryRelation(_parent, _tmpKey == null ? null : _collection.get(_tmpKey)));
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns an empty list, meaning no custom type converters take part in this DAO's column
  // mappings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Looks each column up by name rather than by position, so it works for SELECT * whatever the
  // column order. A column missing from the cursor (index -1) leaves that field at the value the
  // no-argument constructor set. SQL NULL becomes a Java null for the boxed fields.
  private BeanExtensionCategoryDBM __entityCursorConverter_BeanExtensionCategoryDBM(Cursor cursor) {
    final BeanExtensionCategoryDBM _entity = new BeanExtensionCategoryDBM();
    // Column indices are looked up again for every row, because each call receives only the
    // cursor.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
    }
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(cursor, "categoryId");
    if (_cursorIndexOfCategoryId != -1) {
      _entity.setCategoryId(cursor.isNull(_cursorIndexOfCategoryId) ? null : cursor.getString(_cursorIndexOfCategoryId));
    }
    final int _cursorIndexOfPackageId = CursorUtil.getColumnIndex(cursor, "packageId");
    if (_cursorIndexOfPackageId != -1) {
      _entity.setPackageId(cursor.isNull(_cursorIndexOfPackageId) ? null : cursor.getString(_cursorIndexOfPackageId));
    }
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
    if (_cursorIndexOfDeleted != -1) {
      // deleted, sequence and onlineStatus come back as boxed integers, null when the column is
      // NULL, matching how bind writes them.
      _entity.setDeleted(cursor.isNull(_cursorIndexOfDeleted) ? null : cursor.getInt(_cursorIndexOfDeleted));
    }
    final int _cursorIndexOfSequence = CursorUtil.getColumnIndex(cursor, "sequence");
    if (_cursorIndexOfSequence != -1) {
      _entity.setSequence(cursor.isNull(_cursorIndexOfSequence) ? null : cursor.getInt(_cursorIndexOfSequence));
    }
    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndex(cursor, "onlineStatus");
    if (_cursorIndexOfOnlineStatus != -1) {
      _entity.setOnlineStatus(cursor.isNull(_cursorIndexOfOnlineStatus) ? null : cursor.getInt(_cursorIndexOfOnlineStatus));
    }
    final int _cursorIndexOfIsFirst = CursorUtil.getColumnIndex(cursor, "isFirst");
    if (_cursorIndexOfIsFirst != -1) {
      // The setter for the isFirst column is setFirst. The value stays a String, just as it was
      // bound.
      _entity.setFirst(cursor.isNull(_cursorIndexOfIsFirst) ? null : cursor.getString(_cursorIndexOfIsFirst));
    }
    final int _cursorIndexOfNumberOfIssues = CursorUtil.getColumnIndex(cursor, "numberOfIssues");
    if (_cursorIndexOfNumberOfIssues != -1) {
      _entity.setNumberOfIssues(cursor.isNull(_cursorIndexOfNumberOfIssues) ? null : cursor.getString(_cursorIndexOfNumberOfIssues));
    }
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "startDate");
    if (_cursorIndexOfStartDate != -1) {
      _entity.setStartDate(cursor.isNull(_cursorIndexOfStartDate) ? null : cursor.getString(_cursorIndexOfStartDate));
    }
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(cursor, "endDate");
    if (_cursorIndexOfEndDate != -1) {
      _entity.setEndDate(cursor.isNull(_cursorIndexOfEndDate) ? null : cursor.getString(_cursorIndexOfEndDate));
    }
    final int _cursorIndexOfStartDateTimeStamp = CursorUtil.getColumnIndex(cursor, "startDateTimeStamp");
    if (_cursorIndexOfStartDateTimeStamp != -1) {
      // No isNull check here: the column is read as a long whenever it exists, mirroring the
      // unconditional bindLong on insert.
      _entity.setStartDateTimeStamp(cursor.getLong(_cursorIndexOfStartDateTimeStamp));
    }
    return _entity;
  }

  // Maps one BeanBusinessPackageDBM row the same way, by column name with -1 meaning absent. It
  // also builds the embedded package snapshot from the `snapshot_`-prefixed columns. Only
  // __fetchRelationshipBeanBusinessPackageDBM calls it, once per package row.
  private BeanBusinessPackageDBM __entityCursorConverter_BeanBusinessPackageDBM(Cursor cursor) {
    final BeanBusinessPackageDBM _entity = new BeanBusinessPackageDBM();
    // This is the package table's own id, which the fetch helper uses as the key when storing the
    // relation.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
    }
    final int _cursorIndexOfCreator = CursorUtil.getColumnIndex(cursor, "creator");
    if (_cursorIndexOfCreator != -1) {
      _entity.setCreator(cursor.isNull(_cursorIndexOfCreator) ? null : cursor.getString(_cursorIndexOfCreator));
    }
    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(cursor, "createTime");
    if (_cursorIndexOfCreateTime != -1) {
      _entity.setCreateTime(cursor.isNull(_cursorIndexOfCreateTime) ? null : cursor.getString(_cursorIndexOfCreateTime));
    }
    final int _cursorIndexOfUpdater = CursorUtil.getColumnIndex(cursor, "updater");
    if (_cursorIndexOfUpdater != -1) {
      _entity.setUpdater(cursor.isNull(_cursorIndexOfUpdater) ? null : cursor.getString(_cursorIndexOfUpdater));
    }
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(cursor, "updateTime");
    if (_cursorIndexOfUpdateTime != -1) {
      _entity.setUpdateTime(cursor.isNull(_cursorIndexOfUpdateTime) ? null : cursor.getString(_cursorIndexOfUpdateTime));
    }
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
    if (_cursorIndexOfDeleted != -1) {
      _entity.setDeleted(cursor.isNull(_cursorIndexOfDeleted) ? null : cursor.getInt(_cursorIndexOfDeleted));
    }
    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(cursor, "projectId");
    if (_cursorIndexOfProjectId != -1) {
      _entity.setProjectId(cursor.isNull(_cursorIndexOfProjectId) ? null : cursor.getString(_cursorIndexOfProjectId));
    }
    final int _cursorIndexOfPackageId = CursorUtil.getColumnIndex(cursor, "packageId");
    if (_cursorIndexOfPackageId != -1) {
      _entity.setPackageId(cursor.isNull(_cursorIndexOfPackageId) ? null : cursor.getString(_cursorIndexOfPackageId));
    }
    final int _cursorIndexOfDefaultText = CursorUtil.getColumnIndex(cursor, "defaultText");
    if (_cursorIndexOfDefaultText != -1) {
      _entity.setDefaultText(cursor.isNull(_cursorIndexOfDefaultText) ? null : cursor.getString(_cursorIndexOfDefaultText));
    }
    final int _cursorIndexOfActiveDate = CursorUtil.getColumnIndex(cursor, "activeDate");
    if (_cursorIndexOfActiveDate != -1) {
      _entity.setActiveDate(cursor.isNull(_cursorIndexOfActiveDate) ? null : cursor.getString(_cursorIndexOfActiveDate));
    }
    final int _cursorIndexOfIncludeCountry = CursorUtil.getColumnIndex(cursor, "includeCountry");
    if (_cursorIndexOfIncludeCountry != -1) {
      _entity.setIncludeCountry(cursor.isNull(_cursorIndexOfIncludeCountry) ? null : cursor.getString(_cursorIndexOfIncludeCountry));
    }
    final int _cursorIndexOfExcludeCountry = CursorUtil.getColumnIndex(cursor, "excludeCountry");
    if (_cursorIndexOfExcludeCountry != -1) {
      _entity.setExcludeCountry(cursor.isNull(_cursorIndexOfExcludeCountry) ? null : cursor.getString(_cursorIndexOfExcludeCountry));
    }
    final int _cursorIndexOfSequence = CursorUtil.getColumnIndex(cursor, "sequence");
    if (_cursorIndexOfSequence != -1) {
      _entity.setSequence(cursor.isNull(_cursorIndexOfSequence) ? null : cursor.getInt(_cursorIndexOfSequence));
    }
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    if (_cursorIndexOfStatus != -1) {
      _entity.setStatus(cursor.isNull(_cursorIndexOfStatus) ? null : cursor.getString(_cursorIndexOfStatus));
    }
    final int _cursorIndexOfCategoryIds = CursorUtil.getColumnIndex(cursor, "categoryIds");
    if (_cursorIndexOfCategoryIds != -1) {
      _entity.setCategoryIds(cursor.isNull(_cursorIndexOfCategoryIds) ? null : cursor.getString(_cursorIndexOfCategoryIds));
    }
    final int _cursorIndexOfCategoryNames = CursorUtil.getColumnIndex(cursor, "categoryNames");
    if (_cursorIndexOfCategoryNames != -1) {
      _entity.setCategoryNames(cursor.isNull(_cursorIndexOfCategoryNames) ? null : cursor.getString(_cursorIndexOfCategoryNames));
    }
    final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndex(cursor, "statusDesc");
    if (_cursorIndexOfStatusDesc != -1) {
      _entity.setStatusDesc(cursor.isNull(_cursorIndexOfStatusDesc) ? null : cursor.getString(_cursorIndexOfStatusDesc));
    }
    final int _cursorIndexOfPayType = CursorUtil.getColumnIndex(cursor, "payType");
    if (_cursorIndexOfPayType != -1) {
      _entity.setPayType(cursor.isNull(_cursorIndexOfPayType) ? null : cursor.getString(_cursorIndexOfPayType));
    }
    final int _cursorIndexOfPlatform = CursorUtil.getColumnIndex(cursor, "platform");
    if (_cursorIndexOfPlatform != -1) {
      _entity.setPlatform(cursor.isNull(_cursorIndexOfPlatform) ? null : cursor.getString(_cursorIndexOfPlatform));
    }
    final int _cursorIndexOfPayTypeName = CursorUtil.getColumnIndex(cursor, "payTypeName");
    if (_cursorIndexOfPayTypeName != -1) {
      _entity.setPayTypeName(cursor.isNull(_cursorIndexOfPayTypeName) ? null : cursor.getString(_cursorIndexOfPayTypeName));
    }
    final int _cursorIndexOfPayTypeCode = CursorUtil.getColumnIndex(cursor, "payTypeCode");
    if (_cursorIndexOfPayTypeCode != -1) {
      _entity.setPayTypeCode(cursor.isNull(_cursorIndexOfPayTypeCode) ? null : cursor.getString(_cursorIndexOfPayTypeCode));
    }
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(cursor, "contentType");
    if (_cursorIndexOfContentType != -1) {
      _entity.setContentType(cursor.isNull(_cursorIndexOfContentType) ? null : cursor.getString(_cursorIndexOfContentType));
    }
    final int _cursorIndexOfTimeMode = CursorUtil.getColumnIndex(cursor, "timeMode");
    if (_cursorIndexOfTimeMode != -1) {
      _entity.setTimeMode(cursor.isNull(_cursorIndexOfTimeMode) ? null : cursor.getString(_cursorIndexOfTimeMode));
    }
    final int _cursorIndexOfShowVersion = CursorUtil.getColumnIndex(cursor, "showVersion");
    if (_cursorIndexOfShowVersion != -1) {
      _entity.setShowVersion(cursor.isNull(_cursorIndexOfShowVersion) ? null : cursor.getString(_cursorIndexOfShowVersion));
    }
    final int _cursorIndexOfBizType = CursorUtil.getColumnIndex(cursor, "bizType");
    if (_cursorIndexOfBizType != -1) {
      _entity.setBizType(cursor.isNull(_cursorIndexOfBizType) ? null : cursor.getString(_cursorIndexOfBizType));
    }
    final int _cursorIndexOfCode = CursorUtil.getColumnIndex(cursor, "code");
    if (_cursorIndexOfCode != -1) {
      _entity.setCode(cursor.isNull(_cursorIndexOfCode) ? null : cursor.getString(_cursorIndexOfCode));
    }
    final int _cursorIndexOfResource = CursorUtil.getColumnIndex(cursor, "resource");
    if (_cursorIndexOfResource != -1) {
      _entity.setResource(cursor.isNull(_cursorIndexOfResource) ? null : cursor.getString(_cursorIndexOfResource));
    }
    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(cursor, "thumbnail");
    if (_cursorIndexOfThumbnail != -1) {
      _entity.setThumbnail(cursor.isNull(_cursorIndexOfThumbnail) ? null : cursor.getString(_cursorIndexOfThumbnail));
    }
    final int _cursorIndexOfOtherResource = CursorUtil.getColumnIndex(cursor, "otherResource");
    if (_cursorIndexOfOtherResource != -1) {
      _entity.setOtherResource(cursor.isNull(_cursorIndexOfOtherResource) ? null : cursor.getString(_cursorIndexOfOtherResource));
    }
    final int _cursorIndexOfVersionFlag = CursorUtil.getColumnIndex(cursor, "versionFlag");
    if (_cursorIndexOfVersionFlag != -1) {
      _entity.setVersionFlag(cursor.isNull(_cursorIndexOfVersionFlag) ? null : cursor.getString(_cursorIndexOfVersionFlag));
    }
    // save, complete, click, isNew, isForYou and isGuess are read with getInt and no null check,
    // so each is taken as a plain int whenever its column exists.
    final int _cursorIndexOfSave = CursorUtil.getColumnIndex(cursor, "save");
    if (_cursorIndexOfSave != -1) {
      _entity.setSave(cursor.getInt(_cursorIndexOfSave));
    }
    final int _cursorIndexOfComplete = CursorUtil.getColumnIndex(cursor, "complete");
    if (_cursorIndexOfComplete != -1) {
      _entity.setComplete(cursor.getInt(_cursorIndexOfComplete));
    }
    final int _cursorIndexOfClick = CursorUtil.getColumnIndex(cursor, "click");
    if (_cursorIndexOfClick != -1) {
      _entity.setClick(cursor.getInt(_cursorIndexOfClick));
    }
    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(cursor, "isNew");
    if (_cursorIndexOfIsNew != -1) {
      _entity.setIsNew(cursor.getInt(_cursorIndexOfIsNew));
    }
    final int _cursorIndexOfIsForYou = CursorUtil.getColumnIndex(cursor, "isForYou");
    if (_cursorIndexOfIsForYou != -1) {
      _entity.setIsForYou(cursor.getInt(_cursorIndexOfIsForYou));
    }
    final int _cursorIndexOfDifficultyStarLevel = CursorUtil.getColumnIndex(cursor, "difficultyStarLevel");
    if (_cursorIndexOfDifficultyStarLevel != -1) {
      _entity.setDifficultyStarLevel(cursor.isNull(_cursorIndexOfDifficultyStarLevel) ? null : cursor.getString(_cursorIndexOfDifficultyStarLevel));
    }
    final int _cursorIndexOfIsGuess = CursorUtil.getColumnIndex(cursor, "isGuess");
    if (_cursorIndexOfIsGuess != -1) {
      _entity.setIsGuess(cursor.getInt(_cursorIndexOfIsGuess));
    }
    // The seventeen snapshot_ columns hold the flattened fields of the embedded snapshot. All
    // indices are looked up first so that the presence check and the constructor can share them.
    final int _cursorIndexOfPackageSnapshotId = CursorUtil.getColumnIndex(cursor, "snapshot_id");
    final int _cursorIndexOfPackageSnapshotCreator = CursorUtil.getColumnIndex(cursor, "snapshot_creator");
    final int _cursorIndexOfPackageSnapshotCreateTime = CursorUtil.getColumnIndex(cursor, "snapshot_createTime");
    final int _cursorIndexOfPackageSnapshotUpdater = CursorUtil.getColumnIndex(cursor, "snapshot_updater");
    final int _cursorIndexOfPackageSnapshotUpdateTime = CursorUtil.getColumnIndex(cursor, "snapshot_updateTime");
    final int _cursorIndexOfPackageSnapshotDeleted = CursorUtil.getColumnIndex(cursor, "snapshot_deleted");
    final int _cursorIndexOfPackageSnapshotProjectId = CursorUtil.getColumnIndex(cursor, "snapshot_projectId");
    final int _cursorIndexOfPackageSnapshotCode = CursorUtil.getColumnIndex(cursor, "snapshot_code");
    final int _cursorIndexOfPackageSnapshotResource = CursorUtil.getColumnIndex(cursor, "snapshot_resource");
    final int _cursorIndexOfPackageSnapshotThumbnail = CursorUtil.getColumnIndex(cursor, "snapshot_thumbnail");
    final int _cursorIndexOfPackageSnapshotOtherResource = CursorUtil.getColumnIndex(cursor, "snapshot_otherResource");
    final int _cursorIndexOfPackageSnapshotTypeDesc = CursorUtil.getColumnIndex(cursor, "snapshot_typeDesc");
    final int _cursorIndexOfPackageSnapshotType = CursorUtil.getColumnIndex(cursor, "snapshot_type");
    final int _cursorIndexOfPackageSnapshotVersion = CursorUtil.getColumnIndex(cursor, "snapshot_version");
    final int _cursorIndexOfPackageSnapshotResourceContentIds = CursorUtil.getColumnIndex(cursor, "snapshot_resourceContentIds");
    final int _cursorIndexOfPackageSnapshotResourceContentSnapshotList = CursorUtil.getColumnIndex(cursor, "snapshot_resourceContentSnapshotList");
    final int _cursorIndexOfPackageSnapshotBizType = CursorUtil.getColumnIndex(cursor, "snapshot_bizType");
    // The embedded object is null when all of its columns are absent or NULL.
    boolean _hasPackageSnapshot = false;
    // The loop stops at the first column that exists and is not NULL. For example, if only
    // snapshot_code is set, the snapshot is still built, and the other sixteen constructor
    // arguments are null.
    for (int _index : new int[] {_cursorIndexOfPackageSnapshotId, _cursorIndexOfPackageSnapshotCreator, _cursorIndexOfPackageSnapshotCreateTime, _cursorIndexOfPackageSnapshotUpdater, _cursorIndexOfPackageSnapshotUpdateTime, _cursorIndexOfPackageSnapshotDeleted, _cursorIndexOfPackageSnapshotProjectId, _cursorIndexOfPackageSnapshotCode, _cursorIndexOfPackageSnapshotResource, _cursorIndexOfPackageSnapshotThumbnail, _cursorIndexOfPackageSnapshotOtherResource, _cursorIndexOfPackageSnapshotTypeDesc, _cursorIndexOfPackageSnapshotType, _cursorIndexOfPackageSnapshotVersion, _cursorIndexOfPackageSnapshotResourceContentIds, _cursorIndexOfPackageSnapshotResourceContentSnapshotList, _cursorIndexOfPackageSnapshotBizType}) {
      if (_index != -1 && !cursor.isNull(_index)) {
        _hasPackageSnapshot = true;
        break;
      }
    }
    if (_hasPackageSnapshot) {
      // The constructor arguments are positional, so their order must match
      // BeanPackageSnapshotDBM's constructor. deleted is the only one read as an int; every other
      // argument is read as a string.
      _entity.setPackageSnapshot(new BeanPackageSnapshotDBM(
          _cursorIndexOfPackageSnapshotId == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotId) ? null : cursor.getString(_cursorIndexOfPackageSnapshotId)),
          _cursorIndexOfPackageSnapshotCreator == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotCreator) ? null : cursor.getString(_cursorIndexOfPackageSnapshotCreator)),
          _cursorIndexOfPackageSnapshotCreateTime == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotCreateTime) ? null : cursor.getString(_cursorIndexOfPackageSnapshotCreateTime)),
          _cursorIndexOfPackageSnapshotUpdater == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotUpdater) ? null : cursor.getString(_cursorIndexOfPackageSnapshotUpdater)),
          _cursorIndexOfPackageSnapshotUpdateTime == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotUpdateTime) ? null : cursor.getString(_cursorIndexOfPackageSnapshotUpdateTime)),
          _cursorIndexOfPackageSnapshotDeleted == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotDeleted) ? null : cursor.getInt(_cursorIndexOfPackageSnapshotDeleted)),
          _cursorIndexOfPackageSnapshotProjectId == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotProjectId) ? null : cursor.getString(_cursorIndexOfPackageSnapshotProjectId)),
          _cursorIndexOfPackageSnapshotCode == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotCode) ? null : cursor.getString(_cursorIndexOfPackageSnapshotCode)),
          _cursorIndexOfPackageSnapshotResource == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotResource) ? null : cursor.getString(_cursorIndexOfPackageSnapshotResource)),
          _cursorIndexOfPackageSnapshotThumbnail == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotThumbnail) ? null : cursor.getString(_cursorIndexOfPackageSnapshotThumbnail)),
          _cursorIndexOfPackageSnapshotOtherResource == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotOtherResource) ? null : cursor.getString(_cursorIndexOfPackageSnapshotOtherResource)),
          _cursorIndexOfPackageSnapshotTypeDesc == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotTypeDesc) ? null : cursor.getString(_cursorIndexOfPackageSnapshotTypeDesc)),
          _cursorIndexOfPackageSnapshotType == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotType) ? null : cursor.getString(_cursorIndexOfPackageSnapshotType)),
          _cursorIndexOfPackageSnapshotVersion == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotVersion) ? null : cursor.getString(_cursorIndexOfPackageSnapshotVersion)),
          _cursorIndexOfPackageSnapshotResourceContentIds == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotResourceContentIds) ? null : cursor.getString(_cursorIndexOfPackageSnapshotResourceContentIds)),
          _cursorIndexOfPackageSnapshotResourceContentSnapshotList == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotResourceContentSnapshotList) ? null : cursor.getString(_cursorIndexOfPackageSnapshotResourceContentSnapshotList)),
          _cursorIndexOfPackageSnapshotBizType == -1 ? null : (cursor.isNull(_cursorIndexOfPackageSnapshotBizType) ? null : cursor.getString(_cursorIndexOfPackageSnapshotBizType))));
    }
    return _entity;
  }

  // Maps a BeanResourceContentsDBM row with the same by-name lookup, plus a nineteen-column
  // embedded content snapshot under the `contentSnapshot_` prefix. Only
  // __fetchRelationshipBeanResourceContentsDBM calls it, once for each row whose key is in its
  // map.
  private BeanResourceContentsDBM __entityCursorConverter_BeanResourceContentsDBM(Cursor cursor) {
    final BeanResourceContentsDBM _entity = new BeanResourceContentsDBM();
    // A missing column leaves the field at its constructor default, as in the other converters.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
    }
    final int _cursorIndexOfCreator = CursorUtil.getColumnIndex(cursor, "creator");
    if (_cursorIndexOfCreator != -1) {
      _entity.setCreator(cursor.isNull(_cursorIndexOfCreator) ? null : cursor.getString(_cursorIndexOfCreator));
    }
    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(cursor, "createTime");
    if (_cursorIndexOfCreateTime != -1) {
      _entity.setCreateTime(cursor.isNull(_cursorIndexOfCreateTime) ? null : cursor.getString(_cursorIndexOfCreateTime));
    }
    final int _cursorIndexOfUpdater = CursorUtil.getColumnIndex(cursor, "updater");
    if (_cursorIndexOfUpdater != -1) {
      _entity.setUpdater(cursor.isNull(_cursorIndexOfUpdater) ? null : cursor.getString(_cursorIndexOfUpdater));
    }
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(cursor, "updateTime");
    if (_cursorIndexOfUpdateTime != -1) {
      _entity.setUpdateTime(cursor.isNull(_cursorIndexOfUpdateTime) ? null : cursor.getString(_cursorIndexOfUpdateTime));
    }
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
    if (_cursorIndexOfDeleted != -1) {
      _entity.setDeleted(cursor.isNull(_cursorIndexOfDeleted) ? null : cursor.getInt(_cursorIndexOfDeleted));
    }
    // businessPackageId is the column the resource fetch groups rows by. packageId is a separate
    // column and plays no part in that grouping.
    final int _cursorIndexOfBusinessPackageId = CursorUtil.getColumnIndex(cursor, "businessPackageId");
    if (_cursorIndexOfBusinessPackageId != -1) {
      _entity.setBusinessPackageId(cursor.isNull(_cursorIndexOfBusinessPackageId) ? null : cursor.getString(_cursorIndexOfBusinessPackageId));
    }
    final int _cursorIndexOfPackageId = CursorUtil.getColumnIndex(cursor, "packageId");
    if (_cursorIndexOfPackageId != -1) {
      _entity.setPackageId(cursor.isNull(_cursorIndexOfPackageId) ? null : cursor.getString(_cursorIndexOfPackageId));
    }
    final int _cursorIndexOfContentId = CursorUtil.getColumnIndex(cursor, "contentId");
    if (_cursorIndexOfContentId != -1) {
      _entity.setContentId(cursor.isNull(_cursorIndexOfContentId) ? null : cursor.getString(_cursorIndexOfContentId));
    }
    final int _cursorIndexOfSequence = CursorUtil.getColumnIndex(cursor, "sequence");
    if (_cursorIndexOfSequence != -1) {
      _entity.setSequence(cursor.isNull(_cursorIndexOfSequence) ? null : cursor.getInt(_cursorIndexOfSequence));
    }
    final int _cursorIndexOfPayTypeCode = CursorUtil.getColumnIndex(cursor, "payTypeCode");
    if (_cursorIndexOfPayTypeCode != -1) {
      _entity.setPayTypeCode(cursor.isNull(_cursorIndexOfPayTypeCode) ? null : cursor.getString(_cursorIndexOfPayTypeCode));
    }
    final int _cursorIndexOfPayType = CursorUtil.getColumnIndex(cursor, "payType");
    if (_cursorIndexOfPayType != -1) {
      _entity.setPayType(cursor.isNull(_cursorIndexOfPayType) ? null : cursor.getString(_cursorIndexOfPayType));
    }
    final int _cursorIndexOfDefaultText = CursorUtil.getColumnIndex(cursor, "defaultText");
    if (_cursorIndexOfDefaultText != -1) {
      _entity.setDefaultText(cursor.isNull(_cursorIndexOfDefaultText) ? null : cursor.getString(_cursorIndexOfDefaultText));
    }
    final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndex(cursor, "extInfo");
    if (_cursorIndexOfExtInfo != -1) {
      _entity.setExtInfo(cursor.isNull(_cursorIndexOfExtInfo) ? null : cursor.getString(_cursorIndexOfExtInfo));
    }
    final int _cursorIndexOfBizType = CursorUtil.getColumnIndex(cursor, "bizType");
    if (_cursorIndexOfBizType != -1) {
      _entity.setBizType(cursor.isNull(_cursorIndexOfBizType) ? null : cursor.getString(_cursorIndexOfBizType));
    }
    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(cursor, "projectId");
    if (_cursorIndexOfProjectId != -1) {
      _entity.setProjectId(cursor.isNull(_cursorIndexOfProjectId) ? null : cursor.getString(_cursorIndexOfProjectId));
    }
    final int _cursorIndexOfCode = CursorUtil.getColumnIndex(cursor, "code");
    if (_cursorIndexOfCode != -1) {
      _entity.setCode(cursor.isNull(_cursorIndexOfCode) ? null : cursor.getString(_cursorIndexOfCode));
    }
    final int _cursorIndexOfResource = CursorUtil.getColumnIndex(cursor, "resource");
    if (_cursorIndexOfResource != -1) {
      _entity.setResource(cursor.isNull(_cursorIndexOfResource) ? null : cursor.getString(_cursorIndexOfResource));
    }
    final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(cursor, "thumbnail");
    if (_cursorIndexOfThumbnail != -1) {
      _entity.setThumbnail(cursor.isNull(_cursorIndexOfThumbnail) ? null : cursor.getString(_cursorIndexOfThumbnail));
    }
    final int _cursorIndexOfOtherResource = CursorUtil.getColumnIndex(cursor, "otherResource");
    if (_cursorIndexOfOtherResource != -1) {
      _entity.setOtherResource(cursor.isNull(_cursorIndexOfOtherResource) ? null : cursor.getString(_cursorIndexOfOtherResource));
    }
    final int _cursorIndexOfDeleteFlag = CursorUtil.getColumnIndex(cursor, "deleteFlag");
    if (_cursorIndexOfDeleteFlag != -1) {
      _entity.setDeleteFlag(cursor.isNull(_cursorIndexOfDeleteFlag) ? null : cursor.getString(_cursorIndexOfDeleteFlag));
    }
    final int _cursorIndexOfCaiZhiMoShi = CursorUtil.getColumnIndex(cursor, "caiZhiMoShi");
    if (_cursorIndexOfCaiZhiMoShi != -1) {
      _entity.setCaiZhiMoShi(cursor.isNull(_cursorIndexOfCaiZhiMoShi) ? null : cursor.getString(_cursorIndexOfCaiZhiMoShi));
    }
    final int _cursorIndexOfCaiZhiMoShiDesc = CursorUtil.getColumnIndex(cursor, "caiZhiMoShiDesc");
    if (_cursorIndexOfCaiZhiMoShiDesc != -1) {
      _entity.setCaiZhiMoShiDesc(cursor.isNull(_cursorIndexOfCaiZhiMoShiDesc) ? null : cursor.getString(_cursorIndexOfCaiZhiMoShiDesc));
    }
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    if (_cursorIndexOfStatus != -1) {
      _entity.setStatus(cursor.isNull(_cursorIndexOfStatus) ? null : cursor.getString(_cursorIndexOfStatus));
    }
    final int _cursorIndexOfIsGuess = CursorUtil.getColumnIndex(cursor, "isGuess");
    if (_cursorIndexOfIsGuess != -1) {
      // isGuess is read as a plain int with no null check, as in the package converter.
      _entity.setIsGuess(cursor.getInt(_cursorIndexOfIsGuess));
    }
    // The nineteen contentSnapshot_ indices are collected first, for the presence loop and the
    // positional constructor below.
    final int _cursorIndexOfContentSnapshotId = CursorUtil.getColumnIndex(cursor, "contentSnapshot_id");
    final int _cursorIndexOfContentSnapshotCreator = CursorUtil.getColumnIndex(cursor, "contentSnapshot_creator");
    final int _cursorIndexOfContentSnapshotCreateTime = CursorUtil.getColumnIndex(cursor, "contentSnapshot_createTime");
    final int _cursorIndexOfContentSnapshotUpdater = CursorUtil.getColumnIndex(cursor, "contentSnapshot_updater");
    final int _cursorIndexOfContentSnapshotUpdateTime = CursorUtil.getColumnIndex(cursor, "contentSnapshot_updateTime");
    final int _cursorIndexOfContentSnapshotDeleted = CursorUtil.getColumnIndex(cursor, "contentSnapshot_deleted");
    final int _cursorIndexOfContentSnapshotProjectId = CursorUtil.getColumnIndex(cursor, "contentSnapshot_projectId");
    final int _cursorIndexOfContentSnapshotCode = CursorUtil.getColumnIndex(cursor, "contentSnapshot_code");
    final int _cursorIndexOfContentSnapshotResource = CursorUtil.getColumnIndex(cursor, "contentSnapshot_resource");
    final int _cursorIndexOfContentSnapshotThumbnail = CursorUtil.getColumnIndex(cursor, "contentSnapshot_thumbnail");
    final int _cursorIndexOfContentSnapshotOtherResource = CursorUtil.getColumnIndex(cursor, "contentSnapshot_otherResource");
    final int _cursorIndexOfContentSnapshotVersion = CursorUtil.getColumnIndex(cursor, "contentSnapshot_version");
    final int _cursorIndexOfContentSnapshotType = CursorUtil.getColumnIndex(cursor, "contentSnapshot_type");
    final int _cursorIndexOfContentSnapshotInnerTag = CursorUtil.getColumnIndex(cursor, "contentSnapshot_innerTag");
    final int _cursorIndexOfContentSnapshotCopyright = CursorUtil.getColumnIndex(cursor, "contentSnapshot_copyright");
    final int _cursorIndexOfContentSnapshotAiPath = CursorUtil.getColumnIndex(cursor, "contentSnapshot_aiPath");
    final int _cursorIndexOfContentSnapshotPsdPath = CursorUtil.getColumnIndex(cursor, "contentSnapshot_psdPath");
    final int _cursorIndexOfContentSnapshotResourceWidth = CursorUtil.getColumnIndex(cursor, "contentSnapshot_resourceWidth");
    final int _cursorIndexOfContentSnapshotResourceHeight = CursorUtil.getColumnIndex(cursor, "contentSnapshot_resourceHeight");
    // The embedded object is null when all of its columns are absent or NULL.
    boolean _hasContentSnapshot = false;
    // Same presence rule as the package snapshot: a single existing, non-NULL column among the
    // nineteen is enough to build the object.
    for (int _index : new int[] {_cursorIndexOfContentSnapshotId, _cursorIndexOfContentSnapshotCreator, _cursorIndexOfContentSnapshotCreateTime, _cursorIndexOfContentSnapshotUpdater, _cursorIndexOfContentSnapshotUpdateTime, _cursorIndexOfContentSnapshotDeleted, _cursorIndexOfContentSnapshotProjectId, _cursorIndexOfContentSnapshotCode, _cursorIndexOfContentSnapshotResource, _cursorIndexOfContentSnapshotThumbnail, _cursorIndexOfContentSnapshotOtherResource, _cursorIndexOfContentSnapshotVersion, _cursorIndexOfContentSnapshotType, _cursorIndexOfContentSnapshotInnerTag, _cursorIndexOfContentSnapshotCopyright, _cursorIndexOfContentSnapshotAiPath, _cursorIndexOfContentSnapshotPsdPath, _cursorIndexOfContentSnapshotResourceWidth, _cursorIndexOfContentSnapshotResourceHeight}) {
      if (_index != -1 && !cursor.isNull(_index)) {
        _hasContentSnapshot = true;
        break;
      }
    }
    if (_hasContentSnapshot) {
      _entity.setContentSnapshot(new BeanContentSnapshotDBM(
          _cursorIndexOfContentSnapshotId == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotId) ? null : cursor.getString(_cursorIndexOfContentSnapshotId)),
          _cursorIndexOfContentSnapshotCreator == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotCreator) ? null : cursor.getString(_cursorIndexOfContentSnapshotCreator)),
          _cursorIndexOfContentSnapshotCreateTime == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotCreateTime) ? null : cursor.getString(_cursorIndexOfContentSnapshotCreateTime)),
          _cursorIndexOfContentSnapshotUpdater == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotUpdater) ? null : cursor.getString(_cursorIndexOfContentSnapshotUpdater)),
          _cursorIndexOfContentSnapshotUpdateTime == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotUpdateTime) ? null : cursor.getString(_cursorIndexOfContentSnapshotUpdateTime)),
          _cursorIndexOfContentSnapshotDeleted == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotDeleted) ? null : cursor.getInt(_cursorIndexOfContentSnapshotDeleted)),
          _cursorIndexOfContentSnapshotProjectId == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotProjectId) ? null : cursor.getString(_cursorIndexOfContentSnapshotProjectId)),
          _cursorIndexOfContentSnapshotCode == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotCode) ? null : cursor.getString(_cursorIndexOfContentSnapshotCode)),
          _cursorIndexOfContentSnapshotResource == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotResource) ? null : cursor.getString(_cursorIndexOfContentSnapshotResource)),
          _cursorIndexOfContentSnapshotThumbnail == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotThumbnail) ? null : cursor.getString(_cursorIndexOfContentSnapshotThumbnail)),
          _cursorIndexOfContentSnapshotOtherResource == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotOtherResource) ? null : cursor.getString(_cursorIndexOfContentSnapshotOtherResource)),
          _cursorIndexOfContentSnapshotVersion == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotVersion) ? null : cursor.getString(_cursorIndexOfContentSnapshotVersion)),
          _cursorIndexOfContentSnapshotType == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotType) ? null : cursor.getString(_cursorIndexOfContentSnapshotType)),
          _cursorIndexOfContentSnapshotInnerTag == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotInnerTag) ? null : cursor.getString(_cursorIndexOfContentSnapshotInnerTag)),
          _cursorIndexOfContentSnapshotCopyright == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotCopyright) ? null : cursor.getInt(_cursorIndexOfContentSnapshotCopyright)),
          _cursorIndexOfContentSnapshotAiPath == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotAiPath) ? null : cursor.getString(_cursorIndexOfContentSnapshotAiPath)),
          _cursorIndexOfContentSnapshotPsdPath == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotPsdPath) ? null : cursor.getString(_cursorIndexOfContentSnapshotPsdPath)),
          _cursorIndexOfContentSnapshotResourceWidth == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotResourceWidth) ? null : cursor.getFloat(_cursorIndexOfContentSnapshotResourceWidth)),
          _cursorIndexOfContentSnapshotResourceHeight == -1 ? null : (cursor.isNull(_cursorIndexOfContentSnapshotResourceHeight) ? null : cursor.getFloat(_cursorIndexOfContentSnapshotResourceHeight))));
    }
    return _entity;
  }

  /**
   * Puts into the map, for each package id key, that package with its resource contents; ids with
   * no stored package keep a null value.
   */
  private void __fetchRelationshipBeanBusinessPackageDBM(final ArrayMap<String, BeanBusinessRelation> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set means no category row had a package id, so the method returns before
    // building any statement.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // 999 matches SQLite's long-standing default limit on bound parameters per statement. Larger
    // maps are split: for example, 2500 keys run as batches of 999, 999 and 502, each through this
    // same method.
    if (_map.size() > 999) {
      ArrayMap<String, BeanBusinessRelation> _tmpInnerMap = new ArrayMap<String, BeanBusinessRelation>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Copies each key in index order, with its current null value, into the batch map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipBeanBusinessPackageDBM(_tmpInnerMap);
          // The recursive call replaces values in the batch map, not in _map, so putAll copies the
          // loaded relations back. Without it those keys would stay null.
          _map.putAll((Map<String, BeanBusinessRelation>) _tmpInnerMap);
          // A fresh map for each batch, so keys already queried are not carried into the next
          // statement.
          _tmpInnerMap = new ArrayMap<String, BeanBusinessRelation>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial batch, such as the final 502 of 2500 keys. When the size is an
      // exact multiple of 999 this batch is empty and is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipBeanBusinessPackageDBM(_tmpInnerMap);
        _map.putAll((Map<String, BeanBusinessRelation>) _tmpInnerMap);
      }
      return;
    }
    // At most 999 keys get this far, so a single IN query covers them all.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM `BeanBusinessPackageDBM` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Keys are bound in key-set order; results are matched back by package id, not by position.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // No cancellation signal and no transaction of its own. This runs inside the caller's
    // transaction, on the caller's thread.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final List<BeanBusinessPackageDBM> _packages = new ArrayList<BeanBusinessPackageDBM>(_cursor.getCount());
      // Maps each loaded package id to a list that the resource fetch fills. Starting with empty
      // lists means a package with no resource contents gets an empty list rather than null.
      final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionResources = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
      while (_cursor.moveToNext()) {
        final BeanBusinessPackageDBM _package = __entityCursorConverter_BeanBusinessPackageDBM(_cursor);
        _packages.add(_package);
        // Guards against a repeated package id, so an existing list is never replaced by a new
        // one.
        if (!_collectionResources.containsKey(_package.getId())) {
          _collectionResources.put(_package.getId(), new ArrayList<BeanResourceContentsDBM>());
        }
      }
      // Fills the lists in place. The relations built below hold these same list objects.
      __fetchRelationshipBeanResourceContentsDBM(_collectionResources);
      for (BeanBusinessPackageDBM _package : _packages) {
        // Overwrites the null placeholder for each id that was found. Ids with no package row are
        // never touched and stay null.
        _map.put(_package.getId(), new BeanBusinessRelation(_package, _collectionResources.get(_package.getId())));
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  /**
   * Fills each package id's list with the resource contents whose businessPackageId is that id.
   */
  private void __fetchRelationshipBeanResourceContentsDBM(final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _map) {
    // Receives the package-id-to-list map built by the package fetch and appends into the lists it
    // already holds.
    final Set<String> __mapKeySet = _map.keySet();
    // Nothing to fetch when no package was found, so the caller's map stays empty.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // The same 999-key batching as in the package fetch.
    if (_map.size() > 999) {
      ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _tmpInnerMap = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          // No putAll is needed here. The batch map holds the very same list objects as _map, so
          // rows appended during the recursive call are already visible through _map.
          __fetchRelationshipBeanResourceContentsDBM(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipBeanResourceContentsDBM(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Rows are matched on businessPackageId, so one query returns the contents of every package in
    // the batch at once.
    _stringBuilder.append("SELECT * FROM `BeanResourceContentsDBM` WHERE `businessPackageId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Like the package fetch, this reads inside the caller's transaction with no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a businessPackageId column the rows cannot be grouped, so the method returns and
      // every list stays empty. The finally block still closes the cursor and releases the
      // statement.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "businessPackageId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        // Rows with a NULL businessPackageId belong to no package and are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // A key that is not in _map returns null here, and that row is dropped.
          final ArrayList<BeanResourceContentsDBM> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            // Appended in cursor order. The SQL has no ORDER BY, so the order within a package's
            // list is whatever SQLite returns.
            _tmpRelation.add(__entityCursorConverter_BeanResourceContentsDBM(_cursor));
          }
        }
      }
    } finally {
      // Runs on the early return as well as after the loop, so the pooled statement is always
      // returned.
      _cursor.close();
      _stmt.release();
    }
  }
}
