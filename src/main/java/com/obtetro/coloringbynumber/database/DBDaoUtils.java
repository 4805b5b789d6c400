package com.obtetro.coloringbynumber.database;

import android.content.Context;

/**
 * Store of the older application class and download manager: its info row and the downloaded
 * pictures, in the same greenDAO database as GreenDaoUtils.
 */
public class DBDaoUtils {

    private final DaoSession daoSession;

    public DBDaoUtils(Context context) {
        daoSession = GreenDaoUtils.getDaoSession(context);
    }

    /** The stored info row, or null before the first updatePain. */
    public PainByNumberInfoBean getPain() {
        return daoSession.getPainByNumberInfoBeanDao().queryBuilder().limit(1).unique();
    }

    public void updatePain(PainByNumberInfoBean pain) {
        daoSession.getPainByNumberInfoBeanDao().insertOrReplace(pain);
    }

    /** Stores the picture's state; a picture without an id gets the row of the same name. */
    public void updateImgeInfo(ImgInfo info) {
        ImgInfoDao dao = daoSession.getImgInfoDao();
        if (info.getId() == null && info.getName() != null) {
            ImgInfo stored = dao.queryBuilder().where(ImgInfoDao.Properties.Name.eq(info.getName())).limit(1).unique();
            if (stored != null) {
                info.setId(stored.getId());
            }
        }
        dao.insertOrReplace(info);
    }
}
