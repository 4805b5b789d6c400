package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.List;

/**
 * The legacy works store: templates, user works and the single counter rows, kept in greenDAO.
 * init(Context) must run first (App.onCreate). The counter rows (PaintlyInfo, UserPropertyBean,
 * SpecialEventBean) are loaded once and handed out as the same objects; callers change them in
 * place and the update* methods write them back.
 */
public class GreenDaoUtils {

    private static final String DB_NAME = "paintly.db";

    /** typeId of the templates fetched by the update list. */
    private static final String TYPE_UPDATE = "type_update";

    private static final int UPDATE_PAGE_SIZE = 20;

    private static DaoSession daoSession;
    private static PaintlyInfo paintlyInfo;
    private static UserPropertyBean userPropertyBean;
    private static SpecialEventBean specialEventBean;

    public static synchronized void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        paintlyInfo = null;
        userPropertyBean = null;
        specialEventBean = null;
    }

    /** The session, opened with this context if init has not run yet. */
    static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            init(context);
        }
        return daoSession;
    }

    // ---------------------------------------------------------------- templates

    /** The template with this name, or null. */
    public static TemplateInfo queryTemplateByName(String name) {
        if (name == null) {
            return null;
        }
        return daoSession.getTemplateInfoDao().queryBuilder()
                .where(TemplateInfoDao.Properties.Name.eq(name)).limit(1).unique();
    }

    public static void updateTemplateInfo(TemplateInfo info) {
        if (info == null) {
            return;
        }
        daoSession.getTemplateInfoDao().insertOrReplace(info);
    }

    /**
     * A page of one category; with isUpdate the page comes from the update list instead, newest
     * group first.
     */
    public static List<TemplateInfo> queryServerImg(int offset, int limit, String categoryId, boolean isUpdate) {
        QueryBuilder<TemplateInfo> builder = daoSession.getTemplateInfoDao().queryBuilder();
        if (isUpdate) {
            builder.where(TemplateInfoDao.Properties.TypeId.eq(TYPE_UPDATE))
                    .orderDesc(TemplateInfoDao.Properties.UpdateGroup);
        } else {
            builder.where(TemplateInfoDao.Properties.CategoryId.eq(categoryId == null ? "" : categoryId));
        }
        return builder.orderDesc(TemplateInfoDao.Properties.ActiveTime)
                .offset(offset).limit(limit).list();
    }

    /** A page of templates; an empty typeId or categoryId leaves that filter out. */
    public static List<TemplateInfo> queryTemplateList(int offset, int limit, String typeId, String categoryId) {
        QueryBuilder<TemplateInfo> builder = daoSession.getTemplateInfoDao().queryBuilder();
        if (!TextUtils.isEmpty(typeId)) {
            builder.where(TemplateInfoDao.Properties.TypeId.eq(typeId));
        }
        if (!TextUtils.isEmpty(categoryId)) {
            builder.where(TemplateInfoDao.Properties.CategoryId.eq(categoryId));
        }
        return builder.orderDesc(TemplateInfoDao.Properties.ActiveTime)
                .offset(offset).limit(limit).list();
    }

    /** A page of the update list from offset, newest group first. */
    public static List<TemplateInfo> queryUpdateList(int offset) {
        return queryServerImg(offset, UPDATE_PAGE_SIZE, null, true);
    }

    public static void insertLoadMoreData(List<TemplateInfo> list) {
        insertTemplates(list);
    }

    public static void insertNewTemplateList(List<TemplateInfo> list) {
        insertTemplates(list);
    }

    /**
     * Stores templates fetched from the server. A template already stored under the same name
     * keeps its row and its paint state (download, progress, painted, unlock, signature).
     */
    private static void insertTemplates(List<TemplateInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        daoSession.runInTx(() -> {
            for (TemplateInfo info : list) {
                TemplateInfo stored = queryTemplateByName(info.getName());
                if (stored != null) {
                    info.setId(stored.getId());
                    info.setIsSvgDone(stored.getIsSvgDone());
                    info.setPaintProgress(stored.getPaintProgress());
                    info.setIsPainted(stored.getIsPainted());
                    info.setIsSubscriptionUsed(stored.getIsSubscriptionUsed());
                    info.setSignature(stored.getSignature());
                }
                daoSession.getTemplateInfoDao().insertOrReplace(info);
            }
        });
    }

    // ---------------------------------------------------------------- user works

    /** The work saved under this svg file name, or null. */
    public static UserWorkInfo queryUserWorkByName(String svgFileName) {
        if (svgFileName == null) {
            return null;
        }
        return daoSession.getUserWorkInfoDao().queryBuilder()
                .where(UserWorkInfoDao.Properties.SvgFileName.eq(svgFileName)).limit(1).unique();
    }

    /** Inserts the work, or replaces the row with the same id. */
    public static void insertUserWorkInfo(UserWorkInfo info) {
        daoSession.getUserWorkInfoDao().insertOrReplace(info);
    }

    /** A page of finished (1) or unfinished (0) works, last painted first. */
    public static List<UserWorkInfo> queryUserWork(int offset, int limit, int finished) {
        return daoSession.getUserWorkInfoDao().queryBuilder()
                .where(UserWorkInfoDao.Properties.IsFinished.eq(finished))
                .orderDesc(UserWorkInfoDao.Properties.PaintTime)
                .offset(offset).limit(limit).list();
    }

    /** Deletes the work's row and its painted picture (filesPath/&lt;svgFileName&gt;paint). */
    public static void deleteUserWork(UserWorkInfo work, String filesPath) {
        if (work == null) {
            return;
        }
        UserWorkInfoDao dao = daoSession.getUserWorkInfoDao();
        if (work.getId() != null) {
            dao.delete(work);
        } else if (work.getSvgFileName() != null) {
            dao.queryBuilder().where(UserWorkInfoDao.Properties.SvgFileName.eq(work.getSvgFileName()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            dao.detachAll();
        }
        File paintFile = new File(filesPath + "/" + work.getSvgFileName() + "paint");
        if (paintFile.exists()) {
            paintFile.delete();
        }
    }

    // ---------------------------------------------------------------- single rows

    /** The app's info row, made on first use. */
    public static synchronized PaintlyInfo queryAppInfoBean() {
        if (paintlyInfo == null) {
            PaintlyInfoDao dao = daoSession.getPaintlyInfoDao();
            paintlyInfo = dao.queryBuilder().limit(1).unique();
            if (paintlyInfo == null) {
                paintlyInfo = new PaintlyInfo();
                dao.insert(paintlyInfo);
            }
        }
        return paintlyInfo;
    }

    /** Writes back the info row handed out by queryAppInfoBean, if any. */
    public static synchronized void updateAppInfoBean() {
        if (paintlyInfo != null) {
            daoSession.getPaintlyInfoDao().insertOrReplace(paintlyInfo);
        }
    }

    /** The user-property counters, made on first use. */
    public static synchronized UserPropertyBean queryUserPropertyBean() {
        if (userPropertyBean == null) {
            UserPropertyBeanDao dao = daoSession.getUserPropertyBeanDao();
            userPropertyBean = dao.queryBuilder().limit(1).unique();
            if (userPropertyBean == null) {
                userPropertyBean = new UserPropertyBean();
                dao.insert(userPropertyBean);
            }
        }
        return userPropertyBean;
    }

    public static synchronized void updateUserPropertyBean() {
        if (userPropertyBean != null) {
            daoSession.getUserPropertyBeanDao().insertOrReplace(userPropertyBean);
        }
    }

    /** The special-event counters, made on first use. */
    public static synchronized SpecialEventBean querySpecialEventBean() {
        if (specialEventBean == null) {
            SpecialEventBeanDao dao = daoSession.getSpecialEventBeanDao();
            specialEventBean = dao.queryBuilder().limit(1).unique();
            if (specialEventBean == null) {
                specialEventBean = new SpecialEventBean();
                dao.insert(specialEventBean);
            }
        }
        return specialEventBean;
    }

    public static synchronized void updateSpecialEventBean() {
        if (specialEventBean != null) {
            daoSession.getSpecialEventBeanDao().insertOrReplace(specialEventBean);
        }
    }
}
