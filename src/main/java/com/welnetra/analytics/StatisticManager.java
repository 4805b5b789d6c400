/*
 * Singleton front end of the statistics module that routes collected data to a collector and
 * decides when an uploader sends it. Callers register rolling-data types by key, peg info objects
 * into them, and must pass a config through refreshConfig before uploads can start. Module events
 * arrive in handleMessage. A stash event uploads when the key's last upload time, kept in
 * UploadRecord, is older than that data's upload frequency, and an upload-done event stamps the
 * current time for the key. Events it does not recognize, or whose payload is missing, go to the
 * base module.
 */
package com.welnetra.analytics;

import com.welnetra.analytics.event.RollingDataStashedEvent;
import com.welnetra.analytics.event.UploadedEvent;
import com.welnetra.analytics.impl.BaseInfo;
import com.welnetra.analytics.impl.PkgInfo;
import com.welnetra.analytics.model.PkgInfoRollingData;
import com.welnetra.analytics.model.RollingData;
import com.welnetra.analytics.model.UploadRecord;
import com.welnetra.base.BaseModule;
import com.welnetra.base.collection.DataMap;
import com.welnetra.base.debug.DebugLog;
import com.welnetra.base.pattern.Singleton;
import com.welnetra.base.util.Assert;

/**
 * 统计代理类，负责模块对外提供服务
 */
public class StatisticManager extends BaseModule {
    private static StatisticManager sInstance;          /* 此类单例对象 */
    private final StatisticCollector mCollector = new StatisticCollector(this);     /* 数据统计器 */
    private final StatisticUploader mUploader  = new StatisticUploader(this); /* 上传控制器 */

/*---------------------------------------------------------*
 *
 *              Constructor;Singleton.
 *
 *---------------------------------------------------------*/

    private StatisticManager() {
        // 注册包信息的Rolling Data
        register(PkgInfoRollingData.class.getName(), PkgInfoRollingData.class);
    }


    public static StatisticManager getInstance() {
        // Created lazily on the first call; the constructor registers package-info data, so that
        // key exists before any caller registers its own.
        if (sInstance == null) {
            sInstance = new StatisticManager();
        }

        return sInstance;
    }


/*---------------------------------------------------------*
 *
 *              Event Dispatcher.
 *
 *---------------------------------------------------------*/

    @Override
    public void handleMessage(int event, DataMap data, Object messageContext) {
        boolean bHandled;

        switch (event) {
            case 4001:         // Pri[4001]: Rolling data 存储
                bHandled = onRollingDataStashed(data);

                break;

            case 3002:         // Pri[3002]: 数据上传完成
                bHandled = onDataUploaded(data);

                break;
            default:
                bHandled = false;
        }

        // Only handled events stop here; a known event whose payload is missing falls through to
        // the base module.
        if (bHandled) {
            return;
        }

        super.handleMessage(event, data, messageContext);
    }

/*---------------------------------------------------------*
 *
 *              EventHandler.
 *
 *---------------------------------------------------------*/

    /**
     * 配置信息更新
     *
     * @param data 新的配置信息
     */
    private void onConfigRefresh(DataMap data) {
        if (data == null) {
            return;
        }

        mCollector.updateConfig(data);

        mUploader.updateConfig(data);
    }


    /**
     * Rolling Data发生存储操作时响应。
     *
     * @param data 事件参数，包含Key等
     * @return 事件参数中存在Rolling Data时返回true
     */
    private boolean onRollingDataStashed(DataMap data) {
        RollingDataStashedEvent stashedData;

        // 获取回调参数:Rollingdata，判断是否需要上传
        stashedData = data.get(1001, null);
        // Both events carry their payload under key 1001; when it is absent, false is returned so
        // the base module sees the event.
        if (stashedData == null) {
            return false;
        }
        handleDataMayStashed(stashedData.key, stashedData.rollingData);
        return true;
    }

    /**
     * 数据上传完成时记录对应key的上传时间。
     *
     * @param data 事件参数，包含Key等
     * @return 事件参数中存在上传信息时返回true
     */
    private boolean onDataUploaded(DataMap data) {
        UploadedEvent uploadedData = data.get(1001, null);
        if (uploadedData == null) {
            return false;
        }
        // The stored time is what handleDataMayStashed compares against on the next stash for the
        // same key.
        Singleton.get(UploadRecord.class).putLong(uploadedData.getKey(), System.currentTimeMillis());
        return true;
    }

    /**
     * Stashed数据变化则判断是否达到上传标准，从而确定是否触发上传操作。
     *
     * @param key               数据关联key
     * @param stashedData       变化的数据
     */
    private void handleDataMayStashed(String key, RollingData stashedData) {
        // Until refreshConfig has configured the uploader, stashes never trigger uploads and are
        // not retried here.
        if (!mUploader.isReady()) {
            DebugLog.print("StatisticManager", "Uploader is not ready, please refreshConfig first.");
            return;
        }

        // 距上次上传超过上传频率，触发上传
        long lastUploadTime = Singleton.get(UploadRecord.class).getLong(key, 0L);
        // A key that was never uploaded reads 0, so its first stash uploads. Example: with a
        // frequency of 3600000, an upload 30 minutes ago gives 1800000 ms, which is not greater,
        // so nothing is sent; after 61 minutes it uploads. Math.abs also triggers an upload when
        // the clock has moved back far enough.
        if (Math.abs(System.currentTimeMillis() - lastUploadTime) > stashedData.uploadFrequency()) {
            mUploader.upload(key, stashedData);
        }
    }



/*---------------------------------------------------------*
 *
 *              Client API.
 *
 *---------------------------------------------------------*/


    /**
     * 注册数据归类使用的Rolling Data.
     *
     * @param rollingDataClazz  Rolling Data对应Class.
     * @param key               Key，用以数据处理时索引
     */
    public final void register(String key, Class<? extends RollingData> rollingDataClazz) {
        Assert.notNull(rollingDataClazz, "RollingDataClass");
        Assert.notNull(key, "RollingDataName");

        RollingData rollingData = Singleton.get(rollingDataClazz);

        // 加入观察器进行管理
        mCollector.register(key, rollingData);
        // The same key indexes both the collector and the uploader delegate, so peg and upload
        // calls must use it unchanged.
        mUploader.registerDelegate(key, rollingData.getUploadDelegateClass());
    }


    /**
     *  Peg一项新的统计对象
     *
     * @param baseInfo          Peg的对象
     * @param rollingDataName   RollingDataName
     */
    public final void peg(String rollingDataName, BaseInfo baseInfo) {
        Assert.notNull(baseInfo, "BaseInfo");
        Assert.notNull(rollingDataName, "RollingDataName");

        // The info object's toString serves as its id within the collector.
        String uuid = baseInfo.toString();

        mCollector.collect(rollingDataName, uuid, baseInfo.getData());
    }

    public final void pegPkgInfo() {
        // Uses the class-name key that the constructor registered.
        peg(PkgInfoRollingData.class.getName(), new PkgInfo());
    }

    /***********************************************************************************************
     * @method
     * 更新配置参数
     ***********************************************************************************************/
    public final void refreshConfig(StatisticManagerConfig statisticManagerConfig) {
        Assert.notNull(statisticManagerConfig, "StatisticManagerConfig");

        // A config whose getConfig is null is ignored by onConfigRefresh, so neither component is
        // updated.
        this.onConfigRefresh(statisticManagerConfig.getConfig());
    }
}
