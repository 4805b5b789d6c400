// Stand-in for the GaldeNix creative SDK's com.galdenix.android.internal.data.CoreDataManager (not published).
// Called members only: the SDK's core state in its preferences ("galdenix_core"): load reads it, setActive marks
// the core active (stored with the time), isReady tells whether it is.
package com.galdenix.android.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdenix.android.DataActionCallback;

public final class CoreDataManager {
    private static CoreDataManager sInstance;
    private final SharedPreferences prefs;
    private volatile boolean active;

    private CoreDataManager(Context context) {
        prefs = context.getSharedPreferences("galdenix_core", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new CoreDataManager(context.getApplicationContext());
        }
    }

    public static synchronized CoreDataManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("CoreDataManager.init was not called");
        }
        return sInstance;
    }

    public void load(boolean forceRefresh, DataActionCallback<DataResult> callback) {
        boolean stored = !forceRefresh && prefs.contains("active_at");
        callback.onSucceed(new DataResult(stored));
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            prefs.edit().putLong("active_at", System.currentTimeMillis()).apply();
        }
    }

    public boolean isReady() {
        return active;
    }
}
