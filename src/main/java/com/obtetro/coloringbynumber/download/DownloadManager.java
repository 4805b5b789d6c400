/*
 * Groups state for image downloads: the caller's context, a DBDaoUtils built from it on
 * construction, and a DownloadUpdateListener that stays null until setDownloadListener is called.
 */
package com.obtetro.coloringbynumber.download;

import android.content.Context;

import com.obtetro.coloringbynumber.c.DownloadUpdateListener;
import com.obtetro.coloringbynumber.database.DBDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;

public class DownloadManager {

    private DownloadUpdateListener updateListener;
    private Context context;
    private DBDaoUtils db;

    public void setDownloadListener(DownloadUpdateListener listener) {
        this.updateListener = listener;
    }

    public DownloadManager(Context context) {
        this.context = context;
        // Each manager creates its own DBDaoUtils from the given context.
        db = new DBDaoUtils(context);
    }

    public void onDestroy() {
    }

    public void startDownload(ImgInfo data) {

    }
}
