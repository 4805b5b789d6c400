// Stand-in for the GaldeNix creative SDK's com.galdenix.android.internal.AppStartupTask (not published). In the
// SDK it registers the app (its key) with the SDK's server; that server/service is an ad service not rebuilt here, so the step is logged.
package com.galdenix.android.internal;

import com.welnetra.base.TDLog;

public class AppStartupTask extends StartupTask {
    public AppStartupTask(String appKey) {
        super(appKey);
    }

    @Override
    public void start() {
        TDLog.d("AppStartupTask started for " + appKey);
    }
}
