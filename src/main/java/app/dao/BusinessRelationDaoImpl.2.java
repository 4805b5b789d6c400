package app.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM;
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Loads BeanResourceContentsDBM rows and groups them into caller-supplied lists keyed by
 * businessPackageId.
 */
public final class BusinessRelationDaoImpl implements ApiService {
    private final RoomDatabase database;

    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    /**
     * Fills each list in the map with the rows whose businessPackageId equals that list's key. The
     * keys decide which rows are queried, and the values receive them. The lists must be non-null
     * for their rows to be kept.
     */
    private void fillByBusinessPackageIds(
            ArrayMap<String, ArrayList<BeanResourceContentsDBM>> map
    ) {
        Set<String> keySet = map.keySet();
        // An empty map returns without touching the database.
        if (keySet.isEmpty()) {
            return;
        }
        // Keeps each IN list within SQLite's default cap of 999 bound parameters. For 2,500 keys
        // the loop issues three queries, with 999, 999 and 502 keys.
        if (map.size() > 999) {
            // Query in chunks of at most 999 keys.
            ArrayMap<String, ArrayList<BeanResourceContentsDBM>> tmpMap = new ArrayMap<>(999);
            int size = map.size();
            int index = 0;
            int count = 0;
            while (index < size) {
                tmpMap.put(map.keyAt(index), map.valueAt(index));
                index++;
                ++count;
                if (count == 999) {
                    // Each chunk holds at most 999 keys, so the recursive call always takes the
                    // single-query branch. The chunk maps share the caller's list objects, so the
                    // rows land in the original map's lists.
                    this.fillByBusinessPackageIds(tmpMap);
                    tmpMap = new ArrayMap<>(999);
                    count = 0;
                }
            }

            // Sends the last partial chunk. Without this call, up to 998 trailing keys would get
            // no rows.
            if (count > 0) {
                this.fillByBusinessPackageIds(tmpMap);
            }
        } else {
            StringBuilder stringBuilder = StringUtil.newStringBuilder();
            stringBuilder.append("SELECT `id`,`creator`,`createTime`,`updater`,`updateTime`,`deleted`,`businessPackageId`,`packageId`,`contentId`,`sequence`,`payTypeCode`,`payType`,`defaultText`,`extInfo`,`bizType`,`projectId`,`code`,`resource`,`thumbnail`,`otherResource`,`deleteFlag`,`caiZhiMoShi`,`caiZhiMoShiDesc`,`status`,`isGuess`,`contentSnapshot_id`,`contentSnapshot_creator`,`contentSnapshot_createTime`,`contentSnapshot_updater`,`contentSnapshot_updateTime`,`contentSnapshot_deleted`,`contentSnapshot_projectId`,`contentSnapshot_code`,`contentSnapshot_resource`,`contentSnapshot_thumbnail`,`contentSnapshot_otherResource`,`contentSnapshot_version`,`contentSnapshot_type`,`contentSnapshot_innerTag`,`contentSnapshot_copyright`,`contentSnapshot_aiPath`,`contentSnapshot_psdPath`,`contentSnapshot_resourceWidth`,`contentSnapshot_resourceHeight` FROM `BeanResourceContentsDBM` WHERE `businessPackageId` IN (");
            int parameterCount = keySet.size();
            StringUtil.appendPlaceholders(stringBuilder, parameterCount);
            stringBuilder.append(")");
            String sql = stringBuilder.toString();
            // The keys are the only bound arguments, so the statement needs exactly one slot per
            // key.
            int argCount = 0 + parameterCount;
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
            // SQLite bind positions start at 1, with one position per key in key-set order.
            int stringCount = 1;

            for (String string : keySet) {
                if (string == null) {
                    statement.bindNull(stringCount);
                } else {
                    statement.bindString(stringCount, string);
                }
                ++stringCount;
            }

            Cursor cursor = DBUtil.query(this.database, statement, false, null);

            try {
                int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "businessPackageId");
                // Without a businessPackageId column, no row can be matched to a list, so nothing
                // is filled. The finally block still closes the cursor.
                if (itemKeyIndex == -1) {
                    return;
                }

                while (cursor.moveToNext()) {
                    // Rows with a NULL key are skipped. A null key bound in the IN list matches
                    // nothing anyway, because NULL is never equal to anything in SQL.
                    if (!cursor.isNull(itemKeyIndex)) {
                        String key = cursor.getString(itemKeyIndex);
                        ArrayList<BeanResourceContentsDBM> relations = map.get(key);
                        // Rows whose key has no list in the map are dropped. Matching rows are
                        // always appended and never replace entries, so filling the same map twice
                        // duplicates items.
                        if (relations != null) {
                            BeanResourceContentsDBM item = new BeanResourceContentsDBM();
                            Integer _tmpDeleted;


                            // Column indexes are positions in the SELECT list above: id is 0,
                            // isGuess is 24, and the snapshot fields are 25 to 43. Reordering or
                            // inserting a column in the query shifts every read below.
                            item.setId(cursor.isNull(0) ? null : cursor.getString(0));

                            final String _tmpContentSnapshotId;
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
                                _tmpContentSnapshotResourceWidth = cursor.getFloat(42);
                            }

                            final Float _tmpContentSnapshotResourceHeight;
                            if (cursor.isNull(43)) {
                                _tmpContentSnapshotResourceHeight = null;
                            } else {
                                _tmpContentSnapshotResourceHeight = cursor.getFloat(43);
                            }

                            item.setCreator(cursor.isNull(1) ? null : cursor.getString(1));

                            item.setCreateTime(cursor.isNull(2) ? null : cursor.getString(2));

                            item.setUpdater(cursor.isNull(3) ? null : cursor.getString(3));

                            item.setUpdateTime(cursor.isNull(4) ? null : cursor.getString(4));
                            // Nullable integer columns stay null here instead of being read as 0.
                            if (cursor.isNull(5)) {
                                _tmpDeleted = null;
                            } else {
                                _tmpDeleted = cursor.getInt(5);
                            }
                            item.setDeleted(_tmpDeleted);


                            item.setBusinessPackageId(cursor.isNull(6) ? null : cursor.getString(6));
                            item.setPackageId(cursor.isNull(7) ? null : cursor.getString(7));
                            item.setContentId(cursor.isNull(8) ? null : cursor.getString(8));


                            if (cursor.isNull(9)) {
                                _tmpDeleted = null;
                            } else {
                                _tmpDeleted = cursor.getInt(9);
                            }
                            item.setSequence(_tmpDeleted);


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
                            // The snapshot fields are stored as columns of the same row. The
                            // snapshot counts as absent only when all of columns 25 to 43 are
                            // NULL, and then the item gets a null snapshot instead of an all-null
                            // object.
                            if (!cursor.isNull(25) || !cursor.isNull(26) || !cursor.isNull(27) || !cursor.isNull(28) || !cursor.isNull(29) || !cursor.isNull(30) || !cursor.isNull(31) || !cursor.isNull(32) || !cursor.isNull(33) || !cursor.isNull(34) || !cursor.isNull(35) || !cursor.isNull(36) || !cursor.isNull(37) || !cursor.isNull(38) || !cursor.isNull(39) || !cursor.isNull(40) || !cursor.isNull(41) || !cursor.isNull(42) || !cursor.isNull(43)) {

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
                            item.setContentSnapshot(_tmpContentSnapshot);


                            item.setIsGuess(cursor.getInt(24));
                            relations.add(item);
                        }
                    }
                }
            } finally {
                // Runs on every path, including the early return when the key column is missing.
                cursor.close();
            }
        }
    }
}
