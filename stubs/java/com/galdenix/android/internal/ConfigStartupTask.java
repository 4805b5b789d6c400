// Stand-in for the GaldeNix creative SDK's com.galdenix.android.internal.ConfigStartupTask (not published). In the
// SDK it fetches the SDK's remote configuration; that server/service is an ad service not rebuilt here, so the step is logged.
package com.galdenix.android.internal;

import com.welnetra.base.TDLog;

public class ConfigStartupTask extends StartupTask {
    public ConfigStartupTask(String appKey) {
        super(appKey);
    }

    @Override
    public void start() {
        TDLog.d("ConfigStartupTask started for " + appKey);
    }
}
