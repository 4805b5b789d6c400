/*
 * Stores and reads banner rows of the BannerInfoBean table through Room. The constructor builds
 * one insertion adapter that maps a bean to the 21 columns of an INSERT OR REPLACE. insertAll runs
 * that adapter for a whole list inside one transaction as a coroutine. getBannerInfoListByTime
 * runs a blocking query for banners live at a given time and maps each row back to a bean with the
 * cursor converter. Both methods use the RoomDatabase passed to the constructor; insertAll
 * suspends, while getBannerInfoListByTime blocks the calling thread.
 */
package dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dao.BannerInfoDao;
import com.obtetro.coloringbynumber.bean.BannerInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of {@link BannerInfoDao} over DBDataManager, written in the form of Room's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BannerInfoDao_Impl implements BannerInfoDao {
  // Database every statement here runs against; the insertion adapter keeps its own reference to
  // compile its statement.
  private final RoomDatabase __db;

  // Built once and reused for every insert, so the compiled INSERT statement is shared across
  // calls.
  private final EntityInsertionAdapter<BannerInfoBean> __insertionAdapterOfBannerInfoBean;

  public BannerInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBannerInfoBean = new EntityInsertionAdapter<BannerInfoBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with a stored one on its key replace that row
        // instead of failing, so reinserting a known banner updates it.
        return "INSERT OR REPLACE INTO `BannerInfoBean` (`id`,`showVersion`,`deleted`,`projectId`,`extensionImg`,`jumpLink`,`relationType`,`resourceId`,`includeCountry`,`excludeCountry`,`platform`,`sequence`,`onlineStatus`,`resource`,`resourceCode`,`locationCode`,`startTime`,`endTime`,`baseResource`,`bannerImgAddress`,`bannerDetailAddress`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BannerInfoBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getShowVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShowVersion());
        }
        stmt.bindLong(3, value.getDeleted());
        if (value.getProjectId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProjectId());
        }
        if (value.getExtensionImg() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExtensionImg());
        }
        if (value.getJumpLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getJumpLink());
        }
        if (value.getRelationType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRelationType());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getResourceId());
        }
        if (value.getIncludeCountry() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIncludeCountry());
        }
        if (value.getExcludeCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExcludeCountry());
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPlatform());
        }
        stmt.bindLong(12, value.getSequence());
        stmt.bindLong(13, value.getOnlineStatus());
        if (value.getResource() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getResource());
        }
        if (value.getResourceCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getResourceCode());
        }
        if (value.getLocationCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocationCode());
        }
        stmt.bindLong(17, value.getStartTime());
        stmt.bindLong(18, value.getEndTime());
        if (value.getBaseResource() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBaseResource());
        }
        if (value.getBannerImgAddress() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getBannerImgAddress());
        }
        if (value.getBannerDetailAddress() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBannerDetailAddress());
        }
      }
    };
  }

  @Override
  public Object insertAll(final List<BannerInfoBean> banners, final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the block in a transaction context off the caller's thread; the
    // suspend call resumes $completion when the block returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole list: if any row fails, endTransaction runs without
        // setTransactionSuccessful and rolls back every row of this call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfBannerInfoBean.insert(banners);
          // Reached only after all rows are inserted; an exception skips it, so the finally block
          // rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public List<BannerInfoBean> getBannerInfoListByTime(final long time) {
    final String _sql = "SELECT * FROM BannerInfoBean WHERE deleted = 0 AND onlineStatus = 1 AND startTime <= ? AND endTime >= ? ORDER BY sequence DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The same time fills both placeholders, first the startTime bound and then the endTime bound.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    _argIndex++;
    _statement.bindLong(_argIndex, time);
    _argIndex++;
    // Throws IllegalStateException when this thread is inside a suspending transaction of this
    // database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The row count sizes the list up front; no matching rows gives an empty list, never null.
      final List<BannerInfoBean> _result = new ArrayList<BannerInfoBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_BannerInfoBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every column is plain text or a number, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps the cursor's current row to a new bean. Each column is looked up by name; getColumnIndex
  // gives -1 for a column the query lacks, and that field then keeps the bean's default. Text
  // columns read NULL as null.
  private BannerInfoBean __entityCursorConverter_BannerInfoBean(Cursor cursor) {
    final BannerInfoBean _entity = new BannerInfoBean();
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    if (_cursorIndexOfId != -1) {
      _entity.setId(cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
    }
    final int _cursorIndexOfShowVersion = CursorUtil.getColumnIndex(cursor, "showVersion");
    if (_cursorIndexOfShowVersion != -1) {
      _entity.setShowVersion(cursor.isNull(_cursorIndexOfShowVersion) ? null : cursor.getString(_cursorIndexOfShowVersion));
    }
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, "deleted");
    if (_cursorIndexOfDeleted != -1) {
      // Numeric columns are read with no null check; Android's cursor returns 0 for a NULL read by
      // getInt or getLong.
      _entity.setDeleted(cursor.getInt(_cursorIndexOfDeleted));
    }
    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(cursor, "projectId");
    if (_cursorIndexOfProjectId != -1) {
      _entity.setProjectId(cursor.isNull(_cursorIndexOfProjectId) ? null : cursor.getString(_cursorIndexOfProjectId));
    }
    final int _cursorIndexOfExtensionImg = CursorUtil.getColumnIndex(cursor, "extensionImg");
    if (_cursorIndexOfExtensionImg != -1) {
      _entity.setExtensionImg(cursor.isNull(_cursorIndexOfExtensionImg) ? null : cursor.getString(_cursorIndexOfExtensionImg));
    }
    final int _cursorIndexOfJumpLink = CursorUtil.getColumnIndex(cursor, "jumpLink");
    if (_cursorIndexOfJumpLink != -1) {
      _entity.setJumpLink(cursor.isNull(_cursorIndexOfJumpLink) ? null : cursor.getString(_cursorIndexOfJumpLink));
    }
    final int _cursorIndexOfRelationType = CursorUtil.getColumnIndex(cursor, "relationType");
    if (_cursorIndexOfRelationType != -1) {
      _entity.setRelationType(cursor.isNull(_cursorIndexOfRelationType) ? null : cursor.getString(_cursorIndexOfRelationType));
    }
    final int _cursorIndexOfResourceId = CursorUtil.getColumnIndex(cursor, "resourceId");
    if (_cursorIndexOfResourceId != -1) {
      _entity.setResourceId(cursor.isNull(_cursorIndexOfResourceId) ? null : cursor.getString(_cursorIndexOfResourceId));
    }
    final int _cursorIndexOfIncludeCountry = CursorUtil.getColumnIndex(cursor, "includeCountry");
    if (_cursorIndexOfIncludeCountry != -1) {
      _entity.setIncludeCountry(cursor.isNull(_cursorIndexOfIncludeCountry) ? null : cursor.getString(_cursorIndexOfIncludeCountry));
    }
    final int _cursorIndexOfExcludeCountry = CursorUtil.getColumnIndex(cursor, "excludeCountry");
    if (_cursorIndexOfExcludeCountry != -1) {
      _entity.setExcludeCountry(cursor.isNull(_cursorIndexOfExcludeCountry) ? null : cursor.getString(_cursorIndexOfExcludeCountry));
    }
    final int _cursorIndexOfPlatform = CursorUtil.getColumnIndex(cursor, "platform");
    if (_cursorIndexOfPlatform != -1) {
      _entity.setPlatform(cursor.isNull(_cursorIndexOfPlatform) ? null : cursor.getString(_cursorIndexOfPlatform));
    }
    final int _cursorIndexOfSequence = CursorUtil.getColumnIndex(cursor, "sequence");
    if (_cursorIndexOfSequence != -1) {
      _entity.setSequence(cursor.getInt(_cursorIndexOfSequence));
    }
    final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndex(cursor, "onlineStatus");
    if (_cursorIndexOfOnlineStatus != -1) {
      _entity.setOnlineStatus(cursor.getInt(_cursorIndexOfOnlineStatus));
    }
    final int _cursorIndexOfResource = CursorUtil.getColumnIndex(cursor, "resource");
    if (_cursorIndexOfResource != -1) {
      _entity.setResource(cursor.isNull(_cursorIndexOfResource) ? null : cursor.getString(_cursorIndexOfResource));
    }
    final int _cursorIndexOfResourceCode = CursorUtil.getColumnIndex(cursor, "resourceCode");
    if (_cursorIndexOfResourceCode != -1) {
      _entity.setResourceCode(cursor.isNull(_cursorIndexOfResourceCode) ? null : cursor.getString(_cursorIndexOfResourceCode));
    }
    final int _cursorIndexOfLocationCode = CursorUtil.getColumnIndex(cursor, "locationCode");
    if (_cursorIndexOfLocationCode != -1) {
      _entity.setLocationCode(cursor.isNull(_cursorIndexOfLocationCode) ? null : cursor.getString(_cursorIndexOfLocationCode));
    }
    // startTime and endTime are read as long, matching the long bound in the time query.
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(cursor, "startTime");
    if (_cursorIndexOfStartTime != -1) {
      _entity.setStartTime(cursor.getLong(_cursorIndexOfStartTime));
    }
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(cursor, "endTime");
    if (_cursorIndexOfEndTime != -1) {
      _entity.setEndTime(cursor.getLong(_cursorIndexOfEndTime));
    }
    final int _cursorIndexOfBaseResource = CursorUtil.getColumnIndex(cursor, "baseResource");
    if (_cursorIndexOfBaseResource != -1) {
      _entity.setBaseResource(cursor.isNull(_cursorIndexOfBaseResource) ? null : cursor.getString(_cursorIndexOfBaseResource));
    }
    final int _cursorIndexOfBannerImgAddress = CursorUtil.getColumnIndex(cursor, "bannerImgAddress");
    if (_cursorIndexOfBannerImgAddress != -1) {
      _entity.setBannerImgAddress(cursor.isNull(_cursorIndexOfBannerImgAddress) ? null : cursor.getString(_cursorIndexOfBannerImgAddress));
    }
    final int _cursorIndexOfBannerDetailAddress = CursorUtil.getColumnIndex(cursor, "bannerDetailAddress");
    if (_cursorIndexOfBannerDetailAddress != -1) {
      _entity.setBannerDetailAddress(cursor.isNull(_cursorIndexOfBannerDetailAddress) ? null : cursor.getString(_cursorIndexOfBannerDetailAddress));
    }
    return _entity;
  }
}
