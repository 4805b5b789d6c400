package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM;
import com.obtetro.coloringbynumber.bean.BeanPackageSnapshotDBM;

/**
 * Room DAO implementation for business package rows. Holds the insert, delete and update
 * adapters for {@link BeanBusinessPackageDBM}, including its embedded package snapshot.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessRelationDaoImpl implements BusinessRelationDao {
  // The database that all three adapters are built on; their statements run against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BeanBusinessPackageDBM> __insertionAdapterOfBeanBusinessPackageDBM;

  private final EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM> __deletionAdapterOfBeanBusinessPackageDBM;

  private final EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM> __updateAdapterOfBeanBusinessPackageDBM;

  // All three adapters are built once, up front; each one creates and binds its own statement as
  // it runs.
  public BusinessRelationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Writes a full row for one object, including the flattened snapshot. It is shared by every
    // insert call on this DAO.
    this.__insertionAdapterOfBeanBusinessPackageDBM = new EntityInsertionAdapter<BeanBusinessPackageDBM>(__db) {
      @Override
      public String createQuery() {
        // The order of the columns here fixes the parameter indexes used in bind: 37 entity
        // columns, then 17 snapshot_ columns, giving 54 in total. Adding, removing or reordering a
        // column means changing this list and every index in bind together. OR REPLACE means a row
        // that clashes on a key is removed, and every column then takes the new object's value.
        // Nothing from the old row is merged in.
        return "INSERT OR REPLACE INTO `BeanBusinessPackageDBM` (`id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`projectId`,`packageId`,`defaultText`,`activeDate`,`includeCountry`,`excludeCountry`,`sequence`,`status`,`categoryIds`,`categoryNames`,`statusDesc`,`payType`,`platform`,`payTypeName`,`payTypeCode`,`contentType`,`timeMode`,`showVersion`,`bizType`,`code`,`resource`,`thumbnail`,`otherResource`,`versionFlag`,`save`,`complete`,`click`,`isNew`,`isForYou`,`difficultyStarLevel`,`isGuess`,`snapshot_id`,`snapshot_creator`,`snapshot_createTime`,`snapshot_updater`,`snapshot_updateTime`,`snapshot_deleted`,`snapshot_projectId`,`snapshot_code`,`snapshot_resource`,`snapshot_thumbnail`,`snapshot_otherResource`,`snapshot_typeDesc`,`snapshot_type`,`snapshot_version`,`snapshot_resourceContentIds`,`snapshot_resourceContentSnapshotList`,`snapshot_bizType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanBusinessPackageDBM value) {
        // Every nullable field follows one pattern: a null value is bound as SQL NULL and anything
        // else as text or a long. Each index must match the column's position in the query.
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
          // Deleted and sequence (slot 13) are the only nullable numeric columns on the entity
          // itself. A null becomes SQL NULL rather than 0.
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
        // Slots 31 to 35 and 37 are bound with no null check, so these getters must return a
        // number. A boxed null here would throw before the statement runs.
        stmt.bindLong(31, value.getSave());
        stmt.bindLong(32, value.getComplete());
        stmt.bindLong(33, value.getClick());
        // isNew, isForYou and isGuess are bound as the numbers they return. No boolean-to-0/1
        // mapping happens here, so whatever value the bean holds is what gets stored.
        stmt.bindLong(34, value.isNew());
        stmt.bindLong(35, value.isForYou());
        if (value.getDifficultyStarLevel() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getDifficultyStarLevel());
        }
        stmt.bindLong(37, value.isGuess());
        // The snapshot is stored flattened into this same row under snapshot_-prefixed columns,
        // slots 38 to 54, not in a table of its own. Its getter is read once, so both branches
        // below see the same object.
        final BeanPackageSnapshotDBM _tmpPackageSnapshot = value.getPackageSnapshot();
        // A snapshot that is present but has all its fields null is stored exactly like an absent
        // one: all snapshot_ columns become NULL.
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
            // The snapshot's deleted value is its only numeric field; all other snapshot fields
            // are bound as text.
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
          // SQLite keeps a parameter's earlier binding until it is overwritten, and this statement
          // is reused for each entity in a batch insert. Binding all seventeen snapshot slots to
          // NULL here stops one entity's snapshot values from being written into the next entity's
          // row. The result is a row whose snapshot_ columns are all NULL.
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
    // Deletes one row per object, keyed only on its id.
    this.__deletionAdapterOfBeanBusinessPackageDBM = new EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by `id` alone; the other fields of the object play no part in choosing
        // which row is deleted.
        return "DELETE FROM `BeanBusinessPackageDBM` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanBusinessPackageDBM value) {
        // A null id binds NULL, and `id` = NULL is never true in SQL, so deleting such an object
        // removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Overwrites every column of the row whose id matches the object's id. Fields that are null on
    // the object become NULL in the row; they are not left as they were.
    this.__updateAdapterOfBeanBusinessPackageDBM = new EntityDeletionOrUpdateAdapter<BeanBusinessPackageDBM>(__db) {
      @Override
      public String createQuery() {
        // The statement takes 55 parameters: slots 1 to 54 follow the column order of the insert,
        // and slot 55 is the id used in the WHERE clause. OR REPLACE means that if the new values
        // would break a uniqueness constraint, SQLite deletes the other, conflicting row instead
        // of failing.
        return "UPDATE OR REPLACE `BeanBusinessPackageDBM` SET `id` = ?,`creator` = ?,`createTime` = ?,`updater` = ?,`updateTime` = ?,`deleted` = ?,`projectId` = ?,`packageId` = ?,`defaultText` = ?,`activeDate` = ?,`includeCountry` = ?,`excludeCountry` = ?,`sequence` = ?,`status` = ?,`categoryIds` = ?,`categoryNames` = ?,`statusDesc` = ?,`payType` = ?,`platform` = ?,`payTypeName` = ?,`payTypeCode` = ?,`contentType` = ?,`timeMode` = ?,`showVersion` = ?,`bizType` = ?,`code` = ?,`resource` = ?,`thumbnail` = ?,`otherResource` = ?,`versionFlag` = ?,`save` = ?,`complete` = ?,`click` = ?,`isNew` = ?,`isForYou` = ?,`difficultyStarLevel` = ?,`isGuess` = ?,`snapshot_id` = ?,`snapshot_creator` = ?,`snapshot_createTime` = ?,`snapshot_updater` = ?,`snapshot_updateTime` = ?,`snapshot_deleted` = ?,`snapshot_projectId` = ?,`snapshot_code` = ?,`snapshot_resource` = ?,`snapshot_thumbnail` = ?,`snapshot_otherResource` = ?,`snapshot_typeDesc` = ?,`snapshot_type` = ?,`snapshot_version` = ?,`snapshot_resourceContentIds` = ?,`snapshot_resourceContentSnapshotList` = ?,`snapshot_bizType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeanBusinessPackageDBM value) {
        // Slots 1 to 54 repeat the insert binding one for one; a change to either column list has
        // to be made in both.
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
        // The primitive slots 31 to 35 and 37 have the same no-null rule as in the insert adapter.
        stmt.bindLong(31, value.getSave());
        stmt.bindLong(32, value.getComplete());
        stmt.bindLong(33, value.getClick());
        stmt.bindLong(34, value.isNew());
        stmt.bindLong(35, value.isForYou());
        if (value.getDifficultyStarLevel() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getDifficultyStarLevel());
        }
        stmt.bindLong(37, value.isGuess());
        // The flattened snapshot is bound exactly as for insert; slots 38 to 54 must keep the same
        // order as the snapshot_ columns in the SET list.
        final BeanPackageSnapshotDBM _tmpPackageSnapshot = value.getPackageSnapshot();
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
          // Every snapshot slot is bound to NULL for the same reason as in the insert adapter: a
          // reused statement would otherwise carry snapshot values over from the previous entity.
          // An absent snapshot clears all seventeen snapshot_ columns of the matched row.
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
          // This slot binds the same id as slot 1, so SET `id` = ? writes the id back to itself
          // and never moves a row to a new key. A null id becomes WHERE `id` = NULL, which matches
          // no row, so the update changes nothing.
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getId());
        }
      }
    };
  }

}
