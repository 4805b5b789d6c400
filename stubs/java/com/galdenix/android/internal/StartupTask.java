// Stand-in for the GaldeNix creative SDK's com.galdenix.android.internal.StartupTask (not published): a start-up
// step of GaldeNixController, set up with the context and then started.
package com.galdenix.android.internal;

import android.content.Context;

public abstract class StartupTask {
    protected final String appKey;
    protected Context context;

    protected StartupTask(String appKey) {
        this.appKey = appKey;
    }

    public void init(Context context) {
        this.context = context;
    }

    public abstract void start();
}
