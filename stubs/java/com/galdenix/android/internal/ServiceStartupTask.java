// Stand-in for the GaldeNix creative SDK's com.galdenix.android.internal.ServiceStartupTask (not published). In the
// SDK it starts the SDK's background service; that server/service is an ad service not rebuilt here, so the step is logged.
package com.galdenix.android.internal;

import com.welnetra.base.TDLog;

public class ServiceStartupTask extends StartupTask {
    public ServiceStartupTask(String appKey) {
        super(appKey);
    }

    @Override
    public void start() {
        TDLog.d("ServiceStartupTask started for " + appKey);
    }
}
