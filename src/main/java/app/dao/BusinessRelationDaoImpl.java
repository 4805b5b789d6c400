/*
 * Stores and loads business package rows in a Room-managed SQLite table, where each row also holds
 * an embedded package snapshot in 17 columns prefixed with snapshot_. Writes go through three
 * statement adapters built in the constructor. The insert and update adapters bind all 54 columns
 * by parameter number, and the delete adapter binds only the id. Plain queries map each cursor row
 * straight to a BeanBusinessPackageDBM. The relation queries walk their cursor twice: the first
 * pass collects package ids into a map of empty lists, fillByBusinessPackageIds fills those lists
 * from the BeanResourceContentsDBM table, and the second pass pairs each package with its list in
 * a BeanBusinessRelation. Suspending methods hand a Callable to CoroutinesRoom, while the blocking
 * ones run on the calling thread and open their own transaction where they need one.
 */
package app.dao;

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

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM;
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotDBM;
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM;
import com.obtetro.coloringbynumber.beanrelation.BeanBusinessRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation for business package rows. Holds the insert, delete and update
 * adapters for {@link BeanBusinessPackageDBM}, including its embedded package snapshot.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessRelationDaoImpl implements BusinessPackageDao {
  // The database handle shared by the three adapters and by every query method. Each adapter is
  // tied to this handle when the constructor creates it. The relation queries use it to begin,
  // mark successful and end their own transactions around the two cursor passes. The blocking
  // methods also call its main-thread and suspending-transaction checks before touching the
  // connection.
  private final RoomDatabase __db;

  // Writes whole rows with INSERT OR REPLACE. When an incoming row clashes with an existing row on
  // a key or unique column, SQLite deletes the old row and inserts the new one. The old values are
  // therefore replaced wholesale, not merged field by field. insertBusinessPackages is the caller
  // shown in this class.
  private final EntityInsertionAdapter<BeanBusinessPackageDBM> __insertionAdapterOfBeanBusinessPackageDBM;

  // Deletes by id only, and every other field of the passed object is ignored. An object whose id
  // is null binds NULL, and the id = ? test is never true for NULL, so such an object deletes
  // nothing.
  private final EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM> __deletionAdapterOfBeanBusinessPackageDBM;

  // Rewrites every column of the row whose id equals the object's id, the id column included.
  // Because the same id is written back, the row keeps its key. updatePackages drives it through
  // handleMultiple.
  private final EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM> __updateAdapterOfBeanBusinessPackageDBM;

  // Builds all three adapters eagerly from the given database. Each adapter keeps its SQL text in
  // createQuery and maps one object onto statement parameters in bind. The column order in the SQL
  // and the parameter numbers in bind must stay in step: moving a column in one place without the
  // other would silently store values in the wrong columns.
  public BusinessRelationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter is an anonymous subclass. Room calls createQuery to compile the
    // statement, then calls bind once for each object before executing the statement. The same
    // compiled statement is reused across the objects of one insert call.
    this.__insertionAdapterOfBeanBusinessPackageDBM = new EntityInsertionAdapter<BeanBusinessPackageDBM>(__db) {
      @Override
      public String createQuery() {
        // Lists 37 top-level columns followed by the 17 snapshot_ columns, 54 names in all,
        // matching the 54 placeholders. A name's position in this list is the parameter number
        // that bind uses for it: id is 1, isGuess is 37, snapshot_id is 38 and snapshot_bizType is
        // 54. Adding a column means adding both a name and a placeholder here and shifting every
        // later number in bind.
        return "INSERT OR REPLACE INTO `BeanBusinessPackageDBM` (`id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`projectId`,`packageId`,`defaultText`,`activeDate`,`includeCountry`,`excludeCountry`,`sequence`,`status`,`categoryIds`,`categoryNames`,`statusDesc`,`payType`,`platform`,`payTypeName`,`payTypeCode`,`contentType`,`timeMode`,`showVersion`,`bizType`,`code`,`resource`,`thumbnail`,`otherResource`,`versionFlag`,`save`,`complete`,`click`,`isNew`,`isForYou`,`difficultyStarLevel`,`isGuess`,`snapshot_id`,`snapshot_creator`,`snapshot_createTime`,`snapshot_updater`,`snapshot_updateTime`,`snapshot_deleted`,`snapshot_projectId`,`snapshot_code`,`snapshot_resource`,`snapshot_thumbnail`,`snapshot_otherResource`,`snapshot_typeDesc`,`snapshot_type`,`snapshot_version`,`snapshot_resourceContentIds`,`snapshot_resourceContentSnapshotList`,`snapshot_bizType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanBusinessPackageDBM value) {
        // Parameter 1 is id. It is also what the delete and update adapters match on, so a null id
        // here produces a row that those id = ? statements can never reach.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCreator() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreator());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateTime());
        }
        if (value.getUpdater() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdater());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdateTime());
        }
        // deleted is a boxed Integer, so it gets the same null check as the strings and is then
        // widened to long for bindLong. The read paths turn a NULL back into a null Integer, and
        // several queries filter on deleted = 0.
        if (value.getDeleted() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDeleted());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProjectId());
        }
        // Parameter 8 is packageId, a column separate from the row key id at parameter 1. The two
        // must not be swapped when editing this list.
        if (value.getPackageId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPackageId());
        }
        if (value.getDefaultText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDefaultText());
        }
        if (value.getActiveDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActiveDate());
        }
        if (value.getIncludeCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIncludeCountry());
        }
        if (value.getExcludeCountry() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExcludeCountry());
        }
        // sequence is the other boxed number among the top-level columns. A null value stores
        // NULL, which queryBusinessRelationsByIds sorts after every non-null value under ORDER BY
        // sequence DESC.
        if (value.getSequence() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getSequence());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        // Parameters 15 to 30, from categoryIds through versionFlag, are all nullable strings
        // bound in the order the SQL lists them. Each one uses the same null-or-bindString
        // pattern.
        if (value.getCategoryIds() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCategoryIds());
        }
        if (value.getCategoryNames() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCategoryNames());
        }
        if (value.getStatusDesc() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStatusDesc());
        }
        if (value.getPayType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPayType());
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPlatform());
        }
        if (value.getPayTypeName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPayTypeName());
        }
        if (value.getPayTypeCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPayTypeCode());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getContentType());
        }
        if (value.getTimeMode() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTimeMode());
        }
        if (value.getShowVersion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getShowVersion());
        }
        // Parameter 25 is the top-level bizType. The snapshot has its own bizType at parameter 54,
        // so the two values are stored independently and can differ.
        if (value.getBizType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getBizType());
        }
        if (value.getCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCode());
        }
        if (value.getResource() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getResource());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getThumbnail());
        }
        if (value.getOtherResource() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOtherResource());
        }
        // versionFlag at parameter 30 is the last nullable string before the numeric block at 31
        // to 35.
        if (value.getVersionFlag() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getVersionFlag());
        }
        // save, complete, click, isNew and isForYou are bound directly as numbers, with no null
        // branch. Together with isGuess at 37, these six columns always hold a value in rows this
        // adapter writes. This is why the all-NULL package checks in the read paths never fire for
        // such rows.
        stmt.bindLong(31, value.getSave());
        stmt.bindLong(32, value.getComplete());
        stmt.bindLong(33, value.getClick());
        // isNew is stored as a number, and queryPackagesInIds and queryPackagesExcludeIds keep
        // only rows where isNew = 1. Any other stored value keeps a package out of those two
        // results.
        stmt.bindLong(34, value.isNew());
        stmt.bindLong(35, value.isForYou());
        // difficultyStarLevel at parameter 36 is a nullable string, unlike the numeric columns
        // around it.
        if (value.getDifficultyStarLevel() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getDifficultyStarLevel());
        }
        // isGuess is the 37th and last top-level column. The snapshot block starts right after it
        // at parameter 38.
        stmt.bindLong(37, value.isGuess());
        // Reads the embedded snapshot once. Its 17 fields fill parameters 38 to 54 in the same
        // order as the snapshot_ names in the SQL.
        final BeanPackageSnapshotDBM _tmpPackageSnapshot = value.getPackageSnapshot();
        // A present snapshot writes each field, nulls included. A snapshot object whose 17 fields
        // are all null is stored exactly like a missing snapshot, so the read paths give it back
        // as null rather than as an empty object.
        if (_tmpPackageSnapshot != null) {
          // Parameter 38, snapshot_id, belongs to the snapshot. It plays no part in the row's own
          // identity, which is the top-level id at parameter 1.
          if (_tmpPackageSnapshot.getId() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpPackageSnapshot.getId());
          }
          if (_tmpPackageSnapshot.getCreator() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpPackageSnapshot.getCreator());
          }
          if (_tmpPackageSnapshot.getCreateTime() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPackageSnapshot.getCreateTime());
          }
          if (_tmpPackageSnapshot.getUpdater() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpPackageSnapshot.getUpdater());
          }
          if (_tmpPackageSnapshot.getUpdateTime() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpPackageSnapshot.getUpdateTime());
          }
          // snapshot_deleted is the only numeric snapshot field. It is bound as a long after a
          // null check, the same way as the top-level deleted.
          if (_tmpPackageSnapshot.getDeleted() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindLong(43, _tmpPackageSnapshot.getDeleted());
          }
          if (_tmpPackageSnapshot.getProjectId() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpPackageSnapshot.getProjectId());
          }
          if (_tmpPackageSnapshot.getCode() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpPackageSnapshot.getCode());
          }
          if (_tmpPackageSnapshot.getResource() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpPackageSnapshot.getResource());
          }
          if (_tmpPackageSnapshot.getThumbnail() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpPackageSnapshot.getThumbnail());
          }
          if (_tmpPackageSnapshot.getOtherResource() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpPackageSnapshot.getOtherResource());
          }
          if (_tmpPackageSnapshot.getTypeDesc() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpPackageSnapshot.getTypeDesc());
          }
          if (_tmpPackageSnapshot.getType() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpPackageSnapshot.getType());
          }
          if (_tmpPackageSnapshot.getVersion() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpPackageSnapshot.getVersion());
          }
          // snapshot_resourceContentIds and snapshot_resourceContentSnapshotList are stored as
          // single text values at parameters 52 and 53. This class neither splits nor parses them.
          if (_tmpPackageSnapshot.getResourceContentIds() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpPackageSnapshot.getResourceContentIds());
          }
          // Parameter 53 holds the snapshot's resourceContentSnapshotList string exactly as the
          // getter returns it.
          if (_tmpPackageSnapshot.getResourceContentSnapshotList() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpPackageSnapshot.getResourceContentSnapshotList());
          }
          if (_tmpPackageSnapshot.getBizType() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpPackageSnapshot.getBizType());
          }
        } else {
          // With no snapshot, all 17 snapshot parameters are set to NULL explicitly. The insert
          // adapter reuses one statement for every element of a list, so without this step a value
          // bound for an earlier object would stay attached and be written into this row.
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
        }
      }
    };
    // The deletion adapter needs only the key, so its bind sets a single parameter.
    // EntityDeletionOrUpdateAdapter sums the affected-row counts returned by the deletes it runs.
    this.__deletionAdapterOfBeanBusinessPackageDBM = new EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose id equals the bound value. The count is 0 when no row has
        // that id, and the call does not fail in that case.
        return "DELETE FROM `BeanBusinessPackageDBM` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanBusinessPackageDBM value) {
        // The only parameter is the object's id, and a null id deletes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // The update adapter shares the base class with the deletion adapter. handleMultiple binds and
    // runs this statement once per object and adds up the changed-row counts.
    this.__updateAdapterOfBeanBusinessPackageDBM = new EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM>(__db) {
      @Override
      public String createQuery() {
        // Sets all 54 columns and then matches on id through a 55th placeholder. id is written
        // back with the same value it is matched on, so the row keeps its key. With OR REPLACE, if
        // an update would break a unique constraint, SQLite removes the other conflicting row
        // instead of aborting the statement.
        return "UPDATE OR REPLACE `BeanBusinessPackageDBM` SET `id` = ?,`creator` = ?,`createTime` = ?,`updater` = ?,`updateTime` = ?,`deleted` = ?,`projectId` = ?,`packageId` = ?,`defaultText` = ?,`activeDate` = ?,`includeCountry` = ?,`excludeCountry` = ?,`sequence` = ?,`status` = ?,`categoryIds` = ?,`categoryNames` = ?,`statusDesc` = ?,`payType` = ?,`platform` = ?,`payTypeName` = ?,`payTypeCode` = ?,`contentType` = ?,`timeMode` = ?,`showVersion` = ?,`bizType` = ?,`code` = ?,`resource` = ?,`thumbnail` = ?,`otherResource` = ?,`versionFlag` = ?,`save` = ?,`complete` = ?,`click` = ?,`isNew` = ?,`isForYou` = ?,`difficultyStarLevel` = ?,`isGuess` = ?,`snapshot_id` = ?,`snapshot_creator` = ?,`snapshot_createTime` = ?,`snapshot_updater` = ?,`snapshot_updateTime` = ?,`snapshot_deleted` = ?,`snapshot_projectId` = ?,`snapshot_code` = ?,`snapshot_resource` = ?,`snapshot_thumbnail` = ?,`snapshot_otherResource` = ?,`snapshot_typeDesc` = ?,`snapshot_type` = ?,`snapshot_version` = ?,`snapshot_resourceContentIds` = ?,`snapshot_resourceContentSnapshotList` = ?,`snapshot_bizType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanBusinessPackageDBM value) {
        // Parameter 1 sets the new id. Parameter 55 at the end matches the old one, and both come
        // from the same getId call, so the key stays unchanged.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCreator() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreator());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateTime());
        }
        if (value.getUpdater() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUpdater());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdateTime());
        }
        if (value.getDeleted() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDeleted());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProjectId());
        }
        if (value.getPackageId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPackageId());
        }
        if (value.getDefaultText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDefaultText());
        }
        if (value.getActiveDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActiveDate());
        }
        if (value.getIncludeCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIncludeCountry());
        }
        if (value.getExcludeCountry() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExcludeCountry());
        }
        // sequence keeps NULL when the getter returns null, as on insert.
        if (value.getSequence() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getSequence());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        if (value.getCategoryIds() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCategoryIds());
        }
        if (value.getCategoryNames() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCategoryNames());
        }
        if (value.getStatusDesc() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStatusDesc());
        }
        if (value.getPayType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPayType());
        }
        if (value.getPlatform() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPlatform());
        }
        if (value.getPayTypeName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPayTypeName());
        }
        if (value.getPayTypeCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPayTypeCode());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getContentType());
        }
        if (value.getTimeMode() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTimeMode());
        }
        if (value.getShowVersion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getShowVersion());
        }
        if (value.getBizType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getBizType());
        }
        if (value.getCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCode());
        }
        if (value.getResource() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getResource());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getThumbnail());
        }
        if (value.getOtherResource() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOtherResource());
        }
        if (value.getVersionFlag() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getVersionFlag());
        }
        // The same six numeric columns are bound without null branches here as in the insert
        // adapter, so an update always writes a number into each of them.
        stmt.bindLong(31, value.getSave());
        stmt.bindLong(32, value.getComplete());
        stmt.bindLong(33, value.getClick());
        // isNew is overwritten on every update. An update that changes it away from 1 drops the
        // package from the isNew = 1 queries.
        stmt.bindLong(34, value.isNew());
        stmt.bindLong(35, value.isForYou());
        if (value.getDifficultyStarLevel() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getDifficultyStarLevel());
        }
        // isGuess at 37 closes the top-level block, and the snapshot follows from 38.
        stmt.bindLong(37, value.isGuess());
        // Reads the snapshot once. Its fields fill 38 to 54 in the order of the SET list.
        final BeanPackageSnapshotDBM _tmpPackageSnapshot = value.getPackageSnapshot();
        // A present snapshot writes every field, including nulls, so an update replaces the whole
        // stored snapshot rather than patching single fields.
        if (_tmpPackageSnapshot != null) {
          if (_tmpPackageSnapshot.getId() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpPackageSnapshot.getId());
          }
          if (_tmpPackageSnapshot.getCreator() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpPackageSnapshot.getCreator());
          }
          if (_tmpPackageSnapshot.getCreateTime() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpPackageSnapshot.getCreateTime());
          }
          if (_tmpPackageSnapshot.getUpdater() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpPackageSnapshot.getUpdater());
          }
          if (_tmpPackageSnapshot.getUpdateTime() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpPackageSnapshot.getUpdateTime());
          }
          if (_tmpPackageSnapshot.getDeleted() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindLong(43, _tmpPackageSnapshot.getDeleted());
          }
          if (_tmpPackageSnapshot.getProjectId() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpPackageSnapshot.getProjectId());
          }
          if (_tmpPackageSnapshot.getCode() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpPackageSnapshot.getCode());
          }
          if (_tmpPackageSnapshot.getResource() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpPackageSnapshot.getResource());
          }
          if (_tmpPackageSnapshot.getThumbnail() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpPackageSnapshot.getThumbnail());
          }
          if (_tmpPackageSnapshot.getOtherResource() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpPackageSnapshot.getOtherResource());
          }
          if (_tmpPackageSnapshot.getTypeDesc() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpPackageSnapshot.getTypeDesc());
          }
          if (_tmpPackageSnapshot.getType() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpPackageSnapshot.getType());
          }
          if (_tmpPackageSnapshot.getVersion() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpPackageSnapshot.getVersion());
          }
          if (_tmpPackageSnapshot.getResourceContentIds() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpPackageSnapshot.getResourceContentIds());
          }
          if (_tmpPackageSnapshot.getResourceContentSnapshotList() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpPackageSnapshot.getResourceContentSnapshotList());
          }
          if (_tmpPackageSnapshot.getBizType() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpPackageSnapshot.getBizType());
          }
        } else {
          // Clears all 17 snapshot parameters when the object has no snapshot. The statement is
          // reused across the packages of one handleMultiple call, so this stops a previous
          // package's snapshot from being written into this row. It also erases any snapshot the
          // row held before.
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
        }
        // Parameter for the WHERE clause
        if (value.getId() == null) {
          // Parameter 55 fills WHERE id = ?. A null id binds NULL, which matches no row, so that
          // object's update changes nothing and adds 0 to the count.
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getId());
        }
      }
    };
  }

    // Returns the JDK's shared immutable empty list. A caller that tries to add to it gets an
    // UnsupportedOperationException, and every call returns the same instance.
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    // Fills, in place, each list in the map with the BeanResourceContentsDBM rows whose
    // businessPackageId equals that list's key; nothing is returned. The relation queries first
    // put an empty list for each package id, call this, and then read the same list objects back.
    // Keys with no matching rows keep their empty list, and an empty map returns before any SQL is
    // built.
    private void fillByBusinessPackageIds(
            ArrayMap<String, ArrayList<BeanResourceContentsDBM>> map
    ) {
        // The key set doubles as the parameter source for the IN list below. Its size is the
        // placeholder count.
        Set<String> keySet = map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        // Maps with more than 999 keys are split into chunks so that no IN list needs more than
        // 999 bound parameters, SQLite's long-standing per-statement limit. For 2500 keys the loop
        // recurses with 999 keys, then another 999, and the remaining 502 are handled after the
        // loop.
        if (map.size() > 999) {
            // Query in chunks of at most 999 keys.
            ArrayMap<String, ArrayList<BeanResourceContentsDBM>> tmpMap = new ArrayMap<>(999);
            int size = map.size();
            int index = 0;
            int count = 0;
            // Walks the ArrayMap by index with keyAt and valueAt, which reads its backing arrays
            // directly without building an iterator.
            while (index < size) {
                tmpMap.put(map.keyAt(index), map.valueAt(index));
                index++;
                ++count;
                // A full chunk is queried through a recursive call, which takes the small-map
                // branch because 999 is not above 999. The chunk map is then replaced and count is
                // reset, so the next chunk again holds at most 999 keys.
                if (count == 999) {
                    this.fillByBusinessPackageIds(tmpMap);
                    tmpMap = new ArrayMap<>(999);
                    count = 0;
                }
            }

            // Queries the final partial chunk. When the size is an exact multiple of 999, count is
            // 0 here and no extra call is made; for example, 1998 keys give exactly two full
            // chunks.
            if (count > 0) {
                this.fillByBusinessPackageIds(tmpMap);
            }
        } else {
            // Uses Room's StringUtil to build the SELECT text, so the number of placeholders can
            // match the key count.
            StringBuilder stringBuilder = StringUtil.newStringBuilder();
            // Selects 44 columns in a fixed order, and the code below reads them by position
            // rather than by name. Position 0 is id, 6 is businessPackageId, 9 is sequence, 24 is
            // isGuess and 25 to 43 are the contentSnapshot_ fields. Adding, removing or moving a
            // column here means shifting every numeric index in the loop body.
            stringBuilder.append("SELECT `id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`businessPackageId`,`packageId`,`contentId`,`sequence`,`payTypeCode`,`payType`,`defaultText`,`extInfo`,`bizType`,`projectId`,`code`,`resource`,`thumbnail`,`otherResource`,`deleteFlag`,`caiZhiMoShi`,`caiZhiMoShiDesc`,`status`,`isGuess`,`contentSnapshot_id`,`contentSnapshot_creator`,`contentSnapshot_createTime`,`contentSnapshot_updater`,`contentSnapshot_updateTime`,`contentSnapshot_deleted`,`contentSnapshot_projectId`,`contentSnapshot_code`,`contentSnapshot_resource`,`contentSnapshot_thumbnail`,`contentSnapshot_otherResource`,`contentSnapshot_version`,`contentSnapshot_type`,`contentSnapshot_innerTag`,`contentSnapshot_copyright`,`contentSnapshot_aiPath`,`contentSnapshot_psdPath`,`contentSnapshot_resourceWidth`,`contentSnapshot_resourceHeight` FROM `BeanResourceContentsDBM` WHERE `businessPackageId` IN (");
            // One placeholder per key, at most 999 because of the chunking above. Three keys give
            // IN (?,?,?).
            int parameterCount = keySet.size();
            StringUtil.appendPlaceholders(stringBuilder, parameterCount);
            stringBuilder.append(")");
            String sql = stringBuilder.toString();
            // The IN list is the only parameter source, so the argument count equals the key
            // count.
            int argCount = 0 + parameterCount;
            // Takes a pooled RoomSQLiteQuery sized for argCount parameters. Binding indexes run
            // from 1 to argCount.
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
            int stringCount = 1;

            // Binds keys in the map's iteration order starting at index 1, and order does not
            // matter for IN. The callers only put non-null ids into the map, and a null key would
            // bind NULL, which IN never matches.
            for (String string : keySet) {
                if (string == null) {
                    statement.bindNull(stringCount);
                } else {
                    statement.bindString(stringCount, string);
                }
                ++stringCount;
            }

            // Runs without a transaction or cancellation signal of its own. Each of the seven
            // relation queries calls it while its own transaction is open, so the package rows and
            // their contents come from the same database state.
            Cursor cursor = DBUtil.query(__db, statement, false, null);

            try {
                // CursorUtil.getColumnIndex returns -1 instead of throwing when the column is
                // missing. In that case the method returns at once, the finally block still closes
                // the cursor, and every list stays empty.
                int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "businessPackageId");
                if (itemKeyIndex == -1) {
                    return;
                }

                // Every returned row has a businessPackageId from the IN list, so each row
                // normally finds its list.
                while (cursor.moveToNext()) {
                    // A row with a null businessPackageId cannot be matched to any key and is
                    // skipped.
                    if (!cursor.isNull(itemKeyIndex)) {
                        String key = cursor.getString(itemKeyIndex);
                        // Only rows whose key is in this call's map are kept. During chunking,
                        // that map is the current chunk, which holds exactly the keys that were
                        // bound.
                        ArrayList<BeanResourceContentsDBM> relations = map.get(key);
                        if (relations != null) {
                            // Each matching row becomes a new BeanResourceContentsDBM, filled
                            // mostly through setters and, for its snapshot, through a constructor.
                            BeanResourceContentsDBM item = new BeanResourceContentsDBM();
                            // _tmpDeleted is declared once and used twice: first for deleted at
                            // position 5, then reused to carry sequence from position 9.
                            Integer _tmpDeleted;


                            // Reads by fixed position, so correctness depends on the SELECT order
                            // above; position 0 is id.
                            item.setId(cursor.isNull(0) ? null : cursor.getString(0));

                            final String _tmpContentSnapshotId;
                            // Position 25 is the first contentSnapshot_ column. All 19 snapshot
                            // values, positions 25 to 43, are read into locals before the code
                            // decides whether a snapshot object is built at all.
                            if (cursor.isNull(25)) {
                                _tmpContentSnapshotId = null;
                            } else {
                                _tmpContentSnapshotId = cursor.getString(25);
                            }

                            final String _tmpContentSnapshotCreator;
                            if (cursor.isNull(26)) {
                                _tmpContentSnapshotCreator = null;
                            } else {
                                _tmpContentSnapshotCreator = cursor.getString(26);
                            }

                            final String _tmpContentSnapshotCreateTime;
                            if (cursor.isNull(27)) {
                                _tmpContentSnapshotCreateTime = null;
                            } else {
                                _tmpContentSnapshotCreateTime = cursor.getString(27);
                            }

                            final String _tmpContentSnapshotUpdater;
                            if (cursor.isNull(28)) {
                                _tmpContentSnapshotUpdater = null;
                            } else {
                                _tmpContentSnapshotUpdater = cursor.getString(28);
                            }

                            final String _tmpContentSnapshotUpdateTime;
                            if (cursor.isNull(29)) {
                                _tmpContentSnapshotUpdateTime = null;
                            } else {
                                _tmpContentSnapshotUpdateTime = cursor.getString(29);
                            }

                            final Integer _tmpContentSnapshotDeleted;
                            if (cursor.isNull(30)) {
                                _tmpContentSnapshotDeleted = null;
                            } else {
                                // Integer fields of the content snapshot, at positions 30 and 39,
                                // are boxed so that a NULL column stays null instead of turning
                                // into 0.
                                _tmpContentSnapshotDeleted = cursor.getInt(30);
                            }

                            final String _tmpContentSnapshotProjectId;
                            if (cursor.isNull(31)) {
                                _tmpContentSnapshotProjectId = null;
                            } else {
                                _tmpContentSnapshotProjectId = cursor.getString(31);
                            }

                            final String _tmpContentSnapshotCode;
                            if (cursor.isNull(32)) {
                                _tmpContentSnapshotCode = null;
                            } else {
                                _tmpContentSnapshotCode = cursor.getString(32);
                            }

                            final String _tmpContentSnapshotResource;
                            if (cursor.isNull(33)) {
                                _tmpContentSnapshotResource = null;
                            } else {
                                _tmpContentSnapshotResource = cursor.getString(33);
                            }

                            final String _tmpContentSnapshotThumbnail;
                            if (cursor.isNull(34)) {
                                _tmpContentSnapshotThumbnail = null;
                            } else {
                                _tmpContentSnapshotThumbnail = cursor.getString(34);
                            }

                            final String _tmpContentSnapshotOtherResource;
                            if (cursor.isNull(35)) {
                                _tmpContentSnapshotOtherResource = null;
                            } else {
                                _tmpContentSnapshotOtherResource = cursor.getString(35);
                            }

                            final String _tmpContentSnapshotVersion;
                            if (cursor.isNull(36)) {
                                _tmpContentSnapshotVersion = null;
                            } else {
                                _tmpContentSnapshotVersion = cursor.getString(36);
                            }

                            final String _tmpContentSnapshotType;
                            if (cursor.isNull(37)) {
                                _tmpContentSnapshotType = null;
                            } else {
                                _tmpContentSnapshotType = cursor.getString(37);
                            }

                            final String _tmpContentSnapshotInnerTag;
                            if (cursor.isNull(38)) {
                                _tmpContentSnapshotInnerTag = null;
                            } else {
                                _tmpContentSnapshotInnerTag = cursor.getString(38);
                            }

                            final Integer _tmpContentSnapshotCopyright;
                            if (cursor.isNull(39)) {
                                _tmpContentSnapshotCopyright = null;
                            } else {
                                // Position 39 is read with getInt into a boxed Integer after the
                                // null check, the same pattern as position 30.
                                _tmpContentSnapshotCopyright = cursor.getInt(39);
                            }

                            final String _tmpContentSnapshotAiPath;
                            if (cursor.isNull(40)) {
                                _tmpContentSnapshotAiPath = null;
                            } else {
                                _tmpContentSnapshotAiPath = cursor.getString(40);
                            }

                            final String _tmpContentSnapshotPsdPath;
                            if (cursor.isNull(41)) {
                                _tmpContentSnapshotPsdPath = null;
                            } else {
                                _tmpContentSnapshotPsdPath = cursor.getString(41);
                            }

                            final Float _tmpContentSnapshotResourceWidth;
                            if (cursor.isNull(42)) {
                                _tmpContentSnapshotResourceWidth = null;
                            } else {
                                // Positions 42 and 43 are read as Float with a null check, so a
                                // NULL column keeps a null value instead of 0.0.
                                _tmpContentSnapshotResourceWidth = cursor.getFloat(42);
                            }

                            final Float _tmpContentSnapshotResourceHeight;
                            if (cursor.isNull(43)) {
                                _tmpContentSnapshotResourceHeight = null;
                            } else {
                                _tmpContentSnapshotResourceHeight = cursor.getFloat(43);
                            }

                            // Positions 1 to 4 fill creator, createTime, updater and updateTime,
                            // each with an inline null check.
                            item.setCreator(cursor.isNull(1) ? null : cursor.getString(1));

                            item.setCreateTime(cursor.isNull(2) ? null : cursor.getString(2));

                            item.setUpdater(cursor.isNull(3) ? null : cursor.getString(3));

                            item.setUpdateTime(cursor.isNull(4) ? null : cursor.getString(4));
                            // Position 5 is deleted, read into the boxed local so that NULL stays
                            // null.
                            if (cursor.isNull(5)) {
                                _tmpDeleted = null;
                            } else {
                                _tmpDeleted = cursor.getInt(5);
                            }
                            item.setDeleted(_tmpDeleted);


                            // Positions 6 to 8 are businessPackageId, packageId and contentId, in
                            // SELECT order. businessPackageId equals the key this row was matched
                            // on.
                            item.setBusinessPackageId(cursor.isNull(6) ? null : cursor.getString(6));
                            item.setPackageId(cursor.isNull(7) ? null : cursor.getString(7));
                            item.setContentId(cursor.isNull(8) ? null : cursor.getString(8));


                            // Position 9 is sequence. It reuses the local declared for deleted, so
                            // each setter receives either its own boxed value or null.
                            if (cursor.isNull(9)) {
                                _tmpDeleted = null;
                            } else {
                                _tmpDeleted = cursor.getInt(9);
                            }
                            item.setSequence(_tmpDeleted);


                            // Positions 10 to 23 map one-to-one onto the string setters below,
                            // following the SELECT order from payTypeCode to status.
                            item.setPayTypeCode(cursor.isNull(10) ? null : cursor.getString(10));
                            item.setPayType(cursor.isNull(11) ? null : cursor.getString(11));
                            item.setDefaultText(cursor.isNull(12) ? null : cursor.getString(12));
                            item.setExtInfo(cursor.isNull(13) ? null : cursor.getString(13));
                            item.setBizType(cursor.isNull(14) ? null : cursor.getString(14));
                            item.setProjectId(cursor.isNull(15) ? null : cursor.getString(15));
                            item.setCode(cursor.isNull(16) ? null : cursor.getString(16));
                            item.setResource(cursor.isNull(17) ? null : cursor.getString(17));
                            item.setThumbnail(cursor.isNull(18) ? null : cursor.getString(18));
                            item.setOtherResource(cursor.isNull(19) ? null : cursor.getString(19));
                            item.setDeleteFlag(cursor.isNull(20) ? null : cursor.getString(20));
                            item.setCaiZhiMoShi(cursor.isNull(21) ? null : cursor.getString(21));
                            item.setCaiZhiMoShiDesc(cursor.isNull(22) ? null : cursor.getString(22));
                            item.setStatus(cursor.isNull(23) ? null : cursor.getString(23));

                            BeanContentSnapshotDBM _tmpContentSnapshot;
                            // Builds a content snapshot only when at least one of positions 25 to
                            // 43 is non-null. A row with all 19 of them NULL gets a null
                            // contentSnapshot, just as the package mappers treat an all-NULL
                            // package snapshot.
                            if (!cursor.isNull(25) || !cursor.isNull(26) || !cursor.isNull(27) || !cursor.isNull(28) || !cursor.isNull(29) || !cursor.isNull(30) || !cursor.isNull(31) || !cursor.isNull(32) || !cursor.isNull(33) || !cursor.isNull(34) || !cursor.isNull(35) || !cursor.isNull(36) || !cursor.isNull(37) || !cursor.isNull(38) || !cursor.isNull(39) || !cursor.isNull(40) || !cursor.isNull(41) || !cursor.isNull(42) || !cursor.isNull(43)) {

                                // The constructor takes the 19 values in the same order as
                                // positions 25 to 43. Swapping two arguments of the same type
                                // would compile and quietly store values in the wrong fields.
                                _tmpContentSnapshot = new BeanContentSnapshotDBM(
                                        _tmpContentSnapshotId,
                                        _tmpContentSnapshotCreator,
                                        _tmpContentSnapshotCreateTime,
                                        _tmpContentSnapshotUpdater,
                                        _tmpContentSnapshotUpdateTime,
                                        _tmpContentSnapshotDeleted,
                                        _tmpContentSnapshotProjectId,
                                        _tmpContentSnapshotCode,
                                        _tmpContentSnapshotResource,
                                        _tmpContentSnapshotThumbnail,
                                        _tmpContentSnapshotOtherResource,
                                        _tmpContentSnapshotVersion,
                                        _tmpContentSnapshotType,
                                        _tmpContentSnapshotInnerTag,
                                        _tmpContentSnapshotCopyright,
                                        _tmpContentSnapshotAiPath,
                                        _tmpContentSnapshotPsdPath,
                                        _tmpContentSnapshotResourceWidth,
                                        _tmpContentSnapshotResourceHeight);
                            } else {
                                _tmpContentSnapshot = null;
                            }
                            // The snapshot is set after the plain fields, but the setter order has
                            // no effect on the result.
                            item.setContentSnapshot(_tmpContentSnapshot);


                            // Position 24, isGuess, is read with getInt and no null check, so the
                            // setter always receives a primitive int.
                            item.setIsGuess(cursor.getInt(24));
                            // Adds to the list shared with the caller's map. The query has no
                            // ORDER BY, so the contents of one package appear in whatever order
                            // SQLite returns them.
                            relations.add(item);
                        }
                    }
                }
            } finally {
                // Closes the cursor on every path, including the early return when the key column
                // is missing.
                cursor.close();
            }
        }
    }

  // Suspending query for the most-clicked active packages, each paired with its resource contents.
  // It skips rows whose snapshot_typeDesc equals gamePlayTypeDesc, orders by click descending and
  // stops after limit rows.
  @Override
  public Object queryHotPackages(final int limit, final String gamePlayTypeDesc,
      final Continuation<? super List<BeanBusinessRelation>> $completion) {
    // Under SQL rules a != test is never true when either side is NULL. Rows with a NULL
    // snapshot_typeDesc, such as those stored without a snapshot, are left out, and a null
    // gamePlayTypeDesc returns no rows at all. SQLite treats a negative LIMIT as no limit.
    final String _sql = "SELECT * FROM BeanBusinessPackageDBM where deleted = 0 and status = 1 and snapshot_typeDesc != ? ORDER BY click DESC LIMIT ?";
    // Two parameters: the excluded type at index 1 and the limit at index 2, in the textual order
    // of the two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL and not as a string, which under the != rule above empties
    // the result.
    if (gamePlayTypeDesc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gamePlayTypeDesc);
    }
    // The limit is fixed at index 2, after the single type placeholder.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // The signal lets CoroutinesRoom abort the running SQLite query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The true argument runs the callable on Room's transaction executor, and the callable also
    // opens a transaction itself. That keeps the package rows and the contents later read by
    // fillByBusinessPackageIds consistent with each other.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanBusinessRelation>>() {
      @Override
      public List<BeanBusinessRelation> call() throws Exception {
        // Paired with endTransaction in the outer finally. If setTransactionSuccessful is never
        // reached, the transaction is rolled back, which for this read-only work simply releases
        // it.
        __db.beginTransaction();
        try {
          // The true flag lets Room copy the result rows into memory when it decides that is
          // needed, since the cursor is walked twice below: once to collect ids and once to build
          // results.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws if the table lacks a column, instead of returning -1
            // and failing later on a bad index.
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
            // The snapshot_ columns get their own indexes, separate from the top-level columns
            // with the same base names.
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
            // One entry per package id; filled with its resource contents below
            final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionContents = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
            // First pass: only non-null ids become keys. A repeated id reuses the list already
            // stored, so rows sharing an id would share one list.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<BeanResourceContentsDBM> _tmpRelation = _collectionContents.get(_tmpKey);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<BeanResourceContentsDBM>();
                  _collectionContents.put(_tmpKey, _tmpRelation);
                }
              }
            }
            // Rewinds to before the first row, so the second moveToNext loop starts again at row
            // 0. Without this step the second pass would see no rows and return an empty list.
            _cursor.moveToPosition(-1);
            // Must run before the second pass, because that pass reads the lists this call fills
            // in place.
            fillByBusinessPackageIds(_collectionContents);
            // Sized by the row count, which is also the result length: every row yields exactly
            // one relation, even one whose package turns out to be null.
            final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BeanBusinessPackageDBM _item;
              // The package is null only when all 54 columns are NULL. Rows written by this
              // class's adapters always hold numbers in save, complete, click, isNew, isForYou and
              // isGuess, so for them this branch is never taken.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfSnapshotId) && _cursor.isNull(_cursorIndexOfSnapshotCreator) && _cursor.isNull(_cursorIndexOfSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfSnapshotUpdater) && _cursor.isNull(_cursorIndexOfSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfSnapshotDeleted) && _cursor.isNull(_cursorIndexOfSnapshotProjectId) && _cursor.isNull(_cursorIndexOfSnapshotCode) && _cursor.isNull(_cursorIndexOfSnapshotResource) && _cursor.isNull(_cursorIndexOfSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfSnapshotTypeDesc) && _cursor.isNull(_cursorIndexOfSnapshotType) && _cursor.isNull(_cursorIndexOfSnapshotVersion) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentIds) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfSnapshotBizType)) {
                _item = null;
              } else {
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // The snapshot is null only when all 17 snapshot_ columns are NULL, which is
                // exactly what the adapters write for a missing snapshot. A single non-null field
                // is enough to build one.
                if (_cursor.isNull(_cursorIndexOfSnapshotId) && _cursor.isNull(_cursorIndexOfSnapshotCreator) && _cursor.isNull(_cursorIndexOfSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfSnapshotUpdater) && _cursor.isNull(_cursorIndexOfSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfSnapshotDeleted) && _cursor.isNull(_cursorIndexOfSnapshotProjectId) && _cursor.isNull(_cursorIndexOfSnapshotCode) && _cursor.isNull(_cursorIndexOfSnapshotResource) && _cursor.isNull(_cursorIndexOfSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfSnapshotTypeDesc) && _cursor.isNull(_cursorIndexOfSnapshotType) && _cursor.isNull(_cursorIndexOfSnapshotVersion) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentIds) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfSnapshotBizType)) {
                  _tmpPackageSnapshot = null;
                } else {
                  final String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfSnapshotId)) {
                    _tmpId = null;
                  } else {
                    _tmpId = _cursor.getString(_cursorIndexOfSnapshotId);
                  }
                  final String _tmpCreator;
                  if (_cursor.isNull(_cursorIndexOfSnapshotCreator)) {
                    _tmpCreator = null;
                  } else {
                    _tmpCreator = _cursor.getString(_cursorIndexOfSnapshotCreator);
                  }
                  final String _tmpCreateTime;
                  if (_cursor.isNull(_cursorIndexOfSnapshotCreateTime)) {
                    _tmpCreateTime = null;
                  } else {
                    _tmpCreateTime = _cursor.getString(_cursorIndexOfSnapshotCreateTime);
                  }
                  final String _tmpUpdater;
                  if (_cursor.isNull(_cursorIndexOfSnapshotUpdater)) {
                    _tmpUpdater = null;
                  } else {
                    _tmpUpdater = _cursor.getString(_cursorIndexOfSnapshotUpdater);
                  }
                  final String _tmpUpdateTime;
                  if (_cursor.isNull(_cursorIndexOfSnapshotUpdateTime)) {
                    _tmpUpdateTime = null;
                  } else {
                    _tmpUpdateTime = _cursor.getString(_cursorIndexOfSnapshotUpdateTime);
                  }
                  final Integer _tmpDeleted;
                  if (_cursor.isNull(_cursorIndexOfSnapshotDeleted)) {
                    _tmpDeleted = null;
                  } else {
                    _tmpDeleted = _cursor.getInt(_cursorIndexOfSnapshotDeleted);
                  }
                  final String _tmpProjectId;
                  if (_cursor.isNull(_cursorIndexOfSnapshotProjectId)) {
                    _tmpProjectId = null;
                  } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfSnapshotProjectId);
                  }
                  final String _tmpCode;
                  if (_cursor.isNull(_cursorIndexOfSnapshotCode)) {
                    _tmpCode = null;
                  } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfSnapshotCode);
                  }
                  final String _tmpResource;
                  if (_cursor.isNull(_cursorIndexOfSnapshotResource)) {
                    _tmpResource = null;
                  } else {
                    _tmpResource = _cursor.getString(_cursorIndexOfSnapshotResource);
                  }
                  final String _tmpThumbnail;
                  if (_cursor.isNull(_cursorIndexOfSnapshotThumbnail)) {
                    _tmpThumbnail = null;
                  } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfSnapshotThumbnail);
                  }
                  final String _tmpOtherResource;
                  if (_cursor.isNull(_cursorIndexOfSnapshotOtherResource)) {
                    _tmpOtherResource = null;
                  } else {
                    _tmpOtherResource = _cursor.getString(_cursorIndexOfSnapshotOtherResource);
                  }
                  final String _tmpTypeDesc;
                  if (_cursor.isNull(_cursorIndexOfSnapshotTypeDesc)) {
                    _tmpTypeDesc = null;
                  } else {
                    _tmpTypeDesc = _cursor.getString(_cursorIndexOfSnapshotTypeDesc);
                  }
                  final String _tmpType;
                  if (_cursor.isNull(_cursorIndexOfSnapshotType)) {
                    _tmpType = null;
                  } else {
                    _tmpType = _cursor.getString(_cursorIndexOfSnapshotType);
                  }
                  final String _tmpVersion;
                  if (_cursor.isNull(_cursorIndexOfSnapshotVersion)) {
                    _tmpVersion = null;
                  } else {
                    _tmpVersion = _cursor.getString(_cursorIndexOfSnapshotVersion);
                  }
                  final String _tmpResourceContentIds;
                  if (_cursor.isNull(_cursorIndexOfSnapshotResourceContentIds)) {
                    _tmpResourceContentIds = null;
                  } else {
                    _tmpResourceContentIds = _cursor.getString(_cursorIndexOfSnapshotResourceContentIds);
                  }
                  final String _tmpResourceContentSnapshotList;
                  if (_cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList)) {
                    _tmpResourceContentSnapshotList = null;
                  } else {
                    _tmpResourceContentSnapshotList = _cursor.getString(_cursorIndexOfSnapshotResourceContentSnapshotList);
                  }
                  final String _tmpBizType;
                  if (_cursor.isNull(_cursorIndexOfSnapshotBizType)) {
                    _tmpBizType = null;
                  } else {
                    _tmpBizType = _cursor.getString(_cursorIndexOfSnapshotBizType);
                  }
                  // The constructor takes the 17 values in snapshot_ column order, from id through
                  // bizType. Swapping two string arguments would compile and silently store values
                  // in the wrong fields.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpCode,_tmpResource,_tmpThumbnail,_tmpOtherResource,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType);
                }
                // The package is filled through setters after its no-argument constructor, unlike
                // the snapshot, which is built through its constructor.
                _item = new BeanBusinessPackageDBM();
                final String _tmpId_1;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = _cursor.getString(_cursorIndexOfId);
                }
                _item.setId(_tmpId_1);
                final String _tmpCreator_1;
                if (_cursor.isNull(_cursorIndexOfCreator)) {
                  _tmpCreator_1 = null;
                } else {
                  _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator);
                }
                _item.setCreator(_tmpCreator_1);
                final String _tmpCreateTime_1;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime_1 = null;
                } else {
                  _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime);
                }
                _item.setCreateTime(_tmpCreateTime_1);
                final String _tmpUpdater_1;
                if (_cursor.isNull(_cursorIndexOfUpdater)) {
                  _tmpUpdater_1 = null;
                } else {
                  _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater);
                }
                _item.setUpdater(_tmpUpdater_1);
                final String _tmpUpdateTime_1;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpUpdateTime_1 = null;
                } else {
                  _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime);
                }
                _item.setUpdateTime(_tmpUpdateTime_1);
                final Integer _tmpDeleted_1;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmpDeleted_1 = null;
                } else {
                  // deleted is read into a boxed Integer so that NULL stays null. The WHERE clause
                  // already limits rows to deleted = 0.
                  _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted);
                }
                _item.setDeleted(_tmpDeleted_1);
                final String _tmpProjectId_1;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId_1 = null;
                } else {
                  _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item.setProjectId(_tmpProjectId_1);
                final String _tmpPackageId;
                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                  _tmpPackageId = null;
                } else {
                  _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                }
                _item.setPackageId(_tmpPackageId);
                final String _tmpDefaultText;
                if (_cursor.isNull(_cursorIndexOfDefaultText)) {
                  _tmpDefaultText = null;
                } else {
                  _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
                }
                _item.setDefaultText(_tmpDefaultText);
                final String _tmpActiveDate;
                if (_cursor.isNull(_cursorIndexOfActiveDate)) {
                  _tmpActiveDate = null;
                } else {
                  _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
                }
                _item.setActiveDate(_tmpActiveDate);
                final String _tmpIncludeCountry;
                if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
                  _tmpIncludeCountry = null;
                } else {
                  _tmpIncludeCountry = _cursor.getString(_cursorIndexOfIncludeCountry);
                }
                _item.setIncludeCountry(_tmpIncludeCountry);
                final String _tmpExcludeCountry;
                if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
                  _tmpExcludeCountry = null;
                } else {
                  _tmpExcludeCountry = _cursor.getString(_cursorIndexOfExcludeCountry);
                }
                _item.setExcludeCountry(_tmpExcludeCountry);
                final Integer _tmpSequence;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                  _tmpSequence = null;
                } else {
                  // sequence may be NULL in storage and is kept as null rather than 0.
                  _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                _item.setSequence(_tmpSequence);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
                } else {
                  _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                final String _tmpCategoryIds;
                if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
                  _tmpCategoryIds = null;
                } else {
                  _tmpCategoryIds = _cursor.getString(_cursorIndexOfCategoryIds);
                }
                _item.setCategoryIds(_tmpCategoryIds);
                final String _tmpCategoryNames;
                if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
                  _tmpCategoryNames = null;
                } else {
                  _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
                }
                _item.setCategoryNames(_tmpCategoryNames);
                final String _tmpStatusDesc;
                if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
                  _tmpStatusDesc = null;
                } else {
                  _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
                }
                _item.setStatusDesc(_tmpStatusDesc);
                final String _tmpPayType;
                if (_cursor.isNull(_cursorIndexOfPayType)) {
                  _tmpPayType = null;
                } else {
                  _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
                }
                _item.setPayType(_tmpPayType);
                final String _tmpPlatform;
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                  _tmpPlatform = null;
                } else {
                  _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
                }
                _item.setPlatform(_tmpPlatform);
                final String _tmpPayTypeName;
                if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
                  _tmpPayTypeName = null;
                } else {
                  _tmpPayTypeName = _cursor.getString(_cursorIndexOfPayTypeName);
                }
                _item.setPayTypeName(_tmpPayTypeName);
                final String _tmpPayTypeCode;
                if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
                  _tmpPayTypeCode = null;
                } else {
                  _tmpPayTypeCode = _cursor.getString(_cursorIndexOfPayTypeCode);
                }
                _item.setPayTypeCode(_tmpPayTypeCode);
                final String _tmpContentType;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                  _tmpContentType = null;
                } else {
                  _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                }
                _item.setContentType(_tmpContentType);
                final String _tmpTimeMode;
                if (_cursor.isNull(_cursorIndexOfTimeMode)) {
                  _tmpTimeMode = null;
                } else {
                  _tmpTimeMode = _cursor.getString(_cursorIndexOfTimeMode);
                }
                _item.setTimeMode(_tmpTimeMode);
                final String _tmpShowVersion;
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                  _tmpShowVersion = null;
                } else {
                  _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
                }
                _item.setShowVersion(_tmpShowVersion);
                final String _tmpBizType_1;
                if (_cursor.isNull(_cursorIndexOfBizType)) {
                  _tmpBizType_1 = null;
                } else {
                  _tmpBizType_1 = _cursor.getString(_cursorIndexOfBizType);
                }
                _item.setBizType(_tmpBizType_1);
                final String _tmpCode_1;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                  _tmpCode_1 = null;
                } else {
                  _tmpCode_1 = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode_1);
                final String _tmpResource_1;
                if (_cursor.isNull(_cursorIndexOfResource)) {
                  _tmpResource_1 = null;
                } else {
                  _tmpResource_1 = _cursor.getString(_cursorIndexOfResource);
                }
                _item.setResource(_tmpResource_1);
                final String _tmpThumbnail_1;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpThumbnail_1 = null;
                } else {
                  _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail);
                }
                _item.setThumbnail(_tmpThumbnail_1);
                final String _tmpOtherResource_1;
                if (_cursor.isNull(_cursorIndexOfOtherResource)) {
                  _tmpOtherResource_1 = null;
                } else {
                  _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource);
                }
                _item.setOtherResource(_tmpOtherResource_1);
                final String _tmpVersionFlag;
                if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
                  _tmpVersionFlag = null;
                } else {
                  _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
                }
                _item.setVersionFlag(_tmpVersionFlag);
                // save, complete, click, isNew and isForYou are read with getInt and no null
                // branch, matching how the adapters always bind them as numbers.
                _item.setSave(_cursor.getInt(_cursorIndexOfSave));
                _item.setComplete(_cursor.getInt(_cursorIndexOfComplete));
                // click is the column the SQL orders by, so the results come out with the highest
                // value first.
                _item.setClick(_cursor.getInt(_cursorIndexOfClick));
                _item.setIsNew(_cursor.getInt(_cursorIndexOfIsNew));
                _item.setIsForYou(_cursor.getInt(_cursorIndexOfIsForYou));
                final String _tmpDifficultyStarLevel;
                if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
                  _tmpDifficultyStarLevel = null;
                } else {
                  _tmpDifficultyStarLevel = _cursor.getString(_cursorIndexOfDifficultyStarLevel);
                }
                _item.setDifficultyStarLevel(_tmpDifficultyStarLevel);
                // isGuess is read the same way as the other primitive columns.
                _item.setIsGuess(_cursor.getInt(_cursorIndexOfIsGuess));
                // A null snapshot is passed through as null, so callers must handle a package that
                // has none.
                _item.setPackageSnapshot(_tmpPackageSnapshot);
              }
              final ArrayList<BeanResourceContentsDBM> _tmpResourceContentList;
              // A null id has no entry in the map, so the lookup is skipped and the code below
              // substitutes an empty list.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpResourceContentList = _collectionContents.get(_tmpKey_1);
              } else {
                _tmpResourceContentList = null;
              }
              ArrayList<BeanResourceContentsDBM> _tmpResourceContentList_1 = _tmpResourceContentList;
              // Falls back to a new empty list, so every relation carries a non-null list even
              // when the package itself is null.
              if (_tmpResourceContentList_1 == null) {
                _tmpResourceContentList_1 = new ArrayList<BeanResourceContentsDBM>();
              }
              // Wraps the package, which may be null, together with its contents. Rows sharing one
              // id receive the same list object.
              final BeanBusinessRelation _item_1 = new BeanBusinessRelation(_item,_tmpResourceContentList_1);
              _result.add(_item_1);
            }
            // Marks the read as successful just before returning, so endTransaction commits
            // instead of rolling back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the pooled statement released even when mapping throws. The
            // statement must not be used after release.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction on every path. If an exception skipped setTransactionSuccessful,
          // the transaction is rolled back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending lookup of package rows by id, without resource contents and without any status or
  // deleted filter, so rows with any status or deleted value are returned as well.
  @Override
  public Object queryPackagesByIds(final List<String> templateIds,
      final Continuation<? super List<BeanBusinessPackageDBM>> continuation) {
    final StringBuilder stringBuilder = StringUtil.newStringBuilder();
    // Builds an IN list with one placeholder per id. An empty list gives IN (), which SQLite
    // accepts and which matches no row, so the result is then empty.
    stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id in (");
    final int _inputSize = templateIds.size();
    StringUtil.appendPlaceholders(stringBuilder, _inputSize);
    stringBuilder.append(")");
    final String _sql = stringBuilder.toString();
    // Parameters come only from templateIds; three ids give IN (?,?,?) and an argument count of 3.
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized exactly for the ids and released in the finally block of the
    // callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order from index 1. A null element binds NULL and matches nothing. A duplicate
    // id still returns its row only once, since IN tests set membership.
    for (String _item : templateIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The signal lets the coroutine cancel a long-running read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs this query without a transaction, since it reads one table in a
    // single pass.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BeanBusinessPackageDBM>>() {
      @Override
      public List<BeanBusinessPackageDBM> call() throws Exception {
        // Passes false for the copy flag, because this cursor is read only once from start to end.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same 54 lookups as in the other mappers; getColumnIndexOrThrow fails fast on a missing
          // column.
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
          // The _1 suffix on these locals only separates the snapshot_ column indexes from the
          // top-level ones with the same base names.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_id");
          final int _cursorIndexOfCreator_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_creator");
          final int _cursorIndexOfCreateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_createTime");
          final int _cursorIndexOfUpdater_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updater");
          final int _cursorIndexOfUpdateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updateTime");
          final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_deleted");
          final int _cursorIndexOfProjectId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_projectId");
          final int _cursorIndexOfCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_code");
          final int _cursorIndexOfResource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resource");
          final int _cursorIndexOfThumbnail_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_thumbnail");
          final int _cursorIndexOfOtherResource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_otherResource");
          final int _cursorIndexOfTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_typeDesc");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_type");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_version");
          final int _cursorIndexOfResourceContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentIds");
          final int _cursorIndexOfResourceContentSnapshotList = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentSnapshotList");
          final int _cursorIndexOfBizType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_bizType");
          // Unlike the relation queries, this mapper has no all-NULL package check, so every row
          // yields a non-null BeanBusinessPackageDBM.
          final List<BeanBusinessPackageDBM> _result = new ArrayList<BeanBusinessPackageDBM>(_cursor.getCount());
          // One package per row. The SQL has no ORDER BY, so results follow SQLite's order, not
          // the order of templateIds.
          while(_cursor.moveToNext()) {
            final BeanPackageSnapshotDBM _tmpPackageSnapshot;
            // The embedded snapshot stays null only when every one of its columns is null.
            if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1))) {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId_1);
              }
              final String _tmpCreator;
              if (_cursor.isNull(_cursorIndexOfCreator_1)) {
                _tmpCreator = null;
              } else {
                _tmpCreator = _cursor.getString(_cursorIndexOfCreator_1);
              }
              final String _tmpCreateTime;
              if (_cursor.isNull(_cursorIndexOfCreateTime_1)) {
                _tmpCreateTime = null;
              } else {
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime_1);
              }
              final String _tmpUpdater;
              if (_cursor.isNull(_cursorIndexOfUpdater_1)) {
                _tmpUpdater = null;
              } else {
                _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater_1);
              }
              final String _tmpUpdateTime;
              if (_cursor.isNull(_cursorIndexOfUpdateTime_1)) {
                _tmpUpdateTime = null;
              } else {
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime_1);
              }
              final Integer _tmpDeleted;
              if (_cursor.isNull(_cursorIndexOfDeleted_1)) {
                _tmpDeleted = null;
              } else {
                _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted_1);
              }
              final String _tmpProjectId;
              if (_cursor.isNull(_cursorIndexOfProjectId_1)) {
                _tmpProjectId = null;
              } else {
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId_1);
              }
              final String _tmpCode;
              if (_cursor.isNull(_cursorIndexOfCode_1)) {
                _tmpCode = null;
              } else {
                _tmpCode = _cursor.getString(_cursorIndexOfCode_1);
              }
              final String _tmpResource;
              if (_cursor.isNull(_cursorIndexOfResource_1)) {
                _tmpResource = null;
              } else {
                _tmpResource = _cursor.getString(_cursorIndexOfResource_1);
              }
              final String _tmpThumbnail;
              if (_cursor.isNull(_cursorIndexOfThumbnail_1)) {
                _tmpThumbnail = null;
              } else {
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail_1);
              }
              final String _tmpOtherResource;
              if (_cursor.isNull(_cursorIndexOfOtherResource_1)) {
                _tmpOtherResource = null;
              } else {
                _tmpOtherResource = _cursor.getString(_cursorIndexOfOtherResource_1);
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
              final String _tmpBizType;
              if (_cursor.isNull(_cursorIndexOfBizType_1)) {
                _tmpBizType = null;
              } else {
                _tmpBizType = _cursor.getString(_cursorIndexOfBizType_1);
              }
              // Builds the snapshot from the 17 values in their declared column order.
              _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpCode,_tmpResource,_tmpThumbnail,_tmpOtherResource,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType);
            }  else  {
              _tmpPackageSnapshot = null;
            }
            final BeanBusinessPackageDBM _item;
            // Each row gets a fresh object, so callers may change the returned packages without
            // affecting one another.
            _item = new BeanBusinessPackageDBM();
            final String _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId_1);
            final String _tmpCreator_1;
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator_1 = null;
            } else {
              _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator);
            }
            _item.setCreator(_tmpCreator_1);
            final String _tmpCreateTime_1;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime_1 = null;
            } else {
              _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(_tmpCreateTime_1);
            final String _tmpUpdater_1;
            if (_cursor.isNull(_cursorIndexOfUpdater)) {
              _tmpUpdater_1 = null;
            } else {
              _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater);
            }
            _item.setUpdater(_tmpUpdater_1);
            final String _tmpUpdateTime_1;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime_1 = null;
            } else {
              _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime_1);
            final Integer _tmpDeleted_1;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmpDeleted_1 = null;
            } else {
              _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            _item.setDeleted(_tmpDeleted_1);
            final String _tmpProjectId_1;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId_1 = null;
            } else {
              _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId);
            }
            _item.setProjectId(_tmpProjectId_1);
            final String _tmpPackageId;
            if (_cursor.isNull(_cursorIndexOfPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
            }
            _item.setPackageId(_tmpPackageId);
            final String _tmpDefaultText;
            if (_cursor.isNull(_cursorIndexOfDefaultText)) {
              _tmpDefaultText = null;
            } else {
              _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
            }
            _item.setDefaultText(_tmpDefaultText);
            final String _tmpActiveDate;
            if (_cursor.isNull(_cursorIndexOfActiveDate)) {
              _tmpActiveDate = null;
            } else {
              _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
            }
            _item.setActiveDate(_tmpActiveDate);
            final String _tmpIncludeCountry;
            if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
              _tmpIncludeCountry = null;
            } else {
              _tmpIncludeCountry = _cursor.getString(_cursorIndexOfIncludeCountry);
            }
            _item.setIncludeCountry(_tmpIncludeCountry);
            final String _tmpExcludeCountry;
            if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
              _tmpExcludeCountry = null;
            } else {
              _tmpExcludeCountry = _cursor.getString(_cursorIndexOfExcludeCountry);
            }
            _item.setExcludeCountry(_tmpExcludeCountry);
            final Integer _tmpSequence;
            if (_cursor.isNull(_cursorIndexOfSequence)) {
              _tmpSequence = null;
            } else {
              _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
            }
            _item.setSequence(_tmpSequence);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final String _tmpCategoryIds;
            if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
              _tmpCategoryIds = null;
            } else {
              _tmpCategoryIds = _cursor.getString(_cursorIndexOfCategoryIds);
            }
            _item.setCategoryIds(_tmpCategoryIds);
            final String _tmpCategoryNames;
            if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
              _tmpCategoryNames = null;
            } else {
              _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
            }
            _item.setCategoryNames(_tmpCategoryNames);
            final String _tmpStatusDesc;
            if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
              _tmpStatusDesc = null;
            } else {
              _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
            }
            _item.setStatusDesc(_tmpStatusDesc);
            final String _tmpPayType;
            if (_cursor.isNull(_cursorIndexOfPayType)) {
              _tmpPayType = null;
            } else {
              _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
            }
            _item.setPayType(_tmpPayType);
            final String _tmpPlatform;
            if (_cursor.isNull(_cursorIndexOfPlatform)) {
              _tmpPlatform = null;
            } else {
              _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
            }
            _item.setPlatform(_tmpPlatform);
            final String _tmpPayTypeName;
            if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
              _tmpPayTypeName = null;
            } else {
              _tmpPayTypeName = _cursor.getString(_cursorIndexOfPayTypeName);
            }
            _item.setPayTypeName(_tmpPayTypeName);
            final String _tmpPayTypeCode;
            if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
              _tmpPayTypeCode = null;
            } else {
              _tmpPayTypeCode = _cursor.getString(_cursorIndexOfPayTypeCode);
            }
            _item.setPayTypeCode(_tmpPayTypeCode);
            final String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }
            _item.setContentType(_tmpContentType);
            final String _tmpTimeMode;
            if (_cursor.isNull(_cursorIndexOfTimeMode)) {
              _tmpTimeMode = null;
            } else {
              _tmpTimeMode = _cursor.getString(_cursorIndexOfTimeMode);
            }
            _item.setTimeMode(_tmpTimeMode);
            final String _tmpShowVersion;
            if (_cursor.isNull(_cursorIndexOfShowVersion)) {
              _tmpShowVersion = null;
            } else {
              _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
            }
            _item.setShowVersion(_tmpShowVersion);
            final String _tmpBizType_1;
            if (_cursor.isNull(_cursorIndexOfBizType)) {
              _tmpBizType_1 = null;
            } else {
              _tmpBizType_1 = _cursor.getString(_cursorIndexOfBizType);
            }
            _item.setBizType(_tmpBizType_1);
            final String _tmpCode_1;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode_1 = null;
            } else {
              _tmpCode_1 = _cursor.getString(_cursorIndexOfCode);
            }
            _item.setCode(_tmpCode_1);
            final String _tmpResource_1;
            if (_cursor.isNull(_cursorIndexOfResource)) {
              _tmpResource_1 = null;
            } else {
              _tmpResource_1 = _cursor.getString(_cursorIndexOfResource);
            }
            _item.setResource(_tmpResource_1);
            final String _tmpThumbnail_1;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail_1 = null;
            } else {
              _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail);
            }
            _item.setThumbnail(_tmpThumbnail_1);
            final String _tmpOtherResource_1;
            if (_cursor.isNull(_cursorIndexOfOtherResource)) {
              _tmpOtherResource_1 = null;
            } else {
              _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource);
            }
            _item.setOtherResource(_tmpOtherResource_1);
            final String _tmpVersionFlag;
            if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
              _tmpVersionFlag = null;
            } else {
              _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
            }
            _item.setVersionFlag(_tmpVersionFlag);
            // Primitive columns pass through final int locals into the setters with no null check.
            final int _tmpSave;
            _tmpSave = _cursor.getInt(_cursorIndexOfSave);
            _item.setSave(_tmpSave);
            final int _tmpComplete;
            _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
            _item.setComplete(_tmpComplete);
            final int _tmpClick;
            _tmpClick = _cursor.getInt(_cursorIndexOfClick);
            _item.setClick(_tmpClick);
            final int _tmpIsNew;
            _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
            _item.setIsNew(_tmpIsNew);
            final int _tmpIsForYou;
            _tmpIsForYou = _cursor.getInt(_cursorIndexOfIsForYou);
            _item.setIsForYou(_tmpIsForYou);
            final String _tmpDifficultyStarLevel;
            if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
              _tmpDifficultyStarLevel = null;
            } else {
              _tmpDifficultyStarLevel = _cursor.getString(_cursorIndexOfDifficultyStarLevel);
            }
            _item.setDifficultyStarLevel(_tmpDifficultyStarLevel);
            final int _tmpIsGuess;
            _tmpIsGuess = _cursor.getInt(_cursorIndexOfIsGuess);
            _item.setIsGuess(_tmpIsGuess);
            // The snapshot is attached last and may be null.
            _item.setPackageSnapshot(_tmpPackageSnapshot);
            _result.add(_item);
          }
          // The returned list is never null; it is empty when no id matched.
          return _result;
        } finally {
          // Runs before the coroutine resumes, so the pooled statement becomes available again
          // right away.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /*
   * Finds business packages by their ids and maps each row, with its optional
   * package snapshot, into a BeanBusinessPackageDBM. The snapshot stays null
   * when all of its columns are null.
   */
  @Override
  public List<BeanBusinessPackageDBM> queryByPackageIds(final List<String> ids) {
    // Blocking twin of queryPackagesByIds: the same SQL, run on the calling thread, with the list
    // returned directly. Room's query path rejects a call on the main thread unless the database
    // was built to allow main-thread queries.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals ids.size(). An empty list yields IN (), so the method returns an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Room's guard against running this blocking query from inside a suspending transaction opened
    // elsewhere. It throws in that case instead of letting the call wait on a connection that
    // transaction holds.
    __db.assertNotSuspendingTransaction();
    // No transaction and no copy flag: the cursor is read once, top to bottom.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // The list is sized to the row count, since each row maps to exactly one package.
      final List<BeanBusinessPackageDBM> _result = new ArrayList<BeanBusinessPackageDBM>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BeanBusinessPackageDBM _item_1;
        final BeanPackageSnapshotDBM _tmpPackageSnapshot;
        // Builds a snapshot when any of the 17 snapshot_ columns holds a value. A row written
        // without a snapshot has all of them NULL and keeps a null snapshot.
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
          // The argument order follows the snapshot_ columns from id to bizType, matching the
          // adapters' parameter order 38 to 54.
          _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpSnapshotId, _tmpSnapshotCreator, _tmpSnapshotCreateTime,
              _tmpSnapshotUpdater, _tmpSnapshotUpdateTime, _tmpSnapshotDeleted, _tmpSnapshotProjectId, _tmpSnapshotCode,
              _tmpSnapshotResource, _tmpSnapshotThumbnail, _tmpSnapshotOtherResource, _tmpSnapshotTypeDesc,
              _tmpSnapshotType, _tmpSnapshotVersion, _tmpSnapshotResourceContentIds,
              _tmpSnapshotResourceContentSnapshotList, _tmpSnapshotBizType);
        } else {
          _tmpPackageSnapshot = null;
        }
        _item_1 = new BeanBusinessPackageDBM();
        // Here the null checks sit inside the setter calls instead of using locals; the result per
        // column is the same as in the other mappers.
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
        // The primitive columns are read as plain ints with no null branch, as in the adapters'
        // bind.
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
        _item_1.setIsGuess(_cursor.getInt(_cursorIndexOfIsGuess));
        // The snapshot, possibly null, is set after all plain columns.
        _item_1.setPackageSnapshot(_tmpPackageSnapshot);
        _result.add(_item_1);
      }
      // Returns an empty list, never null, when nothing matched.
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the query resources in the order
      // they were taken.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the active, non-deleted business packages with the given ids, each joined with its resource contents.
  @Override
  public Object queryBusinessRelationsByIds(final List<String> packageIds,
      final Continuation<? super List<BeanBusinessRelation>> p1) {
    // Suspending. The returned Object is the coroutine result that Room produces, and the callable
    // below runs on Room's transaction executor.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id in (");
    final int _inputSize = packageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Keeps only rows with deleted = 0 and status = 1 and sorts by sequence, highest first. SQLite
    // sorts NULL below every other value, so rows with a NULL sequence come last here.
    _stringBuilder.append(") and deleted = 0 and status = 1 ORDER BY sequence DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The argument count covers only the ids; the filters and the ORDER BY are literal text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Parameters 1 to n are the ids in list order. An empty list makes IN () match nothing.
    for (String _item : packageIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Lets cancellation of the calling coroutine interrupt the SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs in a transaction so that the package rows and the resource contents read by
    // fillByBusinessPackageIds see the same database state.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanBusinessRelation>>() {
      @Override
      public List<BeanBusinessRelation> call() throws Exception {
        // The transaction is ended in the outermost finally, after the cursor is closed and the
        // statement released.
        __db.beginTransaction();
        try {
          // The copy flag is true because this cursor is walked twice.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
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
            // The snapshot_ column indexes are looked up separately; a top-level name and its
            // snapshot_ counterpart are different columns.
            final int _cursorIndexOfId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_id");
            final int _cursorIndexOfCreator_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_creator");
            final int _cursorIndexOfCreateTime_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_createTime");
            final int _cursorIndexOfUpdater_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updater");
            final int _cursorIndexOfUpdateTime_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updateTime");
            final int _cursorIndexOfDeleted_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_deleted");
            final int _cursorIndexOfProjectId_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_projectId");
            final int _cursorIndexOfCode_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_code");
            final int _cursorIndexOfResource_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resource");
            final int _cursorIndexOfThumbnail_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_thumbnail");
            final int _cursorIndexOfOtherResource_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_otherResource");
            final int _cursorIndexOfTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_typeDesc");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_version");
            final int _cursorIndexOfResourceContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentIds");
            final int _cursorIndexOfResourceContentSnapshotList = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentSnapshotList");
            final int _cursorIndexOfBizType_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_bizType");
            // One list per distinct package id, each created empty before any contents are read.
            final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionPackage = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
            // The first pass only registers ids. The result order is taken from the cursor on the
            // second pass, so the map's internal order does not matter.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<BeanResourceContentsDBM> _tmpPackageContentsList = _collectionPackage.get(_tmpKey);
                if (_tmpPackageContentsList == null) {
                  _tmpPackageContentsList = new ArrayList<BeanResourceContentsDBM>();
                  _collectionPackage.put(_tmpKey, _tmpPackageContentsList);
                }
              }
            }
            // Rewinds so the second pass reads the same rows again in the same ORDER BY sequence.
            _cursor.moveToPosition(-1);
            // Fills every list with matching BeanResourceContentsDBM rows, splitting into chunks
            // past 999 ids.
            fillByBusinessPackageIds(_collectionPackage);
            // One relation per row, so the result keeps the ordering by sequence.
            final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final BeanBusinessPackageDBM _item_1;
              // Builds a package unless all 54 columns are NULL. The negated form is equivalent to
              // the all-NULL test that queryHotPackages writes the other way round.
              if ( ! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfCreator_4) && _cursor.isNull(_cursorIndexOfCreateTime_4) && _cursor.isNull(_cursorIndexOfUpdater_4) && _cursor.isNull(_cursorIndexOfUpdateTime_4) && _cursor.isNull(_cursorIndexOfDeleted_4) && _cursor.isNull(_cursorIndexOfProjectId_4) && _cursor.isNull(_cursorIndexOfCode_4) && _cursor.isNull(_cursorIndexOfResource_4) && _cursor.isNull(_cursorIndexOfThumbnail_4) && _cursor.isNull(_cursorIndexOfOtherResource_4) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_4))) {
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // A package whose 17 snapshot_ columns are all NULL gets a null snapshot while its
                // other fields are still filled.
                if (_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfCreator_4) && _cursor.isNull(_cursorIndexOfCreateTime_4) && _cursor.isNull(_cursorIndexOfUpdater_4) && _cursor.isNull(_cursorIndexOfUpdateTime_4) && _cursor.isNull(_cursorIndexOfDeleted_4) && _cursor.isNull(_cursorIndexOfProjectId_4) && _cursor.isNull(_cursorIndexOfCode_4) && _cursor.isNull(_cursorIndexOfResource_4) && _cursor.isNull(_cursorIndexOfThumbnail_4) && _cursor.isNull(_cursorIndexOfOtherResource_4) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_4)) {
                  _tmpPackageSnapshot = null;
                } else {
                  final String _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfId_4)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getString(_cursorIndexOfId_4);
                  }
                  final String _tmpCreator;
                  if (_cursor.isNull(_cursorIndexOfCreator_4)) {
                    _tmpCreator = null;
                  } else {
                    _tmpCreator = _cursor.getString(_cursorIndexOfCreator_4);
                  }
                  final String _tmpCreateTime;
                  if (_cursor.isNull(_cursorIndexOfCreateTime_4)) {
                    _tmpCreateTime = null;
                  } else {
                    _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime_4);
                  }
                  final String _tmpUpdater;
                  if (_cursor.isNull(_cursorIndexOfUpdater_4)) {
                    _tmpUpdater = null;
                  } else {
                    _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater_4);
                  }
                  final String _tmpUpdateTime;
                  if (_cursor.isNull(_cursorIndexOfUpdateTime_4)) {
                    _tmpUpdateTime = null;
                  } else {
                    _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime_4);
                  }
                  final Integer _tmpDeleted;
                  if (_cursor.isNull(_cursorIndexOfDeleted_4)) {
                    _tmpDeleted = null;
                  } else {
                    _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted_4);
                  }
                  final String _tmpProjectId;
                  if (_cursor.isNull(_cursorIndexOfProjectId_4)) {
                    _tmpProjectId = null;
                  } else {
                    _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId_4);
                  }
                  final String _tmpCode;
                  if (_cursor.isNull(_cursorIndexOfCode_4)) {
                    _tmpCode = null;
                  } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode_4);
                  }
                  final String _tmpResource;
                  if (_cursor.isNull(_cursorIndexOfResource_4)) {
                    _tmpResource = null;
                  } else {
                    _tmpResource = _cursor.getString(_cursorIndexOfResource_4);
                  }
                  final String _tmpThumbnail;
                  if (_cursor.isNull(_cursorIndexOfThumbnail_4)) {
                    _tmpThumbnail = null;
                  } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail_4);
                  }
                  final String _tmpOtherResource;
                  if (_cursor.isNull(_cursorIndexOfOtherResource_4)) {
                    _tmpOtherResource = null;
                  } else {
                    _tmpOtherResource = _cursor.getString(_cursorIndexOfOtherResource_4);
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
                  final String _tmpBizType;
                  if (_cursor.isNull(_cursorIndexOfBizType_4)) {
                    _tmpBizType = null;
                  } else {
                    _tmpBizType = _cursor.getString(_cursorIndexOfBizType_4);
                  }
                  // The arguments follow the snapshot_ column order. Swapping two string arguments
                  // would compile but store values in the wrong fields.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId_1,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpCode,_tmpResource,_tmpThumbnail,_tmpOtherResource,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType);
                }
                // The package fields are set one by one; every nullable column keeps NULL as null.
                _item_1 = new BeanBusinessPackageDBM();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _item_1.setId(_tmpId);
                final String _tmpCreator_1;
                if (_cursor.isNull(_cursorIndexOfCreator)) {
                  _tmpCreator_1 = null;
                } else {
                  _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator);
                }
                _item_1.setCreator(_tmpCreator_1);
                final String _tmpCreateTime_1;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime_1 = null;
                } else {
                  _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime);
                }
                _item_1.setCreateTime(_tmpCreateTime_1);
                final String _tmpUpdater_1;
                if (_cursor.isNull(_cursorIndexOfUpdater)) {
                  _tmpUpdater_1 = null;
                } else {
                  _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater);
                }
                _item_1.setUpdater(_tmpUpdater_1);
                final String _tmpUpdateTime_1;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpUpdateTime_1 = null;
                } else {
                  _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime);
                }
                _item_1.setUpdateTime(_tmpUpdateTime_1);
                final Integer _tmpDeleted_1;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmpDeleted_1 = null;
                } else {
                  _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted);
                }
                _item_1.setDeleted(_tmpDeleted_1);
                final String _tmpProjectId_1;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId_1 = null;
                } else {
                  _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId);
                }
                _item_1.setProjectId(_tmpProjectId_1);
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
                final String _tmpBizType_1;
                if (_cursor.isNull(_cursorIndexOfBizType)) {
                  _tmpBizType_1 = null;
                } else {
                  _tmpBizType_1 = _cursor.getString(_cursorIndexOfBizType);
                }
                _item_1.setBizType(_tmpBizType_1);
                final String _tmpCode_1;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                  _tmpCode_1 = null;
                } else {
                  _tmpCode_1 = _cursor.getString(_cursorIndexOfCode);
                }
                _item_1.setCode(_tmpCode_1);
                final String _tmpResource_1;
                if (_cursor.isNull(_cursorIndexOfResource)) {
                  _tmpResource_1 = null;
                } else {
                  _tmpResource_1 = _cursor.getString(_cursorIndexOfResource);
                }
                _item_1.setResource(_tmpResource_1);
                final String _tmpThumbnail_1;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpThumbnail_1 = null;
                } else {
                  _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail);
                }
                _item_1.setThumbnail(_tmpThumbnail_1);
                final String _tmpOtherResource_1;
                if (_cursor.isNull(_cursorIndexOfOtherResource)) {
                  _tmpOtherResource_1 = null;
                } else {
                  _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource);
                }
                _item_1.setOtherResource(_tmpOtherResource_1);
                final String _tmpVersionFlag;
                if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
                  _tmpVersionFlag = null;
                } else {
                  _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
                }
                _item_1.setVersionFlag(_tmpVersionFlag);
                // The numeric flag and count columns are copied as ints, and each keeps the exact
                // number stored.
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
                // The snapshot is set last, after all the plain columns.
                _item_1.setPackageSnapshot(_tmpPackageSnapshot);
              } else  {
                // Reached only when every column is NULL. The relation is still added, with a null
                // package.
                _item_1 = null;
              }
              final ArrayList<BeanResourceContentsDBM> _tmpPackageContentsList_1;
              final String _tmpKey_1;
              // Looks up with the same id string used as a map key in the first pass, so each row
              // finds the list filled for it.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpPackageContentsList_1 = _collectionPackage.get(_tmpKey_1);
              } else {
                _tmpPackageContentsList_1 = null;
              }
              ArrayList<BeanResourceContentsDBM> _tmpPackageContentsList_2 = _tmpPackageContentsList_1;
              // A null id or a missing entry is replaced by a new empty list.
              if (_tmpPackageContentsList_1 == null) {
                _tmpPackageContentsList_2 = new ArrayList<BeanResourceContentsDBM>();
              }
              // Rows sharing an id get the same list object, while each gets its own package
              // object.
              final BeanBusinessRelation _item_2 = new BeanBusinessRelation(_item_1, _tmpPackageContentsList_2);
              _result.add(_item_2);
            }
            // Commits the read-only transaction. The finally blocks then close the cursor, release
            // the statement and end the transaction, in that order.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Always closes the cursor, even when building a relation throws.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Rolls back if the success flag was not set.
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Blocking relation lookup by ids with the same deleted = 0 and status = 1 filter as
  // queryBusinessRelationsByIds but no ORDER BY, so the result order is whatever SQLite returns.
  @Override
  public List<BeanBusinessRelation> queryPackageRelationsByIds(final List<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // An empty ids list gives IN (), which matches nothing, so the method runs an otherwise normal
    // transaction and returns an empty list.
    _stringBuilder.append(") and deleted = 0 and status = 1");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The argument count covers only the ids, since the filters are literal.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Checked before the transaction starts, so misuse fails before any lock is taken.
    __db.assertNotSuspendingTransaction();
    // Opens the transaction on the calling thread; the outer finally ends it even if mapping
    // throws.
    __db.beginTransaction();
    try {
      // The copy flag is true because the cursor is walked twice below.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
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
        // The trailing underscore in these local names only separates the snapshot_ indexes from
        // the top-level ones.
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
        // Registers each non-null id once; a second row with the same id finds its list already
        // present.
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
        // Without this rewind the second loop would start after the last row and the method would
        // return an empty list.
        _cursor.moveToPosition(-1);
        // Loads contents for all collected ids before any relation is built, so each list is
        // complete when it is wrapped.
        fillByBusinessPackageIds(_collectionResources);
        // The list is sized to the row count, one relation per row.
        final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final BeanBusinessPackageDBM _item_1;
          // All-NULL rows, which the adapters never write, map to a null package.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfId_) && _cursor.isNull(_cursorIndexOfCreator_) && _cursor.isNull(_cursorIndexOfCreateTime_) && _cursor.isNull(_cursorIndexOfUpdater_) && _cursor.isNull(_cursorIndexOfUpdateTime_) && _cursor.isNull(_cursorIndexOfDeleted_) && _cursor.isNull(_cursorIndexOfProjectId_) && _cursor.isNull(_cursorIndexOfCode_) && _cursor.isNull(_cursorIndexOfResource_) && _cursor.isNull(_cursorIndexOfThumbnail_) && _cursor.isNull(_cursorIndexOfOtherResource_) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_)) {
            _item_1 = null;
          } else {
            final BeanPackageSnapshotDBM _tmpPackageSnapshot;
            // The snapshot check covers only the 17 snapshot_ columns, so a package can exist with
            // a null snapshot.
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
              // Builds the snapshot from its 17 values in declared column order.
              _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId_,_tmpCreator_,_tmpCreateTime_,_tmpUpdater_,_tmpUpdateTime_,_tmpDeleted_,_tmpProjectId_,_tmpCode_,_tmpResource_,_tmpThumbnail_,_tmpOtherResource_,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType_);
            }
            // The package is filled field by field, with NULL kept as null for the nullable
            // columns.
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
            // The primitive columns are read without a null check and go through final locals into
            // the setters.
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
            // The snapshot, possibly null, is attached after all plain fields.
            _item_1.setPackageSnapshot(_tmpPackageSnapshot);
          }
          final ArrayList<BeanResourceContentsDBM> _tmpResourcesCollection;
          // Only a non-null id can look up a list; the rest fall back below.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpResourcesCollection = _collectionResources.get(_tmpKey_1);
          } else {
            _tmpResourcesCollection = null;
          }
          final ArrayList<BeanResourceContentsDBM> _tmpResources;
          // Keeps the result free of null lists: a missing map entry becomes a new empty list.
          if (_tmpResourcesCollection == null) {
            _tmpResources = new ArrayList<BeanResourceContentsDBM>();
          } else {
            _tmpResources = _tmpResourcesCollection;
          }
          // Wraps the package, possibly null, together with its contents.
          final BeanBusinessRelation _item_2 = new BeanBusinessRelation(_item_1,_tmpResources);
          _result.add(_item_2);
        }
        // Marks the transaction successful just before the result is returned.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The statement goes back to Room's pool after the cursor is closed.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction after the inner finally has closed the cursor.
      __db.endTransaction();
    }
  }

  // Loads new, active packages whose id is not excluded and whose snapshot type differs, newest first,
  // each with its resource contents.
  @Override
  public Object queryPackagesInIds(final List<String> excludedIds, final int limit,
      final String excludedTypeDesc, final Continuation<? super List<BeanBusinessRelation>> continuation) {
    // Builds id NOT IN (...) with one placeholder per excluded id, followed by one placeholder for
    // the type and one for the limit. With an empty excludedIds, NOT IN () is true for every row,
    // so only the other filters apply.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id not in (");
    final int _inputSize = excludedIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The type placeholder is appended separately right after the NOT IN list, which is why its
    // index depends on the list length.
    _stringBuilder.append(") and snapshot_typeDesc != ");
    _stringBuilder.append("?");
    // Orders by activeDate and then sequence, both descending. activeDate is written with
    // bindString, so the sort compares the stored values character by character, and sequence only
    // breaks ties between equal activeDate values.
    _stringBuilder.append(" and deleted = 0 and status = 1 and isNew = 1 ORDER BY activeDate DESC, sequence DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // For three excluded ids the count is 3 + 1 + 1 = 5, with the type at index 4 and the limit at
    // index 5.
    final int _argCount = _inputSize + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The ids fill indexes 1 to n in list order; a null element binds NULL, which never equals an
    // id.
    for (String _item : excludedIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The type index n + 1 is computed from the input size rather than taken from the loop
    // counter; both give the same value.
    _argIndex = 1 + _inputSize;
    // A null type makes snapshot_typeDesc != NULL unknown for every row, so no rows come back.
    // Rows with a NULL snapshot_typeDesc are excluded for the same reason.
    if (excludedTypeDesc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludedTypeDesc);
    }
    // The limit takes the last index, n + 2. SQLite treats a negative limit as no limit, and 0
    // returns nothing.
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs on Room's transaction executor and can be cancelled through the signal.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanBusinessRelation>>() {
      @Override
      public List<BeanBusinessRelation> call() throws Exception {
        // The transaction spans both cursor passes and the contents lookup.
        __db.beginTransaction();
        try {
          // The copy flag is true because the rows are read twice.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // These locals are numbered by column position in the table: First is id,
            // ThirtySeventh is isGuess, and ThirtyEighth to FiftyFourth are the 17 snapshot_
            // columns.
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
            // ThirtyEighth starts the snapshot block, matching parameter 38 in the adapters.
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
            // Maps each package id to the list that fillByBusinessPackageIds fills.
            final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionResourceContentList = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
            // Reads the key with a null check and registers only non-null ids, creating a list
            // only for an id that is not yet present.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfFirst)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfFirst);
              }
              // The get-then-put keeps the first list for a repeated id, so duplicates share one
              // list.
              if (_tmpKey != null && (_collectionResourceContentList.get(_tmpKey) == null)) {
                _collectionResourceContentList.put(_tmpKey, new ArrayList<BeanResourceContentsDBM>());
              }
            }
            // Rewinds before the second pass; without it no relation would be built.
            _cursor.moveToPosition(-1);
            // Must come before the second pass so the lists are filled when they are wrapped.
            fillByBusinessPackageIds(_collectionResourceContentList);
            // One relation per row, in the order given by activeDate and sequence.
            final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final BeanBusinessRelation _item_1;
              final BeanBusinessPackageDBM _tmpPackage;
              // A negated all-NULL test over all 54 columns, First through FiftyFourth: any
              // non-null column produces a package.
              if (!(_cursor.isNull(_cursorIndexOfFirst) && _cursor.isNull(_cursorIndexOfSecond) && _cursor.isNull(_cursorIndexOfThird) && _cursor.isNull(_cursorIndexOfFourth) && _cursor.isNull(_cursorIndexOfFifth) && _cursor.isNull(_cursorIndexOfSixth) && _cursor.isNull(_cursorIndexOfSeventh) && _cursor.isNull(_cursorIndexOfEighth) && _cursor.isNull(_cursorIndexOfNinth) && _cursor.isNull(_cursorIndexOfTenth) && _cursor.isNull(_cursorIndexOfEleventh) && _cursor.isNull(_cursorIndexOfTwelfth) && _cursor.isNull(_cursorIndexOfThirteenth) && _cursor.isNull(_cursorIndexOfFourteenth) && _cursor.isNull(_cursorIndexOfFifteenth) && _cursor.isNull(_cursorIndexOfSixteenth) && _cursor.isNull(_cursorIndexOfSeventeenth) && _cursor.isNull(_cursorIndexOfEighteenth) && _cursor.isNull(_cursorIndexOfNineteenth) && _cursor.isNull(_cursorIndexOfTwentieth) && _cursor.isNull(_cursorIndexOfTwentyFirst) && _cursor.isNull(_cursorIndexOfTwentySecond) && _cursor.isNull(_cursorIndexOfTwentyThird) && _cursor.isNull(_cursorIndexOfTwentyFourth) && _cursor.isNull(_cursorIndexOfTwentyFifth) && _cursor.isNull(_cursorIndexOfTwentySixth) && _cursor.isNull(_cursorIndexOfTwentySeventh) && _cursor.isNull(_cursorIndexOfTwentyEighth) && _cursor.isNull(_cursorIndexOfTwentyNinth) && _cursor.isNull(_cursorIndexOfThirtieth) && _cursor.isNull(_cursorIndexOfThirtyFirst) && _cursor.isNull(_cursorIndexOfThirtySecond) && _cursor.isNull(_cursorIndexOfThirtyThird) && _cursor.isNull(_cursorIndexOfThirtyFourth) && _cursor.isNull(_cursorIndexOfThirtyFifth) && _cursor.isNull(_cursorIndexOfThirtySixth) && _cursor.isNull(_cursorIndexOfThirtySeventh) && _cursor.isNull(_cursorIndexOfThirtyEighth) && _cursor.isNull(_cursorIndexOfThirtyNinth) && _cursor.isNull(_cursorIndexOfFortieth) && _cursor.isNull(_cursorIndexOfFortyFirst) && _cursor.isNull(_cursorIndexOfFortySecond) && _cursor.isNull(_cursorIndexOfFortyThird) && _cursor.isNull(_cursorIndexOfFortyFourth) && _cursor.isNull(_cursorIndexOfFortyFifth) && _cursor.isNull(_cursorIndexOfFortySixth) && _cursor.isNull(_cursorIndexOfFortySeventh) && _cursor.isNull(_cursorIndexOfFortyEighth) && _cursor.isNull(_cursorIndexOfFortyNinth) && _cursor.isNull(_cursorIndexOfFiftieth) && _cursor.isNull(_cursorIndexOfFiftyFirst) && _cursor.isNull(_cursorIndexOfFiftySecond) && _cursor.isNull(_cursorIndexOfFiftyThird) && _cursor.isNull(_cursorIndexOfFiftyFourth))) {
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // A value in any of the snapshot columns, ThirtyEighth to FiftyFourth, yields a
                // snapshot object.
                if (!(_cursor.isNull(_cursorIndexOfThirtyEighth) && _cursor.isNull(_cursorIndexOfThirtyNinth) && _cursor.isNull(_cursorIndexOfFortieth) && _cursor.isNull(_cursorIndexOfFortyFirst) && _cursor.isNull(_cursorIndexOfFortySecond) && _cursor.isNull(_cursorIndexOfFortyThird) && _cursor.isNull(_cursorIndexOfFortyFourth) && _cursor.isNull(_cursorIndexOfFortyFifth) && _cursor.isNull(_cursorIndexOfFortySixth) && _cursor.isNull(_cursorIndexOfFortySeventh) && _cursor.isNull(_cursorIndexOfFortyEighth) && _cursor.isNull(_cursorIndexOfFortyNinth) && _cursor.isNull(_cursorIndexOfFiftieth) && _cursor.isNull(_cursorIndexOfFiftyFirst) && _cursor.isNull(_cursorIndexOfFiftySecond) && _cursor.isNull(_cursorIndexOfFiftyThird) && _cursor.isNull(_cursorIndexOfFiftyFourth))) {
                  final String _tmpId;
                  // Ternaries read each snapshot string, or null, in a single step.
                  _tmpId = _cursor.isNull(_cursorIndexOfThirtyEighth) ? null : _cursor.getString(_cursorIndexOfThirtyEighth);
                  final String _tmpCreator;
                  _tmpCreator = _cursor.isNull(_cursorIndexOfThirtyNinth) ? null : _cursor.getString(_cursorIndexOfThirtyNinth);
                  final String _tmpCreateTime;
                  _tmpCreateTime = _cursor.isNull(_cursorIndexOfFortieth) ? null : _cursor.getString(_cursorIndexOfFortieth);
                  final String _tmpUpdater;
                  _tmpUpdater = _cursor.isNull(_cursorIndexOfFortyFirst) ? null : _cursor.getString(_cursorIndexOfFortyFirst);
                  final String _tmpUpdateTime;
                  _tmpUpdateTime = _cursor.isNull(_cursorIndexOfFortySecond) ? null : _cursor.getString(_cursorIndexOfFortySecond);
                  // The snapshot's deleted field keeps the if form because it boxes an int rather
                  // than reading a string.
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
                  // The constructor receives the values in snapshot_ column order.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpCode,_tmpResource,_tmpThumbnail,_tmpOtherResource,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType);
                } else {
                  _tmpPackageSnapshot = null;
                }
                // Top-level fields follow, with First through ThirtySeventh mapped in column
                // order.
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
                // The primitive columns from ThirtyFirst to ThirtyFifth are read as ints without a
                // null check.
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
                // isNew is 1 for every row here because the SQL keeps only isNew = 1.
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
                // isGuess, ThirtySeventh, closes the top-level block.
                final int _tmpIsGuess;
                _tmpIsGuess = _cursor.getInt(_cursorIndexOfThirtySeventh);
                _tmpPackage.setIsGuess(_tmpIsGuess);
                // The snapshot, possibly null, is attached last.
                _tmpPackage.setPackageSnapshot(_tmpPackageSnapshot);
              } else {
                // Reached only for an all-NULL row; the relation is still created, with a null
                // package.
                _tmpPackage = null;
              }
              final ArrayList<BeanResourceContentsDBM> _tmpResourceContentList_1;
              // The id is read again on the second pass to find the filled list, giving the same
              // string as before.
              if (!_cursor.isNull(_cursorIndexOfFirst)) {
                _tmpResourceContentList_1 = _collectionResourceContentList.get(_cursor.getString(_cursorIndexOfFirst));
              } else {
                _tmpResourceContentList_1 = null;
              }
              final ArrayList<BeanResourceContentsDBM> _tmp_1;
              // Falls back to an empty list when the id is null or has no entry.
              if (_tmpResourceContentList_1 == null) {
                _tmp_1 = new ArrayList<BeanResourceContentsDBM>();
              } else {
                _tmp_1 = _tmpResourceContentList_1;
              }
              // Wraps the package, possibly null, with its contents list.
              _item_1 = new BeanBusinessRelation(_tmpPackage,_tmp_1);
              _result.add(_item_1);
            }
            // Commits just before returning the result.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor and frees the pooled statement on every path.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction, rolling back if the success flag was not set.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending load of every active, non-deleted package whose snapshot_typeDesc equals type, each
  // with its resource contents. There is no ORDER BY or LIMIT, so all matches come back in
  // SQLite's order.
  @Override
  public Object queryBusinessRelations(final String type,
      final Continuation<? super List<BeanBusinessRelation>> $completion) {
    // A null type binds NULL, and = NULL is never true in SQL, so the result is then an empty
    // list; rows without a snapshot never match either.
    final String _sql = "SELECT * FROM BeanBusinessPackageDBM where snapshot_typeDesc = ? and deleted = 0 and status = 1";
    // Exactly one parameter, the type, at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Lets the coroutine's cancellation stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs on Room's transaction executor, inside the transaction opened below.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<BeanBusinessRelation>>() {
      @Override
      public List<BeanBusinessRelation> call() throws Exception {
        // Keeps the id scan, the contents lookup and the mapping on one consistent snapshot of the
        // data.
        __db.beginTransaction();
        try {
          // The copy flag is true since the cursor is walked twice.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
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
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_id");
            final int _cursorIndexOfCreator_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_creator");
            final int _cursorIndexOfCreateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_createTime");
            final int _cursorIndexOfUpdater_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updater");
            final int _cursorIndexOfUpdateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updateTime");
            final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_deleted");
            final int _cursorIndexOfProjectId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_projectId");
            final int _cursorIndexOfCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_code");
            final int _cursorIndexOfResource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resource");
            final int _cursorIndexOfThumbnail_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_thumbnail");
            final int _cursorIndexOfOtherResource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_otherResource");
            final int _cursorIndexOfTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_typeDesc");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_version");
            final int _cursorIndexOfResourceContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentIds");
            final int _cursorIndexOfResourceContentSnapshotList = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentSnapshotList");
            final int _cursorIndexOfBizType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_bizType");
            // Collect the package ids first so their resource contents can be loaded in one pass
            final ArrayMap _collectionResourceContents = new ArrayMap<>();
            // First pass: registers non-null ids only.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfId);
                // A repeated id keeps the list already in the map, so rows sharing an id share one
                // list.
                if (_collectionResourceContents.get(_tmpKey) == null) {
                  _collectionResourceContents.put(_tmpKey, new ArrayList<>());
                }
              }
            }
            // Rewinds so the mapping pass starts again at the first row.
            _cursor.moveToPosition(-1);
            // The raw map is passed to the typed parameter as an unchecked conversion, which the
            // class-level unchecked suppression covers. It fills the lists in place.
            fillByBusinessPackageIds(_collectionResourceContents);
            // Sized to the row count, one relation per row.
            final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final BeanBusinessRelation _item;
              final BeanBusinessPackageDBM _tmpBusinessPackage;
              // The package is null only if all 54 columns are NULL; otherwise it is built
              // together with its optional snapshot.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1)) {
                _tmpBusinessPackage = null;
              } else {
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // A package whose 17 snapshot_ columns are all NULL gets a null snapshot.
                if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1)) {
                  _tmpPackageSnapshot = null;
                } else {
                  final String _tmpId_1;
                  if (_cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                  } else {
                    _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                  }
                  final String _tmpCreator_1;
                  if (_cursor.isNull(_cursorIndexOfCreator_1)) {
                    _tmpCreator_1 = null;
                  } else {
                    _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator_1);
                  }
                  final String _tmpCreateTime_1;
                  if (_cursor.isNull(_cursorIndexOfCreateTime_1)) {
                    _tmpCreateTime_1 = null;
                  } else {
                    _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime_1);
                  }
                  final String _tmpUpdater_1;
                  if (_cursor.isNull(_cursorIndexOfUpdater_1)) {
                    _tmpUpdater_1 = null;
                  } else {
                    _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater_1);
                  }
                  final String _tmpUpdateTime_1;
                  if (_cursor.isNull(_cursorIndexOfUpdateTime_1)) {
                    _tmpUpdateTime_1 = null;
                  } else {
                    _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime_1);
                  }
                  final Integer _tmpDeleted_1;
                  if (_cursor.isNull(_cursorIndexOfDeleted_1)) {
                    _tmpDeleted_1 = null;
                  } else {
                    _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted_1);
                  }
                  final String _tmpProjectId_1;
                  if (_cursor.isNull(_cursorIndexOfProjectId_1)) {
                    _tmpProjectId_1 = null;
                  } else {
                    _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId_1);
                  }
                  final String _tmpCode_1;
                  if (_cursor.isNull(_cursorIndexOfCode_1)) {
                    _tmpCode_1 = null;
                  } else {
                    _tmpCode_1 = _cursor.getString(_cursorIndexOfCode_1);
                  }
                  final String _tmpResource_1;
                  if (_cursor.isNull(_cursorIndexOfResource_1)) {
                    _tmpResource_1 = null;
                  } else {
                    _tmpResource_1 = _cursor.getString(_cursorIndexOfResource_1);
                  }
                  final String _tmpThumbnail_1;
                  if (_cursor.isNull(_cursorIndexOfThumbnail_1)) {
                    _tmpThumbnail_1 = null;
                  } else {
                    _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail_1);
                  }
                  final String _tmpOtherResource_1;
                  if (_cursor.isNull(_cursorIndexOfOtherResource_1)) {
                    _tmpOtherResource_1 = null;
                  } else {
                    _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource_1);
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
                  final String _tmpBizType_1;
                  if (_cursor.isNull(_cursorIndexOfBizType_1)) {
                    _tmpBizType_1 = null;
                  } else {
                    _tmpBizType_1 = _cursor.getString(_cursorIndexOfBizType_1);
                  }
                  // The values go in snapshot_ column order; swapping same-typed arguments would
                  // compile but store them in the wrong fields.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(_tmpId_1,_tmpCreator_1,_tmpCreateTime_1,_tmpUpdater_1,_tmpUpdateTime_1,_tmpDeleted_1,_tmpProjectId_1,_tmpCode_1,_tmpResource_1,_tmpThumbnail_1,_tmpOtherResource_1,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType_1);
                }
                // Fields are copied one by one, with nullable columns kept as null.
                _tmpBusinessPackage = new BeanBusinessPackageDBM();
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                _tmpBusinessPackage.setId(_tmpId);
                final String _tmpCreator;
                if (_cursor.isNull(_cursorIndexOfCreator)) {
                  _tmpCreator = null;
                } else {
                  _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
                }
                _tmpBusinessPackage.setCreator(_tmpCreator);
                final String _tmpCreateTime;
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                  _tmpCreateTime = null;
                } else {
                  _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                }
                _tmpBusinessPackage.setCreateTime(_tmpCreateTime);
                final String _tmpUpdater;
                if (_cursor.isNull(_cursorIndexOfUpdater)) {
                  _tmpUpdater = null;
                } else {
                  _tmpUpdater = _cursor.getString(_cursorIndexOfUpdater);
                }
                _tmpBusinessPackage.setUpdater(_tmpUpdater);
                final String _tmpUpdateTime;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpUpdateTime = null;
                } else {
                  _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                }
                _tmpBusinessPackage.setUpdateTime(_tmpUpdateTime);
                final Integer _tmpDeleted;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmpDeleted = null;
                } else {
                  _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                }
                _tmpBusinessPackage.setDeleted(_tmpDeleted);
                final String _tmpProjectId;
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpProjectId = null;
                } else {
                  _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                }
                _tmpBusinessPackage.setProjectId(_tmpProjectId);
                final String _tmpPackageId;
                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                  _tmpPackageId = null;
                } else {
                  _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                }
                _tmpBusinessPackage.setPackageId(_tmpPackageId);
                final String _tmpDefaultText;
                if (_cursor.isNull(_cursorIndexOfDefaultText)) {
                  _tmpDefaultText = null;
                } else {
                  _tmpDefaultText = _cursor.getString(_cursorIndexOfDefaultText);
                }
                _tmpBusinessPackage.setDefaultText(_tmpDefaultText);
                final String _tmpActiveDate;
                if (_cursor.isNull(_cursorIndexOfActiveDate)) {
                  _tmpActiveDate = null;
                } else {
                  _tmpActiveDate = _cursor.getString(_cursorIndexOfActiveDate);
                }
                _tmpBusinessPackage.setActiveDate(_tmpActiveDate);
                final String _tmpIncludeCountry;
                if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
                  _tmpIncludeCountry = null;
                } else {
                  _tmpIncludeCountry = _cursor.getString(_cursorIndexOfIncludeCountry);
                }
                _tmpBusinessPackage.setIncludeCountry(_tmpIncludeCountry);
                final String _tmpExcludeCountry;
                if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
                  _tmpExcludeCountry = null;
                } else {
                  _tmpExcludeCountry = _cursor.getString(_cursorIndexOfExcludeCountry);
                }
                _tmpBusinessPackage.setExcludeCountry(_tmpExcludeCountry);
                final Integer _tmpSequence;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                  _tmpSequence = null;
                } else {
                  _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                _tmpBusinessPackage.setSequence(_tmpSequence);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpStatus = null;
                } else {
                  _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _tmpBusinessPackage.setStatus(_tmpStatus);
                final String _tmpCategoryIds;
                if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
                  _tmpCategoryIds = null;
                } else {
                  _tmpCategoryIds = _cursor.getString(_cursorIndexOfCategoryIds);
                }
                _tmpBusinessPackage.setCategoryIds(_tmpCategoryIds);
                final String _tmpCategoryNames;
                if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
                  _tmpCategoryNames = null;
                } else {
                  _tmpCategoryNames = _cursor.getString(_cursorIndexOfCategoryNames);
                }
                _tmpBusinessPackage.setCategoryNames(_tmpCategoryNames);
                final String _tmpStatusDesc;
                if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
                  _tmpStatusDesc = null;
                } else {
                  _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
                }
                _tmpBusinessPackage.setStatusDesc(_tmpStatusDesc);
                final String _tmpPayType;
                if (_cursor.isNull(_cursorIndexOfPayType)) {
                  _tmpPayType = null;
                } else {
                  _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
                }
                _tmpBusinessPackage.setPayType(_tmpPayType);
                final String _tmpPlatform;
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                  _tmpPlatform = null;
                } else {
                  _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
                }
                _tmpBusinessPackage.setPlatform(_tmpPlatform);
                final String _tmpPayTypeName;
                if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
                  _tmpPayTypeName = null;
                } else {
                  _tmpPayTypeName = _cursor.getString(_cursorIndexOfPayTypeName);
                }
                _tmpBusinessPackage.setPayTypeName(_tmpPayTypeName);
                final String _tmpPayTypeCode;
                if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
                  _tmpPayTypeCode = null;
                } else {
                  _tmpPayTypeCode = _cursor.getString(_cursorIndexOfPayTypeCode);
                }
                _tmpBusinessPackage.setPayTypeCode(_tmpPayTypeCode);
                final String _tmpContentType;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                  _tmpContentType = null;
                } else {
                  _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                }
                _tmpBusinessPackage.setContentType(_tmpContentType);
                final String _tmpTimeMode;
                if (_cursor.isNull(_cursorIndexOfTimeMode)) {
                  _tmpTimeMode = null;
                } else {
                  _tmpTimeMode = _cursor.getString(_cursorIndexOfTimeMode);
                }
                _tmpBusinessPackage.setTimeMode(_tmpTimeMode);
                final String _tmpShowVersion;
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                  _tmpShowVersion = null;
                } else {
                  _tmpShowVersion = _cursor.getString(_cursorIndexOfShowVersion);
                }
                _tmpBusinessPackage.setShowVersion(_tmpShowVersion);
                final String _tmpBizType;
                if (_cursor.isNull(_cursorIndexOfBizType)) {
                  _tmpBizType = null;
                } else {
                  _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
                }
                _tmpBusinessPackage.setBizType(_tmpBizType);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                  _tmpCode = null;
                } else {
                  _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _tmpBusinessPackage.setCode(_tmpCode);
                final String _tmpResource;
                if (_cursor.isNull(_cursorIndexOfResource)) {
                  _tmpResource = null;
                } else {
                  _tmpResource = _cursor.getString(_cursorIndexOfResource);
                }
                _tmpBusinessPackage.setResource(_tmpResource);
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpThumbnail = null;
                } else {
                  _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                _tmpBusinessPackage.setThumbnail(_tmpThumbnail);
                final String _tmpOtherResource;
                if (_cursor.isNull(_cursorIndexOfOtherResource)) {
                  _tmpOtherResource = null;
                } else {
                  _tmpOtherResource = _cursor.getString(_cursorIndexOfOtherResource);
                }
                _tmpBusinessPackage.setOtherResource(_tmpOtherResource);
                final String _tmpVersionFlag;
                if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
                  _tmpVersionFlag = null;
                } else {
                  _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
                }
                _tmpBusinessPackage.setVersionFlag(_tmpVersionFlag);
                // The primitive columns are read with getInt and no null check.
                final int _tmpSave;
                _tmpSave = _cursor.getInt(_cursorIndexOfSave);
                _tmpBusinessPackage.setSave(_tmpSave);
                final int _tmpComplete;
                _tmpComplete = _cursor.getInt(_cursorIndexOfComplete);
                _tmpBusinessPackage.setComplete(_tmpComplete);
                final int _tmpClick;
                _tmpClick = _cursor.getInt(_cursorIndexOfClick);
                _tmpBusinessPackage.setClick(_tmpClick);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                _tmpBusinessPackage.setIsNew(_tmpIsNew);
                final int _tmpIsForYou;
                _tmpIsForYou = _cursor.getInt(_cursorIndexOfIsForYou);
                _tmpBusinessPackage.setIsForYou(_tmpIsForYou);
                final String _tmpDifficultyStarLevel;
                if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
                  _tmpDifficultyStarLevel = null;
                } else {
                  _tmpDifficultyStarLevel = _cursor.getString(_cursorIndexOfDifficultyStarLevel);
                }
                _tmpBusinessPackage.setDifficultyStarLevel(_tmpDifficultyStarLevel);
                final int _tmpIsGuess;
                _tmpIsGuess = _cursor.getInt(_cursorIndexOfIsGuess);
                _tmpBusinessPackage.setIsGuess(_tmpIsGuess);
                // The snapshot, possibly null, is set after the plain fields.
                _tmpBusinessPackage.setPackageSnapshot(_tmpPackageSnapshot);
              }
              // Declared raw because the map is raw; its values are the ArrayLists put in during
              // the first pass.
              final ArrayList _tmpResourceContentsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey_1;
                _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                // The cast is needed because the map is raw. Every value put in the first pass is
                // an ArrayList, so the cast holds.
                _tmpResourceContentsCollection = (ArrayList) _collectionResourceContents.get(_tmpKey_1);
              } else {
                _tmpResourceContentsCollection = null;
              }
              // A missing list is replaced by a new empty one, so each relation's contents are
              // non-null.
              final ArrayList _tmpResourceContents = _tmpResourceContentsCollection != null ? _tmpResourceContentsCollection : new ArrayList<>();
              // Wraps the package, possibly null, with its contents.
              _item = new BeanBusinessRelation(_tmpBusinessPackage,_tmpResourceContents);
              _result.add(_item);
            }
            // Commits right before returning the list.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor and releases the statement on every path.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction after cleanup, rolling back on failure.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking version of queryPackagesInIds with the same SQL and parameter layout, run on the
  // calling thread inside its own transaction.
  @Override
  public List<BeanBusinessRelation> queryPackagesExcludeIds(List<String> filterIds, int limit,
      String excludedTypeDesc) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // NOT IN keeps every row whose id is absent from filterIds; an empty filterIds excludes
    // nothing.
    _stringBuilder.append("SELECT * FROM BeanBusinessPackageDBM where id not in (");
    final int _inputSize = filterIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and snapshot_typeDesc != ");
    _stringBuilder.append("?");
    // Same filters and ordering as queryPackagesInIds: active, non-deleted, isNew = 1, and newest
    // activeDate first, then highest sequence.
    _stringBuilder.append(" and deleted = 0 and status = 1 and isNew = 1 ORDER BY activeDate DESC, sequence DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Written here as 1 + n + 1; the total equals the n + 2 used in queryPackagesInIds.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The ids take indexes 1 to n. With two filter ids, the type goes to 3 and the limit to 4.
    for (String _item : filterIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The type index is n + 1, computed from the input size.
    _argIndex = 1 + _inputSize;
    // A null type leaves no row that passes the != test.
    if (excludedTypeDesc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludedTypeDesc);
    }
    // The limit sits at n + 2, the last placeholder.
    _argIndex = 1 + _inputSize + 1;
    // A limit of 0 returns no rows; a negative limit means no limit in SQLite.
    _statement.bindLong(_argIndex, limit);
    // Throws if this blocking call is made inside a suspending transaction opened elsewhere.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction on the calling thread for the two-pass read.
    __db.beginTransaction();
    try {
      // The copy flag is true because the cursor is walked twice.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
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
        // One empty list per distinct non-null id, filled in place later.
        final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collection_contentList = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
        // The first pass registers ids only and builds no objects.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_contentList = _cursor.getString(_cursorIndexOfId);
            ArrayList<BeanResourceContentsDBM> _tmp_contentList = _collection_contentList.get(_tmpKey_contentList);
            if (_tmp_contentList == null) {
              _tmp_contentList = new ArrayList<BeanResourceContentsDBM>();
              _collection_contentList.put(_tmpKey_contentList, _tmp_contentList);
            }
          }
        }
        // Rewinds for the mapping pass; without it the result would be empty.
        _cursor.moveToPosition(-1);
        // Loads every package's contents before the relations are built.
        fillByBusinessPackageIds(_collection_contentList);
        // One relation per row, in the SQL's order.
        final List<BeanBusinessRelation> _result = new ArrayList<BeanBusinessRelation>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final BeanBusinessPackageDBM _item_1;
          // All 54 columns NULL gives a null package; the adapters never write such a row.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfSnapshotId) && _cursor.isNull(_cursorIndexOfSnapshotCreator) && _cursor.isNull(_cursorIndexOfSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfSnapshotUpdater) && _cursor.isNull(_cursorIndexOfSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfSnapshotDeleted) && _cursor.isNull(_cursorIndexOfSnapshotProjectId) && _cursor.isNull(_cursorIndexOfSnapshotCode) && _cursor.isNull(_cursorIndexOfSnapshotResource) && _cursor.isNull(_cursorIndexOfSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfSnapshotTypeDesc) && _cursor.isNull(_cursorIndexOfSnapshotType) && _cursor.isNull(_cursorIndexOfSnapshotVersion) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentIds) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfSnapshotBizType)) {
            _item_1 = null;
          } else {
            final BeanPackageSnapshotDBM _tmp_1;
            // The snapshot is null when all 17 snapshot_ columns are NULL.
            if (_cursor.isNull(_cursorIndexOfSnapshotId) && _cursor.isNull(_cursorIndexOfSnapshotCreator) && _cursor.isNull(_cursorIndexOfSnapshotCreateTime) && _cursor.isNull(_cursorIndexOfSnapshotUpdater) && _cursor.isNull(_cursorIndexOfSnapshotUpdateTime) && _cursor.isNull(_cursorIndexOfSnapshotDeleted) && _cursor.isNull(_cursorIndexOfSnapshotProjectId) && _cursor.isNull(_cursorIndexOfSnapshotCode) && _cursor.isNull(_cursorIndexOfSnapshotResource) && _cursor.isNull(_cursorIndexOfSnapshotThumbnail) && _cursor.isNull(_cursorIndexOfSnapshotOtherResource) && _cursor.isNull(_cursorIndexOfSnapshotTypeDesc) && _cursor.isNull(_cursorIndexOfSnapshotType) && _cursor.isNull(_cursorIndexOfSnapshotVersion) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentIds) && _cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfSnapshotBizType)) {
              _tmp_1 = null;
            } else {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfSnapshotId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfSnapshotId);
              }
              final String _tmpCreator;
              if (_cursor.isNull(_cursorIndexOfSnapshotCreator)) {
                _tmpCreator = null;
              } else {
                _tmpCreator = _cursor.getString(_cursorIndexOfSnapshotCreator);
              }
              final String _tmpCreateTime;
              if (_cursor.isNull(_cursorIndexOfSnapshotCreateTime)) {
                _tmpCreateTime = null;
              } else {
                _tmpCreateTime = _cursor.getString(_cursorIndexOfSnapshotCreateTime);
              }
              final String _tmpUpdater;
              if (_cursor.isNull(_cursorIndexOfSnapshotUpdater)) {
                _tmpUpdater = null;
              } else {
                _tmpUpdater = _cursor.getString(_cursorIndexOfSnapshotUpdater);
              }
              final String _tmpUpdateTime;
              if (_cursor.isNull(_cursorIndexOfSnapshotUpdateTime)) {
                _tmpUpdateTime = null;
              } else {
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfSnapshotUpdateTime);
              }
              final Integer _tmpDeleted;
              if (_cursor.isNull(_cursorIndexOfSnapshotDeleted)) {
                _tmpDeleted = null;
              } else {
                _tmpDeleted = _cursor.getInt(_cursorIndexOfSnapshotDeleted);
              }
              final String _tmpProjectId;
              if (_cursor.isNull(_cursorIndexOfSnapshotProjectId)) {
                _tmpProjectId = null;
              } else {
                _tmpProjectId = _cursor.getString(_cursorIndexOfSnapshotProjectId);
              }
              final String _tmpCode;
              if (_cursor.isNull(_cursorIndexOfSnapshotCode)) {
                _tmpCode = null;
              } else {
                _tmpCode = _cursor.getString(_cursorIndexOfSnapshotCode);
              }
              final String _tmpResource;
              if (_cursor.isNull(_cursorIndexOfSnapshotResource)) {
                _tmpResource = null;
              } else {
                _tmpResource = _cursor.getString(_cursorIndexOfSnapshotResource);
              }
              final String _tmpThumbnail;
              if (_cursor.isNull(_cursorIndexOfSnapshotThumbnail)) {
                _tmpThumbnail = null;
              } else {
                _tmpThumbnail = _cursor.getString(_cursorIndexOfSnapshotThumbnail);
              }
              final String _tmpOtherResource;
              if (_cursor.isNull(_cursorIndexOfSnapshotOtherResource)) {
                _tmpOtherResource = null;
              } else {
                _tmpOtherResource = _cursor.getString(_cursorIndexOfSnapshotOtherResource);
              }
              final String _tmpTypeDesc;
              if (_cursor.isNull(_cursorIndexOfSnapshotTypeDesc)) {
                _tmpTypeDesc = null;
              } else {
                _tmpTypeDesc = _cursor.getString(_cursorIndexOfSnapshotTypeDesc);
              }
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfSnapshotType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfSnapshotType);
              }
              final String _tmpVersion;
              if (_cursor.isNull(_cursorIndexOfSnapshotVersion)) {
                _tmpVersion = null;
              } else {
                _tmpVersion = _cursor.getString(_cursorIndexOfSnapshotVersion);
              }
              final String _tmpResourceContentIds;
              if (_cursor.isNull(_cursorIndexOfSnapshotResourceContentIds)) {
                _tmpResourceContentIds = null;
              } else {
                _tmpResourceContentIds = _cursor.getString(_cursorIndexOfSnapshotResourceContentIds);
              }
              final String _tmpResourceContentSnapshotList;
              if (_cursor.isNull(_cursorIndexOfSnapshotResourceContentSnapshotList)) {
                _tmpResourceContentSnapshotList = null;
              } else {
                _tmpResourceContentSnapshotList = _cursor.getString(_cursorIndexOfSnapshotResourceContentSnapshotList);
              }
              final String _tmpBizType;
              if (_cursor.isNull(_cursorIndexOfSnapshotBizType)) {
                _tmpBizType = null;
              } else {
                _tmpBizType = _cursor.getString(_cursorIndexOfSnapshotBizType);
              }
              // The snapshot is built from its values in column order.
              _tmp_1 = new BeanPackageSnapshotDBM(_tmpId,_tmpCreator,_tmpCreateTime,_tmpUpdater,_tmpUpdateTime,_tmpDeleted,_tmpProjectId,_tmpCode,_tmpResource,_tmpThumbnail,_tmpOtherResource,_tmpTypeDesc,_tmpType,_tmpVersion,_tmpResourceContentIds,_tmpResourceContentSnapshotList,_tmpBizType);
            }
            // Top-level fields are copied with nullable columns kept as null.
            _item_1 = new BeanBusinessPackageDBM();
            final String _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getString(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId_1);
            final String _tmpCreator_1;
            if (_cursor.isNull(_cursorIndexOfCreator)) {
              _tmpCreator_1 = null;
            } else {
              _tmpCreator_1 = _cursor.getString(_cursorIndexOfCreator);
            }
            _item_1.setCreator(_tmpCreator_1);
            final String _tmpCreateTime_1;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime_1 = null;
            } else {
              _tmpCreateTime_1 = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _item_1.setCreateTime(_tmpCreateTime_1);
            final String _tmpUpdater_1;
            if (_cursor.isNull(_cursorIndexOfUpdater)) {
              _tmpUpdater_1 = null;
            } else {
              _tmpUpdater_1 = _cursor.getString(_cursorIndexOfUpdater);
            }
            _item_1.setUpdater(_tmpUpdater_1);
            final String _tmpUpdateTime_1;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime_1 = null;
            } else {
              _tmpUpdateTime_1 = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            _item_1.setUpdateTime(_tmpUpdateTime_1);
            final Integer _tmpDeleted_1;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmpDeleted_1 = null;
            } else {
              _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            _item_1.setDeleted(_tmpDeleted_1);
            final String _tmpProjectId_1;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId_1 = null;
            } else {
              _tmpProjectId_1 = _cursor.getString(_cursorIndexOfProjectId);
            }
            _item_1.setProjectId(_tmpProjectId_1);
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
            final String _tmpBizType_1;
            if (_cursor.isNull(_cursorIndexOfBizType)) {
              _tmpBizType_1 = null;
            } else {
              _tmpBizType_1 = _cursor.getString(_cursorIndexOfBizType);
            }
            _item_1.setBizType(_tmpBizType_1);
            final String _tmpCode_1;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode_1 = null;
            } else {
              _tmpCode_1 = _cursor.getString(_cursorIndexOfCode);
            }
            _item_1.setCode(_tmpCode_1);
            final String _tmpResource_1;
            if (_cursor.isNull(_cursorIndexOfResource)) {
              _tmpResource_1 = null;
            } else {
              _tmpResource_1 = _cursor.getString(_cursorIndexOfResource);
            }
            _item_1.setResource(_tmpResource_1);
            final String _tmpThumbnail_1;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail_1 = null;
            } else {
              _tmpThumbnail_1 = _cursor.getString(_cursorIndexOfThumbnail);
            }
            _item_1.setThumbnail(_tmpThumbnail_1);
            final String _tmpOtherResource_1;
            if (_cursor.isNull(_cursorIndexOfOtherResource)) {
              _tmpOtherResource_1 = null;
            } else {
              _tmpOtherResource_1 = _cursor.getString(_cursorIndexOfOtherResource);
            }
            _item_1.setOtherResource(_tmpOtherResource_1);
            final String _tmpVersionFlag;
            if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
              _tmpVersionFlag = null;
            } else {
              _tmpVersionFlag = _cursor.getString(_cursorIndexOfVersionFlag);
            }
            _item_1.setVersionFlag(_tmpVersionFlag);
            // The primitive columns are read without a null check.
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
            // The snapshot, possibly null, is attached last.
            _item_1.setPackageSnapshot(_tmp_1);
          }
          // Not final, because the null fallback below reassigns it.
          ArrayList<BeanResourceContentsDBM> _tmpContentList;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpContentList = _collection_contentList.get(_cursor.getString(_cursorIndexOfId));
          } else {
            _tmpContentList = null;
          }
          // Gives a non-null list for a null id or a missing entry.
          if (_tmpContentList == null) {
            _tmpContentList = new ArrayList<BeanResourceContentsDBM>();
          }
          // Wraps the package, possibly null, with its contents.
          final BeanBusinessRelation _item = new BeanBusinessRelation(_item_1,_tmpContentList);
          _result.add(_item);
        }
        // Marks success so that endTransaction commits.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction on every path, rolling back if the success flag was not reached.
      __db.endTransaction();
    }
  }

  // Suspending load of one package by id, together with its resource contents. It returns null
  // when no row has that id and applies no deleted or status filter.
  @Override
  public Object queryRelation(final String id,
      Continuation<? super BeanBusinessRelation> continuation) {
    // With a null id, NULL is bound and id = NULL is never true, so the result is null.
    final String _sql = "SELECT * FROM BeanBusinessPackageDBM where id = ?";
    // The pooled query takes the single id parameter and is released in the callable's finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Lets coroutine cancellation stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs on Room's transaction executor; the callable opens the transaction itself.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<BeanBusinessRelation>() {
      @Override
      public BeanBusinessRelation call() throws Exception {
        // The transaction keeps the package row and its contents consistent with each other.
        __db.beginTransaction();
        try {
          final BeanBusinessRelation _result;
          // The copy flag is true because the cursor is scanned once for ids and then again from
          // the start.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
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
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_id");
            final int _cursorIndexOfCreator_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_creator");
            final int _cursorIndexOfCreateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_createTime");
            final int _cursorIndexOfUpdater_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updater");
            final int _cursorIndexOfUpdateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_updateTime");
            final int _cursorIndexOfDeleted_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_deleted");
            final int _cursorIndexOfProjectId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_projectId");
            final int _cursorIndexOfCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_code");
            final int _cursorIndexOfResource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resource");
            final int _cursorIndexOfThumbnail_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_thumbnail");
            final int _cursorIndexOfOtherResource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_otherResource");
            final int _cursorIndexOfTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_typeDesc");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_version");
            final int _cursorIndexOfResourceContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentIds");
            final int _cursorIndexOfResourceContentSnapshotList = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_resourceContentSnapshotList");
            final int _cursorIndexOfBizType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "snapshot_bizType");
            // Even for a single id, the same two-pass scheme is used: register the id, fill its
            // list, then map the row.
            final ArrayMap<String, ArrayList<BeanResourceContentsDBM>> _collectionResourceContents = new ArrayMap<String, ArrayList<BeanResourceContentsDBM>>();
            // Registers each non-null id found, at most the one that was asked for.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (! _cursor.isNull(_cursorIndexOfId)) {
                _tmpKey = _cursor.getString(_cursorIndexOfId);
                ArrayList<BeanResourceContentsDBM> _tmpRelation = _collectionResourceContents.get(_tmpKey);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<BeanResourceContentsDBM>();
                  _collectionResourceContents.put(_tmpKey, _tmpRelation);
                }
              }
            }
            // Rewinds so that moveToFirst below lands on the first row.
            _cursor.moveToPosition(-1);
            // Loads the resource contents for every package id collected above
            fillByBusinessPackageIds(_collectionResourceContents);
            // moveToFirst both rewinds and reports whether any row exists; false means no package
            // has this id, and the result is null. Only the first row is mapped.
            if (_cursor.moveToFirst()) {
              final BeanBusinessPackageDBM _tmpBusinessPackageDBM;
              // The package is built unless all 54 columns are NULL.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreator) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdater) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfPackageId) && _cursor.isNull(_cursorIndexOfDefaultText) && _cursor.isNull(_cursorIndexOfActiveDate) && _cursor.isNull(_cursorIndexOfIncludeCountry) && _cursor.isNull(_cursorIndexOfExcludeCountry) && _cursor.isNull(_cursorIndexOfSequence) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCategoryIds) && _cursor.isNull(_cursorIndexOfCategoryNames) && _cursor.isNull(_cursorIndexOfStatusDesc) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfPlatform) && _cursor.isNull(_cursorIndexOfPayTypeName) && _cursor.isNull(_cursorIndexOfPayTypeCode) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTimeMode) && _cursor.isNull(_cursorIndexOfShowVersion) && _cursor.isNull(_cursorIndexOfBizType) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfThumbnail) && _cursor.isNull(_cursorIndexOfOtherResource) && _cursor.isNull(_cursorIndexOfVersionFlag) && _cursor.isNull(_cursorIndexOfSave) && _cursor.isNull(_cursorIndexOfComplete) && _cursor.isNull(_cursorIndexOfClick) && _cursor.isNull(_cursorIndexOfIsNew) && _cursor.isNull(_cursorIndexOfIsForYou) && _cursor.isNull(_cursorIndexOfDifficultyStarLevel) && _cursor.isNull(_cursorIndexOfIsGuess) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1))) {
                // Here the package fields are set before the snapshot is built, the reverse of the
                // list queries; the result is the same.
                _tmpBusinessPackageDBM = new BeanBusinessPackageDBM();
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpBusinessPackageDBM.setId(null);
                } else {
                  _tmpBusinessPackageDBM.setId(_cursor.getString(_cursorIndexOfId));
                }
                if (_cursor.isNull(_cursorIndexOfCreator)) {
                  _tmpBusinessPackageDBM.setCreator(null);
                } else {
                  _tmpBusinessPackageDBM.setCreator(_cursor.getString(_cursorIndexOfCreator));
                }
                if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                  _tmpBusinessPackageDBM.setCreateTime(null);
                } else {
                  _tmpBusinessPackageDBM.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
                }
                if (_cursor.isNull(_cursorIndexOfUpdater)) {
                  _tmpBusinessPackageDBM.setUpdater(null);
                } else {
                  _tmpBusinessPackageDBM.setUpdater(_cursor.getString(_cursorIndexOfUpdater));
                }
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpBusinessPackageDBM.setUpdateTime(null);
                } else {
                  _tmpBusinessPackageDBM.setUpdateTime(_cursor.getString(_cursorIndexOfUpdateTime));
                }
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                  _tmpBusinessPackageDBM.setDeleted(null);
                } else {
                  _tmpBusinessPackageDBM.setDeleted(_cursor.getInt(_cursorIndexOfDeleted));
                }
                if (_cursor.isNull(_cursorIndexOfProjectId)) {
                  _tmpBusinessPackageDBM.setProjectId(null);
                } else {
                  _tmpBusinessPackageDBM.setProjectId(_cursor.getString(_cursorIndexOfProjectId));
                }
                if (_cursor.isNull(_cursorIndexOfPackageId)) {
                  _tmpBusinessPackageDBM.setPackageId(null);
                } else {
                  _tmpBusinessPackageDBM.setPackageId(_cursor.getString(_cursorIndexOfPackageId));
                }
                if (_cursor.isNull(_cursorIndexOfDefaultText)) {
                  _tmpBusinessPackageDBM.setDefaultText(null);
                } else {
                  _tmpBusinessPackageDBM.setDefaultText(_cursor.getString(_cursorIndexOfDefaultText));
                }
                if (_cursor.isNull(_cursorIndexOfActiveDate)) {
                  _tmpBusinessPackageDBM.setActiveDate(null);
                } else {
                  _tmpBusinessPackageDBM.setActiveDate(_cursor.getString(_cursorIndexOfActiveDate));
                }
                if (_cursor.isNull(_cursorIndexOfIncludeCountry)) {
                  _tmpBusinessPackageDBM.setIncludeCountry(null);
                } else {
                  _tmpBusinessPackageDBM.setIncludeCountry(_cursor.getString(_cursorIndexOfIncludeCountry));
                }
                if (_cursor.isNull(_cursorIndexOfExcludeCountry)) {
                  _tmpBusinessPackageDBM.setExcludeCountry(null);
                } else {
                  _tmpBusinessPackageDBM.setExcludeCountry(_cursor.getString(_cursorIndexOfExcludeCountry));
                }
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                  _tmpBusinessPackageDBM.setSequence(null);
                } else {
                  _tmpBusinessPackageDBM.setSequence(_cursor.getInt(_cursorIndexOfSequence));
                }
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpBusinessPackageDBM.setStatus(null);
                } else {
                  _tmpBusinessPackageDBM.setStatus(_cursor.getString(_cursorIndexOfStatus));
                }
                if (_cursor.isNull(_cursorIndexOfCategoryIds)) {
                  _tmpBusinessPackageDBM.setCategoryIds(null);
                } else {
                  _tmpBusinessPackageDBM.setCategoryIds(_cursor.getString(_cursorIndexOfCategoryIds));
                }
                if (_cursor.isNull(_cursorIndexOfCategoryNames)) {
                  _tmpBusinessPackageDBM.setCategoryNames(null);
                } else {
                  _tmpBusinessPackageDBM.setCategoryNames(_cursor.getString(_cursorIndexOfCategoryNames));
                }
                if (_cursor.isNull(_cursorIndexOfStatusDesc)) {
                  _tmpBusinessPackageDBM.setStatusDesc(null);
                } else {
                  _tmpBusinessPackageDBM.setStatusDesc(_cursor.getString(_cursorIndexOfStatusDesc));
                }
                if (_cursor.isNull(_cursorIndexOfPayType)) {
                  _tmpBusinessPackageDBM.setPayType(null);
                } else {
                  _tmpBusinessPackageDBM.setPayType(_cursor.getString(_cursorIndexOfPayType));
                }
                if (_cursor.isNull(_cursorIndexOfPlatform)) {
                  _tmpBusinessPackageDBM.setPlatform(null);
                } else {
                  _tmpBusinessPackageDBM.setPlatform(_cursor.getString(_cursorIndexOfPlatform));
                }
                if (_cursor.isNull(_cursorIndexOfPayTypeName)) {
                  _tmpBusinessPackageDBM.setPayTypeName(null);
                } else {
                  _tmpBusinessPackageDBM.setPayTypeName(_cursor.getString(_cursorIndexOfPayTypeName));
                }
                if (_cursor.isNull(_cursorIndexOfPayTypeCode)) {
                  _tmpBusinessPackageDBM.setPayTypeCode(null);
                } else {
                  _tmpBusinessPackageDBM.setPayTypeCode(_cursor.getString(_cursorIndexOfPayTypeCode));
                }
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                  _tmpBusinessPackageDBM.setContentType(null);
                } else {
                  _tmpBusinessPackageDBM.setContentType(_cursor.getString(_cursorIndexOfContentType));
                }
                if (_cursor.isNull(_cursorIndexOfTimeMode)) {
                  _tmpBusinessPackageDBM.setTimeMode(null);
                } else {
                  _tmpBusinessPackageDBM.setTimeMode(_cursor.getString(_cursorIndexOfTimeMode));
                }
                if (_cursor.isNull(_cursorIndexOfShowVersion)) {
                  _tmpBusinessPackageDBM.setShowVersion(null);
                } else {
                  _tmpBusinessPackageDBM.setShowVersion(_cursor.getString(_cursorIndexOfShowVersion));
                }
                if (_cursor.isNull(_cursorIndexOfBizType)) {
                  _tmpBusinessPackageDBM.setBizType(null);
                } else {
                  _tmpBusinessPackageDBM.setBizType(_cursor.getString(_cursorIndexOfBizType));
                }
                if (_cursor.isNull(_cursorIndexOfCode)) {
                  _tmpBusinessPackageDBM.setCode(null);
                } else {
                  _tmpBusinessPackageDBM.setCode(_cursor.getString(_cursorIndexOfCode));
                }
                if (_cursor.isNull(_cursorIndexOfResource)) {
                  _tmpBusinessPackageDBM.setResource(null);
                } else {
                  _tmpBusinessPackageDBM.setResource(_cursor.getString(_cursorIndexOfResource));
                }
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                  _tmpBusinessPackageDBM.setThumbnail(null);
                } else {
                  _tmpBusinessPackageDBM.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
                }
                if (_cursor.isNull(_cursorIndexOfOtherResource)) {
                  _tmpBusinessPackageDBM.setOtherResource(null);
                } else {
                  _tmpBusinessPackageDBM.setOtherResource(_cursor.getString(_cursorIndexOfOtherResource));
                }
                if (_cursor.isNull(_cursorIndexOfVersionFlag)) {
                  _tmpBusinessPackageDBM.setVersionFlag(null);
                } else {
                  _tmpBusinessPackageDBM.setVersionFlag(_cursor.getString(_cursorIndexOfVersionFlag));
                }
                // The primitive columns are read with getInt and no null check.
                _tmpBusinessPackageDBM.setSave(_cursor.getInt(_cursorIndexOfSave));
                _tmpBusinessPackageDBM.setComplete(_cursor.getInt(_cursorIndexOfComplete));
                _tmpBusinessPackageDBM.setClick(_cursor.getInt(_cursorIndexOfClick));
                _tmpBusinessPackageDBM.setIsNew(_cursor.getInt(_cursorIndexOfIsNew));
                _tmpBusinessPackageDBM.setIsForYou(_cursor.getInt(_cursorIndexOfIsForYou));
                if (_cursor.isNull(_cursorIndexOfDifficultyStarLevel)) {
                  _tmpBusinessPackageDBM.setDifficultyStarLevel(null);
                } else {
                  _tmpBusinessPackageDBM.setDifficultyStarLevel(_cursor.getString(_cursorIndexOfDifficultyStarLevel));
                }
                // isGuess is read the same way as the other primitives.
                _tmpBusinessPackageDBM.setIsGuess(_cursor.getInt(_cursorIndexOfIsGuess));
                // The snapshot is built after the plain fields in this method.
                final BeanPackageSnapshotDBM _tmpPackageSnapshot;
                // All 17 snapshot_ columns NULL gives a null snapshot.
                if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfCreator_1) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfUpdater_1) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfProjectId_1) && _cursor.isNull(_cursorIndexOfCode_1) && _cursor.isNull(_cursorIndexOfResource_1) && _cursor.isNull(_cursorIndexOfThumbnail_1) && _cursor.isNull(_cursorIndexOfOtherResource_1) && _cursor.isNull(_cursorIndexOfTypeDesc) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfResourceContentIds) && _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) && _cursor.isNull(_cursorIndexOfBizType_1)) {
                  _tmpPackageSnapshot = null;
                } else {
                  // Each argument reads its column or null inline. Integer.valueOf boxes the
                  // deleted value, so that a NULL column can pass null instead.
                  _tmpPackageSnapshot = new BeanPackageSnapshotDBM(
                      _cursor.isNull(_cursorIndexOfId_1) ? null : _cursor.getString(_cursorIndexOfId_1),
                      _cursor.isNull(_cursorIndexOfCreator_1) ? null : _cursor.getString(_cursorIndexOfCreator_1),
                      _cursor.isNull(_cursorIndexOfCreateTime_1) ? null : _cursor.getString(_cursorIndexOfCreateTime_1),
                      _cursor.isNull(_cursorIndexOfUpdater_1) ? null : _cursor.getString(_cursorIndexOfUpdater_1),
                      _cursor.isNull(_cursorIndexOfUpdateTime_1) ? null : _cursor.getString(_cursorIndexOfUpdateTime_1),
                      _cursor.isNull(_cursorIndexOfDeleted_1) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDeleted_1)),
                      _cursor.isNull(_cursorIndexOfProjectId_1) ? null : _cursor.getString(_cursorIndexOfProjectId_1),
                      _cursor.isNull(_cursorIndexOfCode_1) ? null : _cursor.getString(_cursorIndexOfCode_1),
                      _cursor.isNull(_cursorIndexOfResource_1) ? null : _cursor.getString(_cursorIndexOfResource_1),
                      _cursor.isNull(_cursorIndexOfThumbnail_1) ? null : _cursor.getString(_cursorIndexOfThumbnail_1),
                      _cursor.isNull(_cursorIndexOfOtherResource_1) ? null : _cursor.getString(_cursorIndexOfOtherResource_1),
                      _cursor.isNull(_cursorIndexOfTypeDesc) ? null : _cursor.getString(_cursorIndexOfTypeDesc),
                      _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType),
                      _cursor.isNull(_cursorIndexOfVersion) ? null : _cursor.getString(_cursorIndexOfVersion),
                      _cursor.isNull(_cursorIndexOfResourceContentIds) ? null : _cursor.getString(_cursorIndexOfResourceContentIds),
                      _cursor.isNull(_cursorIndexOfResourceContentSnapshotList) ? null : _cursor.getString(_cursorIndexOfResourceContentSnapshotList),
                      _cursor.isNull(_cursorIndexOfBizType_1) ? null : _cursor.getString(_cursorIndexOfBizType_1));
                }
                // Attaches the snapshot, possibly null.
                _tmpBusinessPackageDBM.setPackageSnapshot(_tmpPackageSnapshot);
              } else {
                // Reached only when every column is NULL.
                _tmpBusinessPackageDBM = null;
              }
              // The id's list, or null when the id column is NULL.
              final ArrayList<BeanResourceContentsDBM> _tmpResourceContentsnsIds;
              if (! _cursor.isNull(_cursorIndexOfId)) {
                final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                _tmpResourceContentsnsIds = _collectionResourceContents.get(_tmpKey_1);
              } else {
                _tmpResourceContentsnsIds = null;
              }
              ArrayList<BeanResourceContentsDBM> _tmpResourceContentsnsIds_1 = _tmpResourceContentsnsIds;
              // Falls back to a new empty list, so the relation's contents are never null.
              if (_tmpResourceContentsnsIds_1 == null) {
                _tmpResourceContentsnsIds_1 = new ArrayList<BeanResourceContentsDBM>();
              }
              // Even a package mapped to null is wrapped, so a row that exists always yields a
              // non-null relation.
              _result = new BeanBusinessRelation(_tmpBusinessPackageDBM,_tmpResourceContentsnsIds_1);
            } else {
              // No row matched the id, so the method returns null.
              _result = null;
            }
            // Commits before returning, whether a relation was found or not.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor and releases the statement on every path.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // Ends the transaction, rolling back if the success flag was not reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending bulk insert: every package goes through the INSERT OR REPLACE adapter inside one
  // transaction.
  @Override
  public Object insertBusinessPackages(final List<BeanBusinessPackageDBM> businessPackageList,
      Continuation<? super Unit> continuation) {
    // No cancellation signal is passed here, unlike in the queries; the true argument still runs
    // the work on Room's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Wrapping the whole list in one transaction means that either all rows are written or, on
        // an exception, none are, and it avoids a separate commit for every row.
        __db.beginTransaction();
        try {
          // The adapter binds and executes its statement once per element, in list order. A later
          // element with the same key replaces an earlier one under OR REPLACE, and an empty list
          // writes nothing.
          __insertionAdapterOfBeanBusinessPackageDBM.insert(businessPackageList);
          // Reached only when every insert succeeded; endTransaction then commits.
          __db.setTransactionSuccessful();
          // Kotlin's Unit is the return value of a suspend function that has no result.
          return Unit.INSTANCE;
        } finally {
          // Rolls back if setTransactionSuccessful was not reached.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes each package back over the row with the same id, all in one transaction.
  @Override
  public Object updatePackages(final List<BeanBusinessPackageDBM> packages,
      Continuation<? super Unit> continuation) {
    // Runs on Room's transaction executor with no cancellation signal, as the insert does.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A single transaction makes the whole list succeed or fail together.
        __db.beginTransaction();
        try {
          // handleMultiple runs UPDATE OR REPLACE once per package and returns the total
          // changed-row count, which is ignored here. A package whose id matches no row changes
          // nothing and is not inserted.
          __updateAdapterOfBeanBusinessPackageDBM.handleMultiple(packages);
          // Marks success only after every update ran without an exception.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits when the success flag is set, and rolls back every update otherwise.
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
